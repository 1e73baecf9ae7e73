/*
 * Implements equality, hashing and ordering for a bean store, driven by the key set of its
 * WithKeyProperties. hashCode, equals and compareTo walk the key indexes in order and look up each
 * descriptor. They dispatch on its type hint to the inherited typed getters, reading by the
 * descriptor's sub-index. With no keys, hashCode and equals fall back to object identity, while
 * compareTo throws. The copy methods move each BeanProperty value from this store's source bean
 * into another store's source. Concrete descriptors go through the bean, and abstract ones go
 * through BeanStoreInfUtil.
 */
package com.eltabex.eva.bean.withkey.store;

import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.store.AbstractBeanStoreInf;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.store.BeanStoreInfUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.BeanArrayInf;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractBeanWithKeyStoreInf<T>
extends AbstractBeanStoreInf<T>
implements BeanArrayInf<T>{

	/**
	 * pset must be WithKeyProperties; hashCode, equals and compareTo cast properties back to it.
	 */
	public AbstractBeanWithKeyStoreInf(WithKeyProperties<T, ? extends WithKeyProperty<?>> pset) {
		super(pset);
	}

	@Override
	public int size() {
		return properties.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int hashCode() {
		// This cast to WithKeyProperties relies on the constructor accepting only that type.
		WithKeyProperties<T, ? extends WithKeyProperty<?>> pset = (WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties;
		int[] iarr = pset.getKeys().getKeys();
		final int length;
		// With no keys there is nothing to hash, so identity is used, matching the identity
		// fallback in equals.
		if ((length = iarr.length) == 0) {
			return System.identityHashCode(this);
		}
		PropertyDescriptor<?> pd;
		int res = 0;
		String v;
		for (int i = 0; i < length; i++) {
			switch ((pd = pset.getAtIndex(iarr[i])).getTypeHint()) {
			case BOOLEAN: {
				// A boolean shifts the running hash left one bit and adds 0 or 1, instead of
				// multiplying by 31.
				res = (res << 1) + (getBool(pd.getPropertySubIndex()) ? 1:0);
				break;
			}
			case BYTE: {
				// Each numeric key folds in as res * 31 + value, in key order, so keys (INT 2, INT
				// 5) hash to (0*31+2)*31+5 = 67.
				res = res * 31 + (int)getByte(pd.getPropertySubIndex());
				break;
			}
			case CHAR: {
				res = res * 31 + (int)getChar(pd.getPropertySubIndex());
				break;
			}
			case SHORT: {
				res = res * 31 + (int)getShort(pd.getPropertySubIndex());
				break;
			}
			case INT: {
				res = res * 31 + getInt(pd.getPropertySubIndex());
				break;
			}
			case LONG: {
				long l = getLong(pd.getPropertySubIndex());
				// Only the low 32 bits of the long take part, so values that differ only in the
				// high bits hash alike.
				res = res * 31 + (int)l;
				break;
			}
			case FLOAT: {
				float f = getFloat(pd.getPropertySubIndex());
				// Floating values are truncated toward zero, so 2.7 and 2.2 both contribute 2.
				res = res * 31 + (int)f;
				break;
			}
			case DOUBLE: {
				double d = getDouble(pd.getPropertySubIndex());
				res = res * 31 + (int)d;
				break;
			}
			case STR: {
				// A null value leaves res untouched instead of folding in a zero.
				if ((v = getStr(pd.getPropertySubIndex())) != null) {
					res = res * 31 + (v == null ? 0 : v.hashCode());
				}
				break;
			}
			case BYTES: {
				byte[] b;
				if ((b = getBytes(pd.getPropertySubIndex())) != null) {
					res = res * 31 + (b == null ? 0 : b.hashCode());
				}
				break;
			}
			case DATE: {
				Date date;
				if ((date = getDate(pd.getPropertySubIndex())) != null) {
					res = res * 31 + (date == null ? 0 : date.hashCode());
				}
				break;
			}
			case OBJECT: {
				Object obj;
				if ((obj = getObj(pd.getPropertySubIndex())) != null) {
					res = res * 31 + (obj == null ? 0 : obj.hashCode());
				}
				break;
			}
			// Any type hint outside these twelve cases ends with IllegalStateException.
			default:
				throw new IllegalStateException("[sCGAf1001]");
			}
		}
		return res;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public boolean equals(Object obj) {
		// Any other class, or null, is never equal.
		if (!(obj instanceof AbstractBeanWithKeyStoreInf)) {
			return false;
		}
		AbstractBeanWithKeyStoreInf<T> another = (AbstractBeanWithKeyStoreInf<T>) obj;

		WithKeyProperties<T, ? extends WithKeyProperty<?>> pset = (WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties;
		// Stores of different bean types are unequal even when their key values match.
		if (!pset.getType().equals(another.properties.getType())) {
			return false;
		}

		int[] iarr = pset.getKeys().getKeys();
		PropertyDescriptor<?> pd;
		final int length;
		// Without keys only the same instance is equal, consistent with the identity hash.
		if ((length = iarr.length) == 0) {
			return this == (AbstractBeanWithKeyStoreInf<T>) obj;
		}
		for (int i = 0, subIdx; i < length; i++) {
			// This store's descriptors and sub-indexes are used to read both sides, so both must
			// share the layout of the bean type checked above.
			subIdx = (pd = pset.getAtIndex(iarr[i])).getPropertySubIndex();
			switch (pd.getTypeHint()) {
			case BOOLEAN: {
				// Primitive keys compare with ==, and continue moves on to the next key just as
				// break does in the reference cases below.
				if(getBool(subIdx) == another.getBool(subIdx)) {
					continue;
				}
				return false;
			}
			case BYTE: {
				if(getByte(subIdx) == another.getByte(subIdx)) {
					continue;
				}
				return false;
			}
			case CHAR: {
				if(getChar(subIdx) == another.getChar(subIdx)) {
					continue;
				}
				return false;
			}
			case SHORT: {
				if(getShort(subIdx) == another.getShort(subIdx)) {
					continue;
				}
				return false;
			}
			case INT: {
				if(getInt(subIdx) == another.getInt(subIdx)) {
					continue;
				}
				return false;
			}
			case LONG: {
				if(getLong(subIdx) == another.getLong(subIdx)) {
					continue;
				}
				return false;
			}
			case FLOAT: {
				if(getFloat(subIdx) == another.getFloat(subIdx)) {
					continue;
				}
				return false;
			}
			case DOUBLE: {
				if(getDouble(subIdx) == another.getDouble(subIdx)) {
					continue;
				}
				return false;
			}
			case STR: {
				// Reference keys go through EqualityUtil.eq, and any mismatch ends the walk with
				// false.
				if (!EqualityUtil.eq(getStr(subIdx), another.getStr(subIdx))) {
					return false;
				}
				break;
			}
			case BYTES: {
				if (!EqualityUtil.eq(getBytes(subIdx), another.getBytes(subIdx))) {
					return false;
				}
				break;
			}
			case DATE: {
					if (!EqualityUtil.eq(getDate(subIdx), another.getDate(subIdx))) {
					return false;
				}
				break;
			}
			case OBJECT: {
				if (!EqualityUtil.eq(getObj(subIdx), another.getObj(subIdx))) {
					return false;
				}
				break;
			}
			default:
				throw new IllegalStateException("[sCGAf1002]");
			}
		}

		// Reached only when every key matched.
		return true;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public int compareTo(ArrayInf o) {
		WithKeyProperties<T, ? extends WithKeyProperty<?>> pset = (WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties;

		// Unlike equals, a foreign class, a different bean type or an empty key set throws instead
		// of returning a result.
		if (!(o instanceof AbstractBeanWithKeyStoreInf)) {
			throw new IllegalArgumentException("[sCGAf1003]Compare two objects with different class.");
		}
		AbstractBeanWithKeyStoreInf<T> another = (AbstractBeanWithKeyStoreInf<T>) o;

		if (!pset.getType().equals(another.properties.getType())) {
			throw new IllegalArgumentException("[sCGAf1004]Compare two objects with different class.");
		}

		int[] iarr = pset.getKeys().getKeys();
		PropertyDescriptor<?> pd;
		com.eltabex.eva.anno.sort.Comparator cr;
		final int length;
		if ((length = iarr.length) == 0) {
			throw new IllegalArgumentException("[sCGAf1005]no comparable property.");
		}
		for (int i = 0, subIdx; i < length; i++) {
			subIdx = (pd = pset.getAtIndex(iarr[i])).getPropertySubIndex();

			// A Comparator annotation on the key property overrides natural ordering with a cached
			// comparator from ComparatorUtil, and primitive values are boxed to their wrapper
			// types for it.
			if ((cr = pd.getAnnotations().get(com.eltabex.eva.anno.sort.Comparator.class)) != null) {
				int res;
				switch (pd.getTypeHint()) {
				case BOOLEAN:
					res = ComparatorUtil.<Boolean>getCachedComparator(cr).compare(
							getBool(subIdx),
							another.getBool(subIdx));
					break;
				case BYTE:
					res = ComparatorUtil.<Byte>getCachedComparator(cr).compare(
							getByte(subIdx),
							another.getByte(subIdx));
					break;
				case CHAR:
					res = ComparatorUtil.<Character>getCachedComparator(cr).compare(
							getChar(subIdx),
							another.getChar(subIdx));
					break;
				case SHORT:
					res = ComparatorUtil.<Short>getCachedComparator(cr).compare(
							getShort(subIdx),
							another.getShort(subIdx));
					break;
				case INT:
					res = ComparatorUtil.<Integer>getCachedComparator(cr).compare(
							getInt(subIdx),
							another.getInt(subIdx));
					break;
				case LONG:
					res = ComparatorUtil.<Long>getCachedComparator(cr).compare(
							getLong(subIdx),
							another.getLong(subIdx));
					break;
				case FLOAT:
					res = ComparatorUtil.<Float>getCachedComparator(cr).compare(
							getFloat(subIdx),
							another.getFloat(subIdx));
					break;
				case DOUBLE:
					res = ComparatorUtil.<Double>getCachedComparator(cr).compare(
							getDouble(subIdx),
							another.getDouble(subIdx));
					break;
				case STR:
					res = ComparatorUtil.<String>getCachedComparator(cr).compare(
							getStr(subIdx),
							another.getStr(subIdx));
					break;
				case BYTES:
					res = ComparatorUtil.<byte[]>getCachedComparator(cr).compare(
							getBytes(subIdx),
							another.getBytes(subIdx));
					break;
				case DATE:
					res = ComparatorUtil.<Date>getCachedComparator(cr).compare(
							getDate(subIdx),
							another.getDate(subIdx));
					break;
				case OBJECT:
					res = ComparatorUtil.<Object>getCachedComparator(cr).compare(
							getObj(subIdx),
							another.getObj(subIdx));
					break;
				default:
					throw new IllegalStateException("[sCGAf1006]");
				}
				if (res != 0) {
					// The sign tells which side is greater, and the magnitude is the 1-based key
					// position that differed; if the first key ties and the second is larger here,
					// the result is 2.
					return res > 0 ? i + 1: - (i + 1);
				}
				continue;
			}

			int res;
			switch (pd.getTypeHint()) {
			case BOOLEAN: {
				boolean b1 = getBool(subIdx);
				boolean b2 = another.getBool(subIdx);
				// true orders above false.
				if (b1 && !b2) return i + 1;
				if (b2 && !b1) return -(i + 1);
				break;
			}
			case BYTE: {
				byte b1 = getByte(subIdx);
				byte b2 = another.getByte(subIdx);
				if (b1 > b2) return i + 1;
				if (b1 < b2) return -(i + 1);
				break;
			}
			case CHAR: {
				char c1 = getChar(subIdx);
				char c2 = another.getChar(subIdx);
				if (c1 > c2) return i + 1;
				if (c1 < c2) return -(i + 1);
				break;
			}
			case SHORT: {
				short s1 = getShort(subIdx);
				short s2 = another.getShort(subIdx);
				if (s1 > s2) return i + 1;
				if (s1 < s2) return -(i + 1);
				break;
			}
			case INT: {
				int i1 = getInt(subIdx);
				int i2 = another.getInt(subIdx);
				if (i1 > i2) return i + 1;
				if (i1 < i2) return -(i + 1);
				break;
			}
			case LONG: {
				long l1 = getLong(subIdx);
				long l2 = another.getLong(subIdx);
				if (l1 > l2) return i + 1;
				if (l1 < l2) return -(i + 1);
				break;
			}
			case FLOAT: {
				float f1 = getFloat(subIdx);
				float f2 = another.getFloat(subIdx);
				// A NaN on either side satisfies neither test, so this key counts as tied and the
				// next key decides.
				if (f1 > f2) return i + 1;
				if (f1 < f2) return -(i + 1);
				break;
			}
			case DOUBLE: {
				double d1 = getDouble(subIdx);
				double d2 = another.getDouble(subIdx);
				if (d1 > d2) return i + 1;
				if (d1 < d2) return -(i + 1);
				break;
			}
			case STR: {
				// String, byte array and date keys use ComparabilityUtil.compare, and only the
				// sign of its result is kept.
				if ((res = ComparabilityUtil.compare(getStr(subIdx), another.getStr(subIdx))) != 0) {
					return res > 0 ? i + 1: - (i + 1);
				}
				break;
			}
			case BYTES: {
				if ((res = ComparabilityUtil.compare(getBytes(subIdx), another.getBytes(subIdx))) != 0) {
					return res > 0 ? i + 1: - (i + 1);
				}
				break;
			}
			case DATE: {
				if ((res = ComparabilityUtil.compare(getDate(subIdx), another.getDate(subIdx))) != 0) {
					return res > 0 ? i + 1: - (i + 1);
				}
				break;
			}
			case OBJECT: {
				// The value is cast to Comparable for the call, so a non-null value that is not
				// Comparable fails with ClassCastException.
				if ((res = ComparabilityUtil.compare((Comparable)getObj(subIdx), another.getObj(subIdx))) != 0) {
					return res > 0 ? i + 1: - (i + 1);
				}
				break;
			}
			default:
				throw new IllegalStateException("[sCGAf1007]");
			}
		}
		// When every key ties, the result is 0.
		return 0;
	}

	/**
	 * 引数のインスタンスへディープコピーをおこなう.
	 * <p>コピー先での変更に対してこのインスタンスは影響を受けません.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void $deepCopy(ArrayInf<T> arr) {
		// arr must be an AbstractBeanWithKeyStoreInf, and its source bean receives the copies.
		T tag = ((AbstractBeanWithKeyStoreInf<T>)arr).source;
		PropertyDescriptor<?>[] pds;
		BeanProperty<T> bp;
		for (int i = 0, length = (pds = ((WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties).getProperties()).length; i < length; i++) {
			// Only BeanProperty descriptors are copied, and any other descriptor is skipped.
			if (pds[i] instanceof BeanProperty<?>) {
				if (!pds[i].isAbstract()) {
					bp = (BeanProperty<T>) pds[i];
					// Concrete properties are read from this source bean and written to the target
					// bean; a Copyable value is replaced by its own $deepCopy, and any other value
					// is passed as is.
					Object o = SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, bp);
					SimplePropertiesUtil.PropertyGroups.setPropertyValue(tag,
							bp,
							(o instanceof Copyable) ? ((Copyable<?>)o).$deepCopy() : o);
				} else {
					// Abstract descriptors go through BeanStoreInfUtil on the stores themselves,
					// with the same Copyable rule.
					Object o = BeanStoreInfUtil.getValue(this, pds[i]);
					BeanStoreInfUtil.setValue(arr, pds[i], (o instanceof Copyable) ? ((Copyable<?>)o).$deepCopy() : o);
				}
			}
		}
	}


	/**
	 * 引数のインスタンスへシャローコピーをおこなう.
	 * <p>参照コピーの場合、コピー先での変更に対しこのインスタンスが影響を受ける場合もあります.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void $shallowCopy(ArrayInf<T> arr) {
		// Same walk as $deepCopy, but values are passed over without calling $deepCopy.
		T tag = ((AbstractBeanWithKeyStoreInf<T>)arr).source;
		PropertyDescriptor<?>[] pds;
		BeanProperty<T> bp;
		for (int i = 0, length = (pds = ((WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties).getProperties()).length; i < length; i++) {
			if (pds[i] instanceof BeanProperty<?>) {
				if (!pds[i].isAbstract()) {
					bp = (BeanProperty<T>) pds[i];
					SimplePropertiesUtil.PropertyGroups.setPropertyValue(tag, bp,
							SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, bp));
				} else {
					// Abstract descriptors are copied between the two stores by
					// BeanStoreInfUtil.copyValue.
					BeanStoreInfUtil.copyValue(arr, this, pds[i]);
				}
			}
		}
	}

	@Override
	public ArrayInf<T> $glimpseArrayInf() {
		// The store itself serves as its array view.
		return this;
	}
}
