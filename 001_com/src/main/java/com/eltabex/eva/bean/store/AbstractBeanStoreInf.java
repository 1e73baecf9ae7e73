/*
 * Base class for an ArrayInf store whose values are described by a PropertySet, giving hashing,
 * equality, ordering and copying that all walk the store's typed value lists through the abstract
 * getters and their per-kind counts. The PropertySet is fixed at construction and supplies the
 * bean type, the property order used by comparison and the descriptors used by copying. A separate
 * source object, set later, holds the values of concrete bean properties; the copy methods read it
 * from this store and write into the other store's source. hashCode, equals and compareTo delegate
 * to the strict variants.
 */
package com.eltabex.eva.bean.store;

import com.eltabex.eva.PropertiesUtil;
import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.withkey.store.AbstractBeanWithKeyStoreInf;
import com.eltabex.eva.bean.withkey.store.ContentComparable;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.impl.PropertySet;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

/**
 * @param <T> concreteFAndMSource type
 */
public abstract class AbstractBeanStoreInf<T> implements ArrayInf<T> {

    /**
     * Object holding the values of concrete (non-abstract) bean properties; $deepCopy and
     * $shallowCopy read this store's source and write into the target's, so both stores need their
     * source set through setConcreteFAndMSourceSource before copying. It stays null until then.
     */
    protected T source;
    /**
     * Descriptors of every property this store holds: getType() identifies the bean type for
     * hashing, equality and comparison, getAtIndex(i) gives the comparison order, and
     * getProperties() drives the copy loops.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    protected final PropertySet<T, ? extends PropertyDescriptor<?>> propertySet;

    /**
     * The property set is fixed for the life of the store; the source is not set here.
     */
    public AbstractBeanStoreInf(final PropertySet<T, ? extends PropertyDescriptor<?>> propertySet) {
        this.propertySet = propertySet;
    }

    /**
     * Total number of properties, taken from the descriptors rather than summed from the per-kind
     * counts such as ints() or strs().
     */
    @Override
    public int size() {
        return propertySet.size();
    }

    @Override
    public final void setConcreteFAndMSourceSource(final T source) {
        this.source = source;
    }

    @Override
    public final T getConcreteFAndMSourceSource() {
        return source;
    }

    /**
     * Seeds the hash with the bean type's hash, then for each kind in a fixed order adds that
     * kind's count and folds in its values. Example with a single int 5 and every other kind
     * empty: h stays typeHash through the empty kinds (each adds 0), becomes typeHash + 1 at the
     * int count, then 31 * (typeHash + 1) + 5, and is unchanged by the later empty kinds.
     */
    @Override
    public int $strictlyHashcode() {
        int h = this.propertySet.getType().hashCode();
        final int boolsSize = bools();
        h += boolsSize;
        // Booleans are packed bit by bit: h is shifted left one place and the flag added, so flags
        // true then false turn h into (h * 2 + 1) * 2.
        for (int i = 0; i < boolsSize; i++) {
            final boolean val = getBool(i);
            h = (h << 1) + (val ? 1 : 0);
        }
        final int bytesSize = bytes();
        h += bytesSize;
        for (int i = 0; i < bytesSize; i++) {
            final byte val = getByte(i);
            // Bytes, chars, shorts and ints use the usual multiply-by-31 mixing; negative bytes
            // and shorts enter with their sign.
            h = 31 * h + val;
        }
        final int charsSize = chars();
        h += charsSize;
        for (int i = 0; i < charsSize; i++) {
            final char val = getChar(i);
            h = 31 * h + val;
        }
        final int shortsSize = shorts();
        h += shortsSize;
        for (int i = 0; i < shortsSize; i++) {
            final short val = getShort(i);
            h = 31 * h + val;
        }
        final int intsSize = ints();
        h += intsSize;
        for (int i = 0; i < intsSize; i++) {
            final int val = getInt(i);
            h = 31 * h + val;
        }
        final int longsSize = longs();
        h += longsSize;
        for (int i = 0; i < longsSize; i++) {
            final long val = getLong(i);
            // Only the low 32 bits of the long reach the hash, so 5L and 0x100000005L contribute
            // the same amount.
            h = 31 * h + (int) val;
        }
        final int floatsSize = floats();
        h += floatsSize;
        for (int i = 0; i < floatsSize; i++) {
            final float val = getFloat(i);
            // The float is truncated toward zero before mixing, so 2.1f and 2.9f both contribute
            // 2; doubles below are truncated the same way.
            h = 31 * h + (int) val;
        }
        final int doublesSize = doubles();
        h += doublesSize;
        for (int i = 0; i < doublesSize; i++) {
            final double val = getDouble(i);
            h = 31 * h + (int) val;
        }
        final int strsSize = strs();
        h += strsSize;
        for (int i = 0; i < strsSize; i++) {
            final String val;

            // A null string is skipped entirely and adds nothing for its position; null arrays,
            // dates and objects below are handled the same way. The count added just above still
            // includes null entries.
            if ((val = getStr(i)) == null) {
                continue;
            }

            h = 31 * h + (val == null ? 0 : val.hashCode());
        }
        final int bytessSize = bytess();
        h += bytessSize;
        for (int i = 0; i < bytessSize; i++) {
            final byte[] val;

            if ((val = getBytes(i)) == null) {
                continue;
            }
            h = 31 * h + (val == null ? 0 : val.hashCode());
        }
        final int datesSize = dates();
        h += datesSize;
        for (int i = 0; i < datesSize; i++) {
            final Date val;

            if ((val = getDate(i)) == null) {
                continue;
            }
            h = 31 * h + (val == null ? 0 : val.hashCode());
        }
        final int objsSize = objs();
        h += objsSize;
        for (int i = 0; i < objsSize; i++) {
            final Object val;

            if ((val = getObj(i)) == null) {
                continue;
            }
            // Object values are hashed through PropertiesUtil.strictlyHashcode rather than their
            // own hashCode, matching the PropertiesUtil.strictlyEq check that $strictlyEquals
            // applies to objects.
            h = 31 * h + PropertiesUtil.strictlyHashcode(val);
        }

        return h;
    }

