/*
 * Records key-annotated accessor methods as they are indexed, then builds a keyed property set of
 * SlotProperty slots for the bean class. lastIndexOfMethod adds each key to keyRecords; getKeys
 * and getSeqs turn these records into Keys and Seqs; buildProperties creates every slot, sorts out
 * reference and copyable slots, and wraps the result in an anonymous BuiltProperties. Keys, seqs
 * and the property set are each computed once and cached, so all methods must be indexed before
 * any of them is first requested.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class WithKeyPropertiesBuilder<T> extends BeanDescriptor<T> {

    /**
     * Maps a pair of comparison sequence and property name to the property index, for each key
     * method seen so far.
     */
    protected final Map<Tuple2<Integer,String>, Integer> keyRecords = WithKeyPropertyUtil.newKeysRec();

    public final Class<? extends Annotation> keyAnnotation;

    /** Key properties, resolved lazily. */
    private Keys<T> keys;

    private Seqs<T> seqs;

    private KeyedProperties<T> properties;

    public WithKeyPropertiesBuilder(Class<T> clazz, Class<? extends Annotation> keyAnnotation) {
        super(clazz);
        if(keyAnnotation == null){
            throw new IllegalArgumentException("[wCGBr1001]parameter null.");
        }
        this.keyAnnotation = keyAnnotation;
    }

	@Override
    public int lastIndexOfMethod(Method m) {
		int c  = super.lastIndexOfMethod(m);
		// Only methods the base descriptor indexed (c >= 0) that also carry the key annotation
		// become keys.
		if(c >=0 && m.isAnnotationPresent(this.keyAnnotation)){
			ComparisonSeq sng = m.getAnnotation(ComparisonSeq.class);


			// A key without ComparisonSeq gets Integer.MAX_VALUE as its sequence; the name comes
			// from the resolver at the index just assigned.
			keyRecords.put(
					new Tuple2<Integer,String>(
					     sng != null?sng.value():Integer.MAX_VALUE,
					     resolver.getName(c)),c);
		}
		return c;
    }

    public Keys<T> getKeys() {
        if(this.keys != null){
            return this.keys;
        }
        // Once this value is cached, key records added later no longer change it.
        final Keys<T>  keys = WithKeyPropertyUtil.getKeys(type,keyRecords);
        this.keys = keys;
        return keys;
    }

    public Seqs<T> getSeqs() {
        if(this.seqs != null){
            return this.seqs;
        }
        // super.getDescriptor() is used because the getDescriptor override builds the properties,
        // and buildProperties calls getSeqs; calling the override here would re-enter
        // buildProperties before properties is set.
        final Seqs<T> keys = WithKeyPropertyUtil.getSeq(super.getDescriptor(),getKeys(),keyRecords);
        this.seqs = keys;
        return keys;
    }

	@Override
    public PropertyList getDescriptor() {
		// Callers of getDescriptor get the cached keyed property set instead of the base
		// descriptor.
		return this.buildProperties();
    }

    public interface BuiltProperties<T> extends KeyedProperties<T> {}

    /**
     * Builds the keyed property set once and caches it.
     */
    public WithKeyProperties<T,? extends WithKeyProperty<?>> buildProperties() {
        if(this.properties != null){
            return this.properties;
        }
        final boolean _hasConcreteMethod;
        final SlotProperty<?>[] slots;
        final int size;
        final int[] refs,copyable,indexesCopyable;
        {
            int  len   = resolver.size();
        	slots = new SlotProperty<?>[len];

        	// Each IntStack starts as the shared empty stack; tryPush returns the stack to keep
        	// using, so each push below reassigns its result.
        	IntStack refSub         = CollectionsEx.EMPTY_INTSTACK;
        	IntStack copyable2      = CollectionsEx.EMPTY_INTSTACK;
        	IntStack copyableIndex2 = CollectionsEx.EMPTY_INTSTACK;
        	boolean hasConcrete     = false;

        	// gather
        	Keys<T>  keys = this.getKeys();
        	Seqs<T> seqs = getSeqs();
        	AnnotationCollector ac = new AnnotationCollector();
        	// keys and seqs are resolved before the loop, so every slot is built from the same
        	// Keys and Seqs.
        	for (int i = 0;i<len;i++) {
        	    int sub; 
        		slots[i] = new SlotProperty(
        		    ac,
        			i,sub = resolver.getSubIndex(i),
        			resolver.getName(i),
        			resolver.getGetter(i),
        			resolver.getSetter(i),
        			resolver.getTypeMappings(),
                    keys,
                    seqs);
        		
        		// A single concrete accessor is enough to mark the whole set as having a concrete
        		// method.
        		if (slots[i].isAbstract()==false){
	        		hasConcrete = true;
	        	}
        		// value types are not references and never copyable
        		Class type = slots[i].getType();
        		if(TypeUtil2.isValueType(type)){
        		    continue;
        		}else{
        		    // refs records the slot index i, while the copyable stacks below record the
        		    // sub-index in one and the slot index in the other.
        		    refSub = CollectionsEx.tryPush(refSub, i);
        		}

        		if(Copyable.class.isAssignableFrom(type)){
        			copyable2      = CollectionsEx.tryPush(copyable2, sub);
        			copyableIndex2 = CollectionsEx.tryPush(copyableIndex2, i);
        		}
        		else if(!Modifier.isFinal(
        		      type.getModifiers()) &&
        		      !type.getName().startsWith("java.") &&
        		      !type.getName().startsWith("javax.")
        		      ){
        		    copyable2      = CollectionsEx.tryPush(copyable2, sub);
                    copyableIndex2 = CollectionsEx.tryPush(copyableIndex2, i);
        		}
        	}

        	// push to arrays
        	refs                = refSub.getArray();
        	copyable            = copyable2.getArray();
        	indexesCopyable     = copyableIndex2.getArray();
        	size                = len;
        	_hasConcreteMethod  = hasConcrete;
        }

        // These lookups are built once here and captured by the anonymous set below.
        final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings = resolver.getTypeMappings();
        final Map<String,SlotProperty<?>> nameMapping = (Map)InfUtils.indexByName(slots);
        final SubIndexProvider<TypedProperty<?>> getBySubIndex = (SubIndexProvider) InfUtils.groupByType(slots);
        final boolean _1 = _hasConcreteMethod;

        // getProperties and the index getters return the captured arrays directly, not copies.
        properties = new BuiltProperties<T>(){
            private final Class<T> type = classOf(WithKeyPropertiesBuilder.this);
            private final Class<? extends Annotation> keyAnnotation = WithKeyPropertiesBuilder.this.keyAnnotation;
    		@Override
    		public SlotProperty<?> getAtIndex(int index) {
    			return slots[index];
    		}

    		@Override
			public int hashCode() {
				return type.hashCode();
			}

			// Two built sets are equal when they describe the same class, which matches hashCode,
			// as that uses only the type.
			@Override
			public boolean equals(Object o) {
				if(o instanceof BuiltProperties == false){
					return false;
				}
				return type == ((BuiltProperties)o).getType();
			}

            @Override
            public Class<T> getType() {
                return type;
            }

            @Override
            public SlotProperty<?>[] getProperties() {
                return slots;
            }

            @Override
            public int size() {
                return size;
            }

            @Override
            public int[] getSubIndexesThatMaybeCopyable() {
                return copyable;
            }
            @Override
            public int[] getPropertiesWithReferenceType() {
                return refs;
            }
            @Override
            public int[] getIndexesThatMaybeCopyable() {
                return indexesCopyable;
            }

			@Override
			public SlotProperty<?> getAtSubIndex(TypeHint to, int j) {
				return (SlotProperty<?>) getBySubIndex.getAtSubIndex(to, j);
			}

			@Override
			public SlotProperty<?> getByName(String name) {
				// A null name yields null without touching the map.
				if(name != null){
					return nameMapping.get(name);
				}
				return null;
			}

			@Override
            public Seqs<T> getComparsionSeqs() {
			    return seqs;
			}

			@Override
            public Keys<T> getKeys() {
                return keys;
            }

			
            @Override
            public boolean mixWithFields() {
                return false;
            }
            
            @Override
            public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings() {
                return getTypeVariableMappings;
            }
            
            @Override
            public Class<? extends Annotation> keyAnno() {
                return this.keyAnnotation;
            }

            @Override
            public boolean isThereAMethodConcrete() {
                return _1;
            }
		};


        return properties;
    }

    /**
     * Static, so the anonymous class can read the builder's type, which its own field named type
     * would otherwise hide.
     */
    public static Class classOf(WithKeyPropertiesBuilder builder){
        return builder.type;
    }
}
