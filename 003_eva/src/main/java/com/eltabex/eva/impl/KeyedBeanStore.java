/*
 * A value-object store whose hashing, equality and ordering depend only on the key properties of
 * its WithKeyProperties. Each of hashCode, equals and compareTo walks the key indexes in order and
 * looks up each PropertyInfo. It then uses the property's hint to pick the typed getter, reading
 * the slot whose index is given by capacity(). A store with no keys falls back to identity for
 * hashing and equality, and cannot be ordered. The copy methods move each Property value into
 * another store: abstract ones through TypedArrayOps, the rest through SuperAccessorUtil on the
 * target's source bean.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.bean.store.AbstractBeanStoreInf;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP) // value-object
public abstract class KeyedBeanStore<T>
	extends AbstractBeanStoreInf<T>
	implements KeyedArrayInf<T> 
{
	// ctor //|
	protected KeyedBeanStore(
		final WithKeyProperties<T, ? extends WithKeyProperty<?>> prps
	){
		super(prps);
	}
	
	@Override
	public int size(){
		// Counts every property in the list, not only the key ones.
		return this.properties.size();
	}
	
	@Override @SuppressWarnings("deprecation")
	public int hashCode(){
		final WithKeyProperties<T, ? extends PropertyInfo<?>> prps =
			(WithKeyProperties<T, ? extends PropertyInfo<?>>)this.properties
		;
		// Key indexes point into the property list by position, and their order fixes the order in
		// which values are mixed in.
		final int[] keys = prps.getKeys().getKeys();
		
		final int keylen = keys.length;
		// With no keys, no value defines identity, so the identity hash is used; this matches
		// equals, which falls back to reference identity.
		if(keylen == 0){
			return System.identityHashCode(KeyedBeanStore.this);
		}
		
		int result = 0;
		for(int i = 0; i < keylen; ++i){
			final PropertyInfo<?> pi = prps.getAtIndex(keys[i]);
			switch(pi.getHint()){
			// A boolean shifts the running hash one bit left and adds 0 or 1 instead of
			// multiplying by 31. Keys true, false, true give 0→1→2→5.
			case BOOLEAN: result = (result << 1) + (this.getBool(pi.capacity()) ? 1 : 0); break;
			case BYTE:    result = 31 * result + this.getByte(pi.capacity()); break;
			case CHAR:    result = 31 * result + this.getChar(pi.capacity()); break;
			case SHORT:   result = 31 * result + this.getShort(pi.capacity()); break;
			case INT:     result = 31 * result + this.getInt(pi.capacity()); break;
			// Wide and floating values are narrowed by cast: a long keeps its low 32 bits, and a
			// float or double is truncated toward zero. So 2.3 and 2.9 both add 2, while equal
			// values still hash alike.
			case LONG:    result = 31 * result + (int)this.getLong(pi.capacity()); break;
			case FLOAT:   result = 31 * result + (int)this.getFloat(pi.capacity()); break;
			case DOUBLE:  result = 31 * result + (int)this.getDouble(pi.capacity()); break;
			// A null reference value leaves the running hash unchanged, skipping the
			// multiplication as well.
			case STR:{
				final String s = this.getStr(pi.capacity());
				if(s == null){
					break;
				}
				result = 31 * result + (s == null ? 0 : s.hashCode());
				break;
			}
			case BYTES:{
				final byte[] b = this.getBytes(pi.capacity());
				if(b == null){
					break;
				}
				result = 31 * result + (b == null ? 0 : b.hashCode());
				break;
			}
			case DATE:{
				final Date d = this.getDate(pi.capacity());
				if(d == null){
					break;
				}
				result = 31 * result + (d == null ? 0 : d.hashCode());
				break;
			}
			case OBJECT:{
				final Object o = this.getObj(pi.capacity());
				if(o == null){
					break;
				}
				result = 31 * result + (o == null ? 0 : o.hashCode());
				break;
			}
			// Any hint outside these twelve cases throws rather than being skipped.
			default: throw new IllegalStateException("[sCGAf1001]");
			}
		}
		return result;
	}
	
	@Override
	public boolean equals(final Object obj){
		// A null or an object of another class fails the instanceof test, so neither case throws.
		if( !(obj instanceof KeyedBeanStore) ){
			return false;
		}
		final KeyedBeanStore other = (KeyedBeanStore)obj;
		
		final WithKeyProperties<T, ? extends PropertyInfo<?>> prps1 =
			(WithKeyProperties<T, ? extends PropertyInfo<?>>)this.properties
		;
		final WithKeyProperties<T, ? extends PropertyInfo<?>> prps2 =
			(WithKeyProperties<T, ? extends PropertyInfo<?>>)other.properties
		;
		
		// Stores of different bean types are never equal, even when their key slots hold the same
		// values.
		if( !prps1.getType().equals(prps2.getType()) ){
			return false;
		}
		
		// Keys and slot indexes come from this store's list, and the other store is read at those
		// same slots.
		final int[] keys = prps1.getKeys().getKeys();
		
		final int keylen = keys.length;
		if(keylen == 0){
			// With no keys, equality is reference identity, consistent with the identity hash.
			return KeyedBeanStore.this == other;
		}
		
		for(int i = 0; i < keylen; ++i){
			final PropertyInfo<?> pi = prps1.getAtIndex(keys[i]);
			final int idx = pi.capacity();
			
			switch(pi.getHint()){
			case BOOLEAN:{
				if(this.getBool(idx) != other.getBool(idx)){
					return false;
				}
				break;
			}
			case BYTE:{
				if(this.getByte(idx) != other.getByte(idx)){
					return false;
				}
				break;
			}
			case CHAR:{
				if(this.getChar(idx) != other.getChar(idx)){
					return false;
				}
				break;
			}
			case SHORT:{
				if(this.getShort(idx) != other.getShort(idx)){
					return false;
				}
				break;
			}
			case INT:{
				if(this.getInt(idx) != other.getInt(idx)){
					return false;
				}
				break;
			}
			case LONG:{
				if(this.getLong(idx) != other.getLong(idx)){
					return false;
				}
				break;
			}
			case FLOAT:{
				// Primitive != makes 0.0 and -0.0 equal. NaN is taken as equal to NaN, so a store
				// stays equal to itself.
				if(this.getFloat(idx) != other.getFloat(idx)
					&& !(Float.isNaN(this.getFloat(idx)) && Float.isNaN(other.getFloat(idx)))){
					return false;
				}
				break;
			}
			case DOUBLE:{
				if(this.getDouble(idx) != other.getDouble(idx)
					&& !(Double.isNaN(this.getDouble(idx)) && Double.isNaN(other.getDouble(idx)))){
					return false;
				}
				break;
			}
			// Reference-typed values are compared through EqualityUtil.eq rather than with ==.
			case STR:{
				if(
					! EqualityUtil.eq( this.getStr(idx), other.getStr(idx) )
				){
					return false;
				}
				break;
			}
			case BYTES:{
				if(
					! EqualityUtil.eq( this.getBytes(idx), other.getBytes(idx) )
				){
					return false;
				}
				break;
			}
			case DATE:{
				if(
					! EqualityUtil.eq( this.getDate(idx), other.getDate(idx) )
				){
					return false;
				}
				break;
			}
			case OBJECT:{
				if(
					! EqualityUtil.eq( this.getObj(idx), other.getObj(idx) )
				){
					return false;
				}
				break;
			}
			default: throw new IllegalStateException("[sCGAf1002]");
			}
		}
		return true;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public int compareTo(final ArrayInf _that){
		final WithKeyProperties<T, ? extends PropertyInfo<?>> prps1 =
			(WithKeyProperties<T, ? extends PropertyInfo<?>>)this.properties
		;
		
		// Comparing with a store of another class or another bean type throws instead of returning
		// an order.
		if( !(_that instanceof KeyedBeanStore) ){
			throw new IllegalArgumentException("[sCGAf1003]Compare two objects with different class.");
		}
		final KeyedBeanStore that = (KeyedBeanStore)_that;
		
		final WithKeyProperties<T, ? extends PropertyInfo<?>> prps2 =
			(WithKeyProperties<T, ? extends PropertyInfo<?>>)that.properties
		;
		
		if( !prps1.getType().equals(prps2.getType()) ){
			throw new IllegalArgumentException("[sCGAf1004]Compare two objects with different class.");
		}
		
		final int[] keys = prps1.getKeys().getKeys();
		
		final int keylen = keys.length;
		// A type with no keys has no order, so comparing two of its stores throws.
		if(keylen == 0){
			throw new IllegalArgumentException("[sCGAf1005]no comparable property.");
		}
		
		// The first key whose values differ decides, and the result is that key's 1-based position
		// carrying the comparison's sign. If the first two keys match and the third is greater
		// here, the method returns 3; if it is smaller, it returns -3.
		for(int i = 0; i < keylen; ++i){
			final PropertyInfo<?> pi = prps1.getAtIndex(keys[i]);
			final int idx = pi.capacity();
			
			// A Comparator annotation on the key property replaces natural ordering with the
			// comparator that ComparatorUtil.getCachedComparator returns for that annotation.
			final Comparator cmp = pi.getAnnotations().get(Comparator.class);
			if(cmp != null){
				// use customized comparator //
				final int result;
				switch(pi.getHint()){
				case BOOLEAN:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare( this.getBool(idx), that.getBool(idx) )
					;
					break;
				}
				case BYTE:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getByte(idx), that.getByte(idx))
					;
					break;
				}
				case CHAR:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getChar(idx), that.getChar(idx))
					;
					break;
				}
				case SHORT:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getShort(idx), that.getShort(idx))
					;
					break;
				}
				case INT:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getInt(idx), that.getInt(idx))
					;
					break;
				}
				case LONG:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getLong(idx), that.getLong(idx))
					;
					break;
				}
				case FLOAT:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getFloat(idx), that.getFloat(idx))
					;
					break;
				}
				case DOUBLE:{
					result = 
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getDouble(idx), that.getDouble(idx))
					;
					break;
				}
				case STR:{
					result =
						ComparatorUtil.getCachedComparator(cmp)
							.compare(this.getStr(idx), that.getStr(idx))
					;
					break;
				}
				case BYTES:{
					result =
						ComparatorUtil.getCachedComparator(cmp).compare( 
							this.getBytes(idx), that.getBytes(idx)
						)
					;
					break;
				}
				case DATE:{
					result =
						ComparatorUtil.getCachedComparator(cmp).compare( 
							this.getDate(idx), that.getDate(idx)
						)
					;
					break;
				}
				case OBJECT:{
					result =
						ComparatorUtil.getCachedComparator(cmp).compare( 
							this.getObj(idx), that.getObj(idx)
						)
					;
					break;
				}
				default: throw new IllegalStateException("[sCGAf1006]");
				}
				// Only the sign of the custom comparator's result is kept; its magnitude is
				// replaced by the key position.
				if(result != 0){
					return result > 0 ? i + 1 : -(i + 1);
				}
			} else{
				switch(pi.getHint()){
				case BOOLEAN:{
					final boolean first = this.getBool(idx);
					final boolean second = that.getBool(idx);
					// True orders after false.
					if(first && second == false){
						return i + 1;
					} else if(second && first == false){
						return -(i + 1);
					}
					break;
				}
				case BYTE:{
					final byte first = this.getByte(idx);
					final byte second = that.getByte(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				case CHAR:{
					final char first = this.getChar(idx);
					final char second = that.getChar(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				case SHORT:{
					final short first = this.getShort(idx);
					final short second = that.getShort(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				case INT:{
					final int first = this.getInt(idx);
					final int second = that.getInt(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				case LONG:{
					final long first = this.getLong(idx);
					final long second = that.getLong(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				// Primitive > and < are used directly, so a NaN is neither greater nor smaller and
				// the next key decides; 0.0 and -0.0 also tie.
				case FLOAT:{
					final float first = this.getFloat(idx);
					final float second = that.getFloat(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				case DOUBLE:{
					final double first = this.getDouble(idx);
					final double second = that.getDouble(idx);
					if(first > second){
						return i + 1;
					} else if(first < second){
						return -(i + 1);
					}
					break;
				}
				// Reference values go through ComparabilityUtil.compare, and as with custom
				// comparators only the sign survives.
				case STR:{
					final int result =
						ComparabilityUtil.compare( this.getStr(idx), that.getStr(idx) )
					;
					if(result != 0){
						return result > 0 ? i + 1 : -(i + 1);
					}
					break;
				}
				case BYTES:{
					final int result =
						ComparabilityUtil.compare(
							this.getBytes(idx), that.getBytes(idx)
						)
					;
					if(result != 0){
						return result > 0 ? i + 1 : -(i + 1);
					}
					break;
				}
				case DATE:{
					final int result =
						ComparabilityUtil.compare(
							this.getDate(idx), that.getDate(idx)
						)
					;
					if(result != 0){
						return result > 0 ? i + 1 : -(i + 1);
					}
					break;
				}
				case OBJECT:{
					// The value is cast to raw Comparable, so a non-null value here that is not
					// Comparable throws ClassCastException.
					@SuppressWarnings("rawtypes")
					final int result =
						ComparabilityUtil.compare(
							(Comparable)this.getObj(idx), that.getObj(idx)
						)
					;
					if(result != 0){
						return result > 0 ? i + 1 : -(i + 1);
					}
					break;
				}
				default: throw new IllegalStateException("[sCGAf1007]");
				}
			}
		}
		// All keys equal gives 0, even if non-key properties differ.
		return 0;
	}
	
	
	@Override
	public void $deepCopy(final ArrayInf<T> other){
		// other must be a KeyedBeanStore, or the cast throws.
		@SuppressWarnings("unchecked")
		final KeyedBeanStore<T> that = (KeyedBeanStore<T>)other;
		
		@SuppressWarnings("unchecked")
		final T bean = that.source;
	    for(
	    	final PropertyInfo<?> pi
	    		: this.properties.getProperties()
		){
	       // Only Property entries are copied; other PropertyInfo kinds are passed over.
	       if(pi instanceof Property){
	    	   // Abstract properties are read from this store and written into other through
	    	   // TypedArrayOps, not through the source bean.
	    	   if( pi.isAbstract() ){
	    		   final Object value = TypedArrayOps.readValue(this, pi);
	    		   // A Copyable value is replaced by its own $deepCopy result. Any other value,
	    		   // null included, is written as is, so non-Copyable objects end up shared.
	    		   TypedArrayOps.writeValue(
	    			   other, pi, (value instanceof Copyable) ? ((Copyable)value).$deepCopy() : value
	    		   );
	    		   continue;
	    	   }
	           @SuppressWarnings("rawtypes")
	           final Property p = (Property)pi;
	           // Concrete properties are read from this store's source bean and set on the other
	           // bean through SuperAccessorUtil.
	           final Object value = SuperAccessorUtil.getValue(this.source, p);
	           SuperAccessorUtil.setValue(
	        	   bean, p, value instanceof Copyable ? ((Copyable)value).$deepCopy() : value
	           );
	       }
	    }
	}
	
	@Override
	public void $shallowCopy(final ArrayInf<T> other){
		@SuppressWarnings("unchecked")
		final KeyedBeanStore<T> that = (KeyedBeanStore<T>)other;
		
		@SuppressWarnings("unchecked")
		final T bean = that.source;
	    for(
    	   final PropertyInfo<?> pi
    		  : this.properties.getProperties()
	   ){
	       if(pi instanceof Property){
    		   if( pi.isAbstract() ){
    			   // Abstract properties are handed, with both stores, to TypedArrayOps.copyValue.
    			   TypedArrayOps.copyValue(other, this, pi);
    			   continue;
    		   }
	           @SuppressWarnings("rawtypes")
    		   final Property p =
    				 (Property)pi
   			   ;
	           final Object value = SuperAccessorUtil.getValue(this.source, p);
	           // The value is set unchanged, so both beans share any referenced object.
	           SuperAccessorUtil.setValue(bean, p, value);
	       }
	   }
	}
	
	
	@Override
	public ArrayInf<T> $glimpseArrayInf(){
		// Returns this store itself, not a copy.
		return KeyedBeanStore.this;
	}
}