    @Override
    public int hashCode() {
        // Delegates so that hashing and equality follow the same per-value rules of the strict
        // methods.
        return $strictlyHashcode();
    }

    /**
     * $strictlyEquals
     * @param that that
     * @return that instanceof AbstractBeanStoreInf
     * && this.propertySet.getType() == $that.propertySet.getType()
     * <p>and every value of {@link #getBool(int)} in this equals every one of other, every value of {@link #getByte(int)} in this equals every one of other, every value of {@link #getChar(int)} in this equals every one of other, every value of {@link #getShort(int)} in this equals every one of other, every value of {@link #getInt(int)} in this equals every one of other, every value of {@link #getLong(int)} in this equals every one of other, every value of {@link #getFloat(int)} in this equals every one of other, every value of {@link #getDouble(int)} in this equals every one of other, every value of {@link #getStr(int)} in this equals every one of other, every value of {@link #getBytes(int)} in this equals every one of other, every value of {@link #getDate(int)} in this equals every one of other, every value of {@link #getObj(int)} in this equals every one of other</p>
     */
    @Override
    public boolean $strictlyEquals(final Object that) {
        if (!(that instanceof AbstractBeanStoreInf)) {
            return false;
        }
        final AbstractBeanStoreInf $that = (AbstractBeanStoreInf) that;
        // Bean types are compared by reference, so two stores pass this check even when backed by
        // different PropertySet instances, as long as getType() returns the same object.
        if (this.propertySet.getType() != $that.propertySet.getType()) {
            return false;
        }
        // The identity shortcut comes after the type check; a store compared with itself reaches
        // it and returns true without walking any values.
        if (this == $that) {
            return true;
        }

        {
            // Each kind's loop is bounded by this store's count and reads the other store at the
            // same indices; the first mismatch returns false, and the kinds are checked in the
            // same order as the hash folds them.
            final int boolsSize = bools();
            for (int i = 0; i < boolsSize; i++) {
                if (getBool(i) != $that.getBool(i)) {
                    return false;
                }
            }
        }
        {
            final int bytesSize = bytes();
            for (int i = 0; i < bytesSize; i++) {
                if (getByte(i) != $that.getByte(i)) {
                    return false;
                }
            }
        }
        {
            final int charsSize = chars();
            for (int i = 0; i < charsSize; i++) {
                if (getChar(i) != $that.getChar(i)) {
                    return false;
                }
            }
        }
        {
            final int shortsSize = shorts();
            for (int i = 0; i < shortsSize; i++) {
                if (getShort(i) != $that.getShort(i)) {
                    return false;
                }
            }
        }
        {
            final int intsSize = ints();
            for (int i = 0; i < intsSize; i++) {
                if (getInt(i) != $that.getInt(i)) {
                    return false;
                }
            }
        }
        {
            final int longsSize = longs();
            for (int i = 0; i < longsSize; i++) {
                if (getLong(i) != $that.getLong(i)) {
                    return false;
                }
            }
        }
        {
            final int floatsSize = floats();
            for (int i = 0; i < floatsSize; i++) {
                // Floats here and doubles below are compared with !=, so 0.0f and -0.0f count as
                // equal.
                if (getFloat(i) != $that.getFloat(i)) {
                    return false;
                }
            }
        }
        {
            final int doublesSize = doubles();
            for (int i = 0; i < doublesSize; i++) {
                if (getDouble(i) != $that.getDouble(i)) {
                    return false;
                }
            }
        }
        {
            final int strsSize = strs();
            for (int i = 0; i < strsSize; i++) {
                // Strings, byte arrays and dates are compared through EqualityUtil.eq, which
                // receives both values as they are, nulls included; objects further down go
                // through PropertiesUtil.strictlyEq.
                if (!EqualityUtil.eq(getStr(i), $that.getStr(i))) {
                    return false;
                }
            }
        }
        {
            final int bytessSize = bytess();
            for (int i = 0; i < bytessSize; i++) {
                if (!EqualityUtil.eq(getBytes(i), $that.getBytes(i))) {
                    return false;
                }
            }
        }
        {
            final int datessSize = dates();
            for (int i = 0; i < datessSize; i++) {
                if (!EqualityUtil.eq(getDate(i), $that.getDate(i))) {
                    return false;
                }
            }
        }
        {
            final int objsSize = objs();
            for (int i = 0; i < objsSize; i++) {
                if (!PropertiesUtil.strictlyEq(getObj(i), $that.getObj(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * equals
     *
     * @param that
     * @return same result as {@link #$strictlyEquals(Object)}
     */
    @SuppressWarnings("squid:S1201")
    @Override
    public boolean equals(final Object that) {
        return $strictlyEquals(that);
    }

    /**
     * Copies every bean property of this store into {@code that}, deep-copying {@link Copyable} values.
     *
     * @param that that
     */
    @Override
    public void $deepCopy(final ArrayInf<T> that) {
        // The target must be an AbstractBeanStoreInf; any other ArrayInf fails this cast with
        // ClassCastException before anything is copied.
        final Object thatSource = ((AbstractBeanStoreInf) that).source;

        for (final PropertyDescriptor prop : this.propertySet.getProperties()) {
            // Descriptors that are not BeanProperty are skipped, so only bean properties are
            // copied.
            if (!(prop instanceof BeanProperty)) {
                continue;
            }
            // Concrete bean properties are read from this.source and written to the target's
            // source through PropertyGroups; abstract ones go through BeanStoreInfUtil against the
            // two stores themselves.
            if (!prop.isAbstract()) {
                final BeanProperty beanProp = (BeanProperty) prop;
                final Object val = SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source, beanProp);
                // A Copyable value is replaced by its own $deepCopy(); any other value, null
                // included, is passed across as read, so a value that is not Copyable ends up
                // shared by both sources.
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(thatSource, beanProp, val instanceof Copyable ? ((Copyable) val).$deepCopy() : val);
            } else {
                final Object val = BeanStoreInfUtil.getValue(this, prop);
                BeanStoreInfUtil.setValue(that, prop, val instanceof Copyable ? ((Copyable) val).$deepCopy() : val);
            }
        }
    }

    @Override
    @SuppressWarnings("squid:S1201")
    public int compareTo(final ArrayInf that) {
        // ArrayInf extends ContentComparable, so this cast always succeeds; ordering, including
        // every exception it throws, is that of $strictlyCompareTo.
        return ((ContentComparable) this).$strictlyCompareTo(that);
    }

    /**
     * Compares property by property.
     *
     * @param that that
     * @return 0 if all properties are equal, otherwise +(index + 1) or -(index + 1) of the first differing property
     */
    @Override
    public int $strictlyCompareTo(final ArrayInf that) {
        final PropertySet propSet = (PropertySet) this.propertySet;

        // Only stores that are AbstractBeanStoreInf are accepted; any other argument
        // throws here, before the type check.
        if (!(that instanceof AbstractBeanStoreInf)) {
            throw new IllegalArgumentException("[sCGAf1003]Compare two objects with different class.");
        }

        // Unlike $strictlyEquals, the bean types here are compared with equals, and a mismatch
        // throws instead of ordering the stores.
        if (!propSet.getType().equals(((AbstractBeanStoreInf) that).propertySet.getType())) {
            throw new IllegalArgumentException("[sCGAf1004]Compare two objects with different class.");
        }

        final int propsLen;
        // A set with no properties cannot be ordered, so it throws rather than returning 0.
        if ((propsLen = propSet.size()) == 0) {
            throw new IllegalArgumentException("[sCGAf1005]no comparable property.");
        }
        // Properties are compared in set order and the first difference decides. Example: with
        // three properties where the first two match and this store's third value is smaller, the
        // loop returns -3; if it were larger, 3. Only the sign and position are reported, never
        // the size of the difference.
        for (int i = 0; i < propsLen; i++) {
            final PropertyDescriptor propInfo = (PropertyDescriptor) propSet.getAtIndex(i);
            // The sub-index is the property's position within its kind's list, which the typed
            // getters expect; i is its position in the whole set and only shapes the return value.
            final int propIndex = propInfo.getPropertySubIndex();

            final Comparator comparableAnno;
            // A @Comparator annotation overrides natural ordering: the comparator ComparatorUtil
            // caches for that annotation gets both values, and its sign is mapped to plus or minus
            // (i + 1).
            if ((comparableAnno = propInfo.getAnnotations().get(Comparator.class)) != null) {
                final int compareVal;
                switch (propInfo.getTypeHint()) {
                    case BOOLEAN:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getBool(propIndex), ((AbstractBeanStoreInf) that).getBool(propIndex));
                        break;
                    case BYTE:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getByte(propIndex), ((AbstractBeanStoreInf) that).getByte(propIndex));
                        break;
                    case CHAR:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getChar(propIndex), ((AbstractBeanStoreInf) that).getChar(propIndex));
                        break;
                    case SHORT:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getShort(propIndex), ((AbstractBeanStoreInf) that).getShort(propIndex));
                        break;
                    case INT:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getInt(propIndex), ((AbstractBeanStoreInf) that).getInt(propIndex));
                        break;
                    case LONG:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getLong(propIndex), ((AbstractBeanStoreInf) that).getLong(propIndex));
                        break;
                    case FLOAT:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getFloat(propIndex), ((AbstractBeanStoreInf) that).getFloat(propIndex));
                        break;
                    case DOUBLE:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getDouble(propIndex), ((AbstractBeanStoreInf) that).getDouble(propIndex));
                        break;
                    case STR:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getStr(propIndex), ((AbstractBeanStoreInf) that).getStr(propIndex));
                        break;
                    case BYTES:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getBytes(propIndex), ((AbstractBeanStoreInf) that).getBytes(propIndex));
                        break;
                    case DATE:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getDate(propIndex), ((AbstractBeanStoreInf) that).getDate(propIndex));
                        break;
                    case OBJECT:
                        compareVal = ComparatorUtil.getCachedComparator(comparableAnno).compare(getObj(propIndex), ((AbstractBeanStoreInf) that).getObj(propIndex));
                        break;
                    // A type hint outside the twelve handled kinds throws IllegalStateException
                    // here and in the natural-order switch below.
                    default:
                        throw new IllegalStateException("[sCGAf1006]");
                }

                // Every path here continues or returns, so an annotated property never reaches the
                // natural-order switch below.
                if (compareVal == 0) {
                    continue;
                } else if (compareVal > 0) {
                    return i + 1;
                } else {
                    return -i - 1;
                }
            }

            // Without an annotation each kind uses its natural order: true sorts above false, and
            // numbers and chars compare by value.
            switch (propInfo.getTypeHint()) {
                case BOOLEAN: {
                    final boolean val = getBool(propIndex);
                    final boolean thatVal = ((AbstractBeanStoreInf) that).getBool(propIndex);
                    if (val == thatVal) {
                        continue;
                    }

                    // Values already differ here, so this test alone picks the direction.
                    if (val && !thatVal) {
                        return i + 1;
                    } else {
                        return -i - 1;
                    }
                }
                case BYTE: {
                    final byte val = getByte(propIndex);
                    final byte thatVal = ((AbstractBeanStoreInf) that).getByte(propIndex);
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case CHAR: {
                    final char val = getChar(propIndex);
                    final char thatVal = ((AbstractBeanStoreInf) that).getChar(propIndex);
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case SHORT: {
                    final short val = getShort(propIndex);
                    final short thatVal = ((AbstractBeanStoreInf) that).getShort(propIndex);
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case INT: {
                    final int val = getInt(propIndex);
                    final int thatVal = ((AbstractBeanStoreInf) that).getInt(propIndex);
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case LONG: {
                    final long val = getLong(propIndex);
                    final long thatVal = ((AbstractBeanStoreInf) that).getLong(propIndex);
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case FLOAT: {
                    final float val = getFloat(propIndex);
                    final float thatVal = ((AbstractBeanStoreInf) that).getFloat(propIndex);
                    // A NaN on either side fails both tests, so the property is treated as equal
                    // and the loop moves on; doubles below behave the same.
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case DOUBLE: {
                    final double val = getDouble(propIndex);
                    final double thatVal = ((AbstractBeanStoreInf) that).getDouble(propIndex);
                    if (val > thatVal) {
                        return i + 1;
                    } else if (val < thatVal) {
                        return -i - 1;
                    }
                    continue;
                }
                case STR: {
                    final int strCompareVal;
                    // Strings, byte arrays and dates are ordered by ComparabilityUtil.compare, and
                    // only the sign of its result is used.
                    if ((strCompareVal = ComparabilityUtil.compare(getStr(propIndex), ((AbstractBeanStoreInf) that).getStr(propIndex))) == 0) {
                        continue;
                    } else if (strCompareVal > 0) {
                        return i + 1;
                    } else {
                        return -i - 1;
                    }
                }
                case BYTES: {
                    final int bytesCompareVal;
                    if ((bytesCompareVal = ComparabilityUtil.compare(getBytes(propIndex), ((AbstractBeanStoreInf) that).getBytes(propIndex))) == 0) {
                        continue;
                    } else if (bytesCompareVal > 0) {
                        return i + 1;
                    } else {
                        return -i - 1;
                    }
                }
                case DATE: {
                    final int dateCompareVal;
                    if ((dateCompareVal = ComparabilityUtil.compare(getDate(propIndex), ((AbstractBeanStoreInf) that).getDate(propIndex))) == 0) {
                        continue;
                    } else if (dateCompareVal > 0) {
                        return i + 1;
                    } else {
                        return -i - 1;
                    }
                }
                case OBJECT: {
                    final int objCompareVal;
                    // This store's object is cast to Comparable, so a non-null value that is not
                    // Comparable throws ClassCastException before PropertiesUtil.strictlyCompare
                    // is reached.
                    if ((objCompareVal = PropertiesUtil.strictlyCompare((Comparable) getObj(propIndex), ((AbstractBeanStoreInf) that).getObj(propIndex))) == 0) {
                        continue;
                    } else if (objCompareVal > 0) {
                        return i + 1;
                    } else {
                        return -i - 1;
                    }
                }
                default:
                    throw new IllegalStateException("[sCGAf1007]");
            }
        }

        // Reached only when every property compares equal.
        return 0;
    }

    /**
     * Copies every bean property of this store into {@code that} by reference.
     *
     * @param that that
     */
    @Override
    public void $shallowCopy(final ArrayInf<T> that) {
        // As in $deepCopy, the target must be an AbstractBeanStoreInf, and its source receives the
        // concrete bean property values.
        final Object thatSource = ((AbstractBeanStoreInf) that).source;

        for (final PropertyDescriptor prop : this.propertySet.getProperties()) {
            if (!(prop instanceof BeanProperty)) {
                continue;
            }
            if (!prop.isAbstract()) {
                final BeanProperty beanProp = (BeanProperty) prop;
                // Values are handed over as read, so mutable objects end up shared by both
                // sources.
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(thatSource, beanProp, SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source, beanProp));
            } else {
                // Abstract bean properties are passed, together with both stores, to
                // BeanStoreInfUtil.copyValue.
                BeanStoreInfUtil.copyValue(that, this, prop);
            }
        }
    }

    @Override
    public ArrayInf<T> $glimpseArrayInf() {
        // The store serves as its own array view, so no wrapper is created.
        return this;
    }

}
