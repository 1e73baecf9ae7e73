/*
 * Gives generated bean stores their content semantics on top of the typed slot accessors (bools(),
 * getBool(i) and the rest) that subclasses supply. Hashing and equality walk the typed groups slot
 * by slot. Ordering walks the property list in order and reads each property's slot at its
 * capacity(). The copy methods send concrete properties through the source bean's accessors and
 * abstract ones through the stores' own slots, so source must be set on both stores before either
 * copy method runs.
 */
package com.eltabex.eva.bean.store;

import com.eltabex.eva.PropertiesUtil;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.bean.withkey.store.ContentComparable;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.Property;
import com.eltabex.eva.impl.PropertyInfo;
import com.eltabex.eva.impl.SuperAccessorUtil;
import com.eltabex.eva.impl.TypedArrayOps;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

/**
 * Basic implementation of the array information in CG object.
 */
public abstract class AbstractBeanStoreInf<T> implements ArrayInf<T> {
	/**
	 * Describes the bean type's properties; its getType() is checked by hashing, equality and
	 * comparison before any value is looked at.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	protected final PropertyList<T, ? extends PropertyInfo<?>> properties;

	/**
	 * Bean instance whose accessors hold the concrete properties; it is null until
	 * setConcreteFAndMSourceSource is called, and both copy methods read it on each side.
	 */
	protected T source;

	public AbstractBeanStoreInf(PropertyList<T, ? extends PropertyInfo<?>> properties) {
		this.properties = properties;
	}

	@Override
	public int size() {
		// Counts entries in the property list, not typed slots.
		return properties.size();
	}

	@Override
	public final void setConcreteFAndMSourceSource(T source) {
		this.source = source;
	}

	@Override
	public final T getConcreteFAndMSourceSource() {
		return source;
	}

	@Override
	public int $strictlyHashcode() {
		final int prime = 31;
		// Seeding with the bean type's hash separates stores of different types that hold equal
		// values. Each group below first adds its slot count and then folds in every slot, so the
		// layout counts as well as the contents.
		int hashCode = properties.getType().hashCode();
		{
			final int bools = bools();
			hashCode += bools;
			for (int i = 0; i < bools; i++) {
				// Booleans fold in as bits: from h, two slots true then false give h+2, then
				// 2(h+2)+1, then 4(h+2)+2.
				hashCode = (hashCode << 1) + (getBool(i) ? 1 : 0);
			}
		}
		{
			int bytes = bytes();
			hashCode += bytes;
			for (int i = 0; i < bytes; i++) {
				hashCode = hashCode * 31 + (int) getByte(i);
			}
		}
		{
			int chars = chars();
			hashCode += chars;
			for (int i = 0; i < chars; i++) {
				hashCode = hashCode * 31 + getChar(i);
			}
		}
		{
			int shorts = shorts();
			hashCode += shorts;
			for (int i = 0; i < shorts; i++) {
				hashCode = hashCode * 31 + getShort(i);
			}
		}
		{
			int ints = ints();
			hashCode += ints;
			for (int i = 0; i < ints; i++) {
				hashCode = prime * hashCode + getInt(i);
			}
		}
		{
			int longs = longs();
			hashCode += longs;
			for (int i = 0; i < longs; i++) {
				// Longs, floats and doubles are cast to int before folding, so a float 1.7 adds 1
				// just as 1.0 does; equal values still give equal hashes.
				hashCode = prime * hashCode + (int) getLong(i);
			}
		}
		{
			int floats = floats();
			hashCode += floats;
			for (int i = 0; i < floats; i++) {
				hashCode = prime * hashCode + (int) getFloat(i);
			}
		}
		{
			int doubles = doubles();
			hashCode += doubles;
			for (int i = 0; i < doubles; i++) {
				hashCode = prime * hashCode + (int) getDouble(i);
			}
		}
		{
			int strs = strs();
			hashCode += strs;
			int index = 0;
			while (index < strs) {
				String str = getStr(index);
				// A null string, byte array, date or object is skipped, not folded as zero, though
				// its group count was already added.
				if (str != null) {
					hashCode = prime * hashCode + ((str == null) ? 0 : str.hashCode());
				}
				index++;
			}
		}
		{
			int bytess = bytess();
			hashCode += bytess;
			int index = 0;
			while (index < bytess) {
				byte[] bytes = getBytes(index);
				if (bytes != null) {
					hashCode = prime * hashCode + ((bytes == null) ? 0 : bytes.hashCode());
				}
				index++;
			}
		}
		{
			int dates = dates();
			hashCode += dates;
			int index = 0;
			while (index < dates) {
				Date date = getDate(index);
				if (date != null) {
					hashCode = prime * hashCode + ((date == null) ? 0 : date.hashCode());
				}
				index++;
			}
		}
		{
			int ints = objs();
			hashCode += ints;
			for (int i = 0; i < ints; i++) {
				Object obj = getObj(i);
				if (obj != null) {
					// Nested objects hash through PropertiesUtil.strictlyHashcode rather than
					// their own hashCode.
					hashCode = prime * hashCode + PropertiesUtil.strictlyHashcode(obj);
				}
			}
		}
		return hashCode;
	}

	@Override
	public int hashCode() {
		// hashCode and equals both delegate to the strict content versions, so a store used as a
		// hash key must not change its slots while it is in the table.
		return $strictlyHashcode();
	}

	@Override
	public boolean $strictlyEquals(Object obj) {
		// XXX 遵循对称性。A.$strictlyEquals(B) == true与B.$strictlyEquals(A) == false不应出现在逻辑中
		if (!(obj instanceof AbstractBeanStoreInf)) {
			return false;
		}
		AbstractBeanStoreInf<?> that = (AbstractBeanStoreInf<?>) obj;
		// The type check comes before the identity check. The loops below then use this store's
		// slot counts for both sides.
		if (properties.getType() != that.properties.getType()) {
			return false;
		}

		if (this == that) {
			return true;
		}

		{
			int bools = bools();
			for (int i = 0; i < bools; i++) {
				if (getBool(i) != that.getBool(i)) {
					return false;
				}
			}
		}
		{
			int bytes = bytes();
			for (int i = 0; i < bytes; i++) {
				if (getByte(i) != that.getByte(i)) {
					return false;
				}
			}
		}
		{
			int chars = chars();
			for (int i = 0; i < chars; i++) {
				if (getChar(i) != that.getChar(i)) {
					return false;
				}
			}
		}
		{
			int shorts = shorts();
			for (int i = 0; i < shorts; i++) {
				if (getShort(i) != that.getShort(i)) {
					return false;
				}
			}
		}
		{
			int ints = ints();
			for (int i = 0; i < ints; i++) {
				if (getInt(i) != that.getInt(i)) {
					return false;
				}
			}
		}
		{
			int longs = longs();
			for (int i = 0; i < longs; i++) {
				if (getLong(i) != that.getLong(i)) {
					return false;
				}
			}
		}
		{
			int floats = floats();
			for (int i = 0; i < floats; i++) {
				if (getFloat(i) != that.getFloat(i)) {
					return false;
				}
			}
		}
		{
			int doubles = doubles();
			for (int i = 0; i < doubles; i++) {
				if (getDouble(i) != that.getDouble(i)) {
					return false;
				}
			}
		}
		{
			int strs = strs();
			for (int i = 0; i < strs; i++) {
				// Strings, byte arrays and dates are compared with EqualityUtil.eq, and nested
				// objects with PropertiesUtil.strictlyEq, instead of ==.
				if (!EqualityUtil.eq(getStr(i), that.getStr(i))) {
					return false;
				}
			}
		}
		{
			int bytess = bytess();
			for (int i = 0; i < bytess; i++) {
				if (!EqualityUtil.eq(getBytes(i), that.getBytes(i))) {
					return false;
				}
			}
		}
		{
			int dates = dates();
			for (int i = 0; i < dates; i++) {
				if (!EqualityUtil.eq(getDate(i), that.getDate(i))) {
					return false;
				}
			}
		}
		{
			int ints = objs();
			for (int i = 0; i < ints; i++) {
				if (!PropertiesUtil.strictlyEq(getObj(i), that.getObj(i))) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return $strictlyEquals(obj);
	}

	@Override
	public void $deepCopy(ArrayInf<T> other) {
		// other must be an AbstractBeanStoreInf, or this cast throws ClassCastException.
		AbstractBeanStoreInf<T> that = (AbstractBeanStoreInf<T>) other;
		T thatSource = that.source;
		// Only entries that are Property instances are copied; any other PropertyInfo kind is left
		// untouched in the target.
		for (PropertyInfo<?> property : properties.getProperties()) {
			if (property instanceof Property<?>) {
				if (!property.isAbstract()) {
					Property<T> concreteProperty = (Property<T>) property;
					// Concrete properties live on the bean, so the value is read from this store's
					// source and written onto the target's source.
					Object obj = SuperAccessorUtil.getValue(source, concreteProperty);
					SuperAccessorUtil.setValue(thatSource, concreteProperty,
							obj instanceof Copyable ? ((Copyable) obj).$deepCopy() : obj);
				} else {
					// Abstract properties have no bean accessor and live in the store's typed
					// slots, so they are read and written through TypedArrayOps.
					Object prop = TypedArrayOps.<T>readValue(this, property);
					// A Copyable value is replaced by its own deep copy; any other value,
					// including arrays, is shared by reference.
					TypedArrayOps.<T>writeValue(other, property, prop instanceof Copyable ? ((Copyable) prop).$deepCopy() : prop);
				}
			}
		}
	}

	@Override
	public int compareTo(ArrayInf other) {
		// Delegates through the ContentComparable cast, so the result carries the position of the
		// first differing property, not just a sign.
		return ((ContentComparable)this).$strictlyCompareTo(other); 
	}

	/**
	 * <p>
	 * Compares this object against another in terms of their data content,
	 * property by property in index order. A property annotated with
	 * {@link Comparator} is compared with that comparator; otherwise its natural
	 * order is used.
	 * </p>
	 * 
	 * @param other the object used to compare against this one.
	 * @return <code>i + 1</code> if this object is greater at the first differing
	 *         property index <code>i</code>, <code>-(i + 1)</code> if it is less,
	 *         0 if all properties are equal.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public int $strictlyCompareTo(ArrayInf other) {
		PropertyList<?, ? extends PropertyInfo<?>> properties0 = this.properties;

		ArrayInf<?> that = other;
		// other must be an AbstractBeanStoreInf for the cast below.
		if (!(other instanceof AbstractBeanStoreInf<?>)) {
			throw new IllegalArgumentException("[sCGAf1003]Compare two objects with different class.");
		}
		@SuppressWarnings("unchecked")
		AbstractBeanStoreInf<T> extractedCGArr = (AbstractBeanStoreInf<T>) that;
		if (!properties0.getType().equals(extractedCGArr.properties.getType())) {
			throw new IllegalArgumentException("[sCGAf1004]Compare two objects with different class.");
		}
		// A type with no properties is rejected instead of returning 0, so two empty stores never
		// compare equal here.
		int canCompareGroupCount = properties0.size();
		int width = canCompareGroupCount;
		if (width == 0) {
			throw new IllegalArgumentException("[sCGAf1005]no comparable property.");
		}
		// Position i in the list sets the size of the result, while capacity() picks the slot
		// within the property's typed group. Example: if the first two properties are equal and
		// the third is greater here, the result is 3; if smaller, -3.
		for (int i = 0; i < width; i++) {
			PropertyInfo<?> propertyInfo = properties0.getAtIndex(i);
			int index = propertyInfo.capacity();
			// A Comparator annotation replaces natural order with its cached comparator; only the
			// sign of that comparator's result is used.
			Comparator cpt = propertyInfo.getAnnotations().get(Comparator.class);
			if (cpt != null) {
				int cpRes;
				switch (propertyInfo.getHint()) {
				case BOOLEAN:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getBool(index),
							extractedCGArr.getBool(index));
					break;
				case BYTE:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getByte(index),
							extractedCGArr.getByte(index));
					break;
				case CHAR:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getChar(index),
							extractedCGArr.getChar(index));
					break;
				case SHORT:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getShort(index),
							extractedCGArr.getShort(index));
					break;
				case INT:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getInt(index),
							extractedCGArr.getInt(index));
					break;
				case LONG:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getLong(index),
							extractedCGArr.getLong(index));
					break;
				case FLOAT:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getFloat(index),
							extractedCGArr.getFloat(index));
					break;
				case DOUBLE:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getDouble(index),
							extractedCGArr.getDouble(index));
					break;
				case STR:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getStr(index),
							extractedCGArr.getStr(index));
					break;
				case BYTES:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(
							this.getBytes(index),
							extractedCGArr.getBytes(index));
					break;
				case DATE:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getDate(index),
							extractedCGArr.getDate(index));
					break;
				case OBJECT:
					cpRes = ComparatorUtil.getCachedComparator(cpt).compare(this.getObj(index),
							extractedCGArr.getObj(index));
					break;
				default:
					throw new IllegalStateException("[sCGAf1006]");
				}
				if (cpRes != 0) {
					return cpRes > 0 ? 1 + i : -(1 + i);
				}
			} else {
				switch (propertyInfo.getHint()) {
				case BOOLEAN: {
					boolean v0 = this.getBool(index);
					boolean v1 = extractedCGArr.getBool(index);
					// Natural order puts true after false.
					if (v0 && !v1) {
						return (1 + i);
					}
					if (v1 && !v0) {
						return -(1 + i);
					}
					break;
				}
				case BYTE: {
					byte v0 = this.getByte(index);
					byte v1 = extractedCGArr.getByte(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}
				case CHAR: {
					char v0 = this.getChar(index);
					char v1 = extractedCGArr.getChar(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}
				case SHORT: {
					short v0 = this.getShort(index);
					short v1 = extractedCGArr.getShort(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}
				case INT: {
					int v0 = this.getInt(index);
					int v1 = extractedCGArr.getInt(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}

				case LONG: {
					long v0 = this.getLong(index);
					long v1 = extractedCGArr.getLong(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}
				
				case FLOAT: {
					float v0 = this.getFloat(index);
					float v1 = extractedCGArr.getFloat(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}

				case DOUBLE: {
					double v0 = this.getDouble(index);
					double v1 = extractedCGArr.getDouble(index);
					if (v0 > v1) {
						return (1 + i);
					}
					if (v0 < v1) {
						return -(1 + i);
					}
					break;
				}

				case STR: {
					String v0 = this.getStr(index);
					String v1 = extractedCGArr.getStr(index);
					// Strings, byte arrays and dates use ComparabilityUtil.compare, which receives
					// null values unchanged.
					int cr = ComparabilityUtil.compare(v0, v1);
					if (cr != 0) {
						return cr > 0 ? 1 + i : -(1 + i);
					}
				}
					break;
				case BYTES: {
					byte[] v0 = this.getBytes(index);
					byte[] v1 = extractedCGArr.getBytes(index);
					int cr = ComparabilityUtil.compare(
							v0,
							v1);
					if (cr != 0) {
						return cr > 0 ? 1 + i : -(1 + i);
					}
					break;
				}
				case DATE: {
					Date v0 = this.getDate(index);
					Date v1 = extractedCGArr.getDate(index);
					int cr = ComparabilityUtil.compare(v0, v1);
					if (cr != 0) {
						return cr > 0 ? 1 + i : -(1 + i);
					}
					break;
				}

				case OBJECT: {
					// Object properties without a comparator are compared as Comparable.
					Comparable<Object> v0 = (Comparable<Object>) this.getObj(index);
					int cr = PropertiesUtil.strictlyCompare(v0, extractedCGArr.getObj(index));
					if (cr != 0) {
						return cr > 0 ? 1 + i : -(1 + i);
					}
					break;
				}
				default:
					throw new IllegalStateException("[sCGAf1007]");
				}
			}
		}

		// Every property compared equal, so the stores are equal in order.
		return 0;
	}

	@Override
	public void $shallowCopy(ArrayInf<T> other) {
		// Follows the same split as $deepCopy, concrete properties between the sources and
		// abstract ones between the slots, but no value is copied, so mutable values end up shared
		// by both.
		AbstractBeanStoreInf<T> that = (AbstractBeanStoreInf<T>) other;
		T thatSource = that.source;
		for (PropertyInfo<?> property : properties.getProperties()) {
			if (property instanceof Property<?>) {
				if (!property.isAbstract()) {
					@SuppressWarnings("unchecked")
					Property<T> concreteProperty = (Property<T>) property;
					SuperAccessorUtil.setValue(thatSource, concreteProperty,
							SuperAccessorUtil.getValue(source, concreteProperty));
				} else {
					TypedArrayOps.<T>copyValue(other, this, property);
				}
			}
		}
	}

	@Override
	public ArrayInf<T> $glimpseArrayInf() {
		// The store is its own array information.
		return this;
	}
}
