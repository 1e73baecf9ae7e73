/*
 * Static helpers that work on one property of a bean held as an ArrayInf slot array, choosing
 * typed getters and setters from the property's TypeHint. Each operation reads or writes the slot
 * at the property's sub-index, so every array passed for a property must use the same slot layout.
 * A Comparator annotation on the property overrides the type-based path, both when building an
 * accessor cell and when comparing. Some comparisons also use the property index to scale their
 * result. A hint that no case handles ends in an IllegalStateException, and a null hint makes the
 * enum switch itself throw NullPointerException.
 */
package com.eltabex.eva.bean.store;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.impl.BeanArrayInf;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.impl.SetPartition;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.TypeHint;

import java.util.Date;

@Obfuscate
public class BeanStoreInfUtil {
    public int index;
    public int subIndex;
    public String name;

    private BeanStoreInfUtil() {
    }

    /**
     * Builds the typed SetPartition cell bound to the property's sub-index. The annotation check
     * comes first, so an annotated property always gets a ComparatorCell, whatever its TypeHint.
     */
    private static BeanArrayInf<?> createAccessor(PropertyDescriptor<?> property) {
        int idx;
        idx = property.getPropertySubIndex();
        Comparator comparator = property.getAnnotations().get(Comparator.class);
        if (comparator != null) {
            return new SetPartition.ComparatorCell<>(
                    ComparatorUtil.getCachedComparator(comparator),
                    idx
            );
        }
        TypeHint th = property.getTypeHint();
        // This switch has no default: any hint that falls through reaches the throw below.
        switch (th) {
            // Primitive types
            case BOOLEAN:
                return new SetPartition.BoolCell<>(idx);
            case BYTE:
                return new SetPartition.ByteCell<>(idx);
            case CHAR:
                return new SetPartition.CharCell<>(idx);
            case SHORT:
                return new SetPartition.ShortCell<>(idx);
            case INT:
                return new SetPartition.IntCell<>(idx);
            case LONG:
                return new SetPartition.LongCell<>(idx);
            case FLOAT:
                return new SetPartition.FloatCell<>(idx);
            case DOUBLE:
                return new SetPartition.DoubleCell<>(idx);

            case STR:
                return new SetPartition.StringCell<>(idx);
            case BYTES:
                return new SetPartition.BytesCell<>(idx);
            case DATE:
                return new SetPartition.DateCell<>(idx);
            case OBJECT:
                return new SetPartition.ObjectCell<>(idx);
        }
        throw new IllegalStateException("[sCGBl1001]");
    }

    /**
     * Same type-to-cell mapping as createAccessor, but it takes the hint and sub-index directly
     * and never looks at a Comparator annotation.
     */
    private static BeanArrayInf<?> createAccessorForType(TypeHint th, int idx) {
        switch (th) {
            // Primitive types
            case BOOLEAN:
                return new SetPartition.BoolCell<>(idx);
            case BYTE:
                return new SetPartition.ByteCell<>(idx);
            case CHAR:
                return new SetPartition.CharCell<>(idx);
            case SHORT:
                return new SetPartition.ShortCell<>(idx);
            case INT:
                return new SetPartition.IntCell<>(idx);
            case LONG:
                return new SetPartition.LongCell<>(idx);
            case FLOAT:
                return new SetPartition.FloatCell<>(idx);
            case DOUBLE:
                return new SetPartition.DoubleCell<>(idx);
            case STR:
                return new SetPartition.StringCell<>(idx);
            case OBJECT:
                return new SetPartition.ObjectCell<>(idx);
            // Composite types
            case BYTES:
                return new SetPartition.BytesCell<>(idx);
            case DATE:
                return new SetPartition.DateCell<>(idx);
        }
        throw new IllegalStateException("[sCGBl1001]");
    }

    /**
     * Reads the slot as a boxed value: primitives are autoboxed, for example INT gives an Integer.
     * This lets compareValues pass any type to a raw java.util.Comparator.
     */
    public static <T> Object getValue(ArrayInf<T> array, PropertyDescriptor<?> property) {
        TypeHint th = property.getTypeHint();
        switch (th) {
            // Primitive types
            case BOOLEAN:
                return array.getBool(property.getPropertySubIndex());
            case BYTE:
                return array.getByte(property.getPropertySubIndex());
            case CHAR:
                return array.getChar(property.getPropertySubIndex());
            case SHORT:
                return array.getShort(property.getPropertySubIndex());
            case INT:
                return array.getInt(property.getPropertySubIndex());
            case LONG:
                return array.getLong(property.getPropertySubIndex());
            case FLOAT:
                return array.getFloat(property.getPropertySubIndex());
            case DOUBLE:
                return array.getDouble(property.getPropertySubIndex());
            case STR:
                return array.getStr(property.getPropertySubIndex());
            case OBJECT:
                return array.getObj(property.getPropertySubIndex());
            // Composite types
            case BYTES:
                return array.getBytes(property.getPropertySubIndex());
            case DATE:
                return array.getDate(property.getPropertySubIndex());
        }
        throw new IllegalStateException("[sCGBl1002]");
    }

    /**
     * Orders two arrays by one property. Only the sign is uniform: INT gives Integer.compare's
     * usual magnitude and STR, BYTES, DATE and OBJECT give ComparabilityUtil's, while BYTE, CHAR
     * and SHORT return the raw difference. BOOLEAN, LONG, FLOAT and DOUBLE return plus or minus
     * (property index + 1).
     */
    private static <T> int compareValues(
            ArrayInf<T> array1,
            ArrayInf<T> array2,
            PropertyDescriptor<?> property
    ) {
        int idx;
        int siteIndex;
        long diff;
        float floatDiff;
        double doubleDiff;
        Comparator comparator;
        boolean b1;
        boolean b2;

        if (property == null) {
            // No property given: compare the arrays themselves.
            return ComparabilityUtil.compare(array1, array2);
        }
        // An annotated comparator replaces all type-specific logic. Both values are fetched boxed
        // through getValue and handed to the raw cached comparator.
        if ((comparator = property.getAnnotations().get(Comparator.class)) != null) {
            java.util.Comparator cachedComparator;
            return (cachedComparator = ComparatorUtil.getCachedComparator(comparator))
                    .compare(getValue(array1, property), getValue(array2, property));
        }
        idx = property.getPropertySubIndex();
        switch (property.getTypeHint()) {
            // Primitive types
            case BOOLEAN:
                // A true value sorts after false. Example: property index 3, first true and second
                // false, gives 4; the reverse gives -4; equal values give 0.
                siteIndex = property.getPropertyIndex();
                b1 = array1.getBool(idx);
                b2 = array2.getBool(idx);
                if (b1 && !b2) {
                    return siteIndex + 1;
                }
                if (b2 && !b1) {
                    return -(siteIndex + 1);
                }
                return 0;
            case BYTE:
                // The operands are promoted to int before subtracting, so the difference cannot
                // overflow. Example: bytes 5 and 3 give 2, and -128 and 127 give -255.
                return array1.getByte(idx) - array2.getByte(idx);
            case CHAR:
                // Chars compare by their unsigned code; 'a' (97) against 'b' (98) gives -1.
                return array1.getChar(idx) - array2.getChar(idx);
            case SHORT:
                return array1.getShort(idx) - array2.getShort(idx);
            case INT:
                // Integer.compare is used here instead of subtraction, because an int difference
                // could overflow and flip the sign.
                return Integer.compare(array1.getInt(idx), array2.getInt(idx));
            case LONG:
                // The -1, 0 or 1 from Long.compare is only used for its sign. Example: 10 against
                // 7 at property index 2 gives 3.
                diff = Long.compare(array1.getLong(idx), array2.getLong(idx));
                siteIndex = property.getPropertyIndex();
                if (diff != 0L) {
                    if (diff > 0L) {
                        return siteIndex + 1;
                    } else {
                        return -(siteIndex + 1);
                    }
                }
                return 0;
            case FLOAT:
                // Float.compare puts -0.0f before 0.0f and NaN after every other value, so those
                // cases order consistently here. Its int result is stored as a float and only its
                // sign is tested.
                floatDiff = Float.compare(array1.getFloat(idx), array2.getFloat(idx));
                siteIndex = property.getPropertyIndex();
                if (floatDiff != 0.f) {
                    if (floatDiff > 0.f){
                        return siteIndex + 1;
                    } else {
                        return -(siteIndex + 1);
                    }
                }
                return 0;
            case DOUBLE:
                // Same scheme as FLOAT, using Double.compare's ordering of -0.0 and NaN.
                doubleDiff = Double.compare(array1.getDouble(idx), array2.getDouble(idx));
                siteIndex = property.getPropertyIndex();
                if (doubleDiff != 0.) {
                    if (doubleDiff > 0.) {
                        return siteIndex + 1;
                    } else {
                        return -(siteIndex + 1);
                    }
                }
                return 0;
            case STR:
                return ComparabilityUtil.compare(array1.getStr(idx), array2.getStr(idx));
            case BYTES:
                return ComparabilityUtil.compare(array1.getBytes(idx), array2.getBytes(idx));

            case DATE:
                return ComparabilityUtil.compare(array1.getDate(idx), array2.getDate(idx));
            case OBJECT:
                // Only the first value is cast to Comparable, so a stored object that does not
                // implement Comparable fails with ClassCastException before any comparison runs.
                return ComparabilityUtil.compare(
                        ((Comparable) array1.getObj(idx)),
                            array2.getObj(idx)
                );
        }
        throw new IllegalStateException("[sCGBl1003]");
    }

    /**
     * Puts the slot back to the Java default for its type: false, zero, or null for reference
     * types. Unlike getValue, this switch throws from an explicit default branch.
     */
    private static <T> void resetValue(PropertyDescriptor<?> property, ArrayInf<T> array) {
        int idx = property.getPropertySubIndex();
        switch (property.getTypeHint()) {
            // Primitive types
            case BOOLEAN:
                array.setBool(idx, false);
                break;
            case BYTE:
                array.setByte(idx, (byte) 0x00);
                break;
            case CHAR:
                array.setChar(idx, (char) 0x00);
                break;
            case SHORT:
                array.setShort(idx, (short) 0);
                break;
            case INT:
                array.setInt(idx, 0);
                break;
            case LONG:
                array.setLong(idx, 0L);
                break;
            case FLOAT:
                array.setFloat(idx, 0.f);
                break;
            case DOUBLE:
                array.setDouble(idx, 0.);
                break;
            case STR:
                array.setStr(idx, null);
                break;
            case BYTES:
                array.setBytes(idx, null);
                break;
            case DATE:
                array.setDate(idx, null);
                break;
            case OBJECT:
                array.setObj(idx, null);
                break;
            default:
                throw new IllegalStateException("[sCGBl1004]");
        }
    }

    /**
     * Unboxes value into the typed setter. A null value for a primitive hint throws
     * NullPointerException, and a box of the wrong type (for example an Integer for LONG) throws
     * ClassCastException. Only OBJECT accepts any value, including null.
     */
    public static <T> void setValue(
            ArrayInf<T> array,
            PropertyDescriptor<?> property,
            Object value
    ) {
        int idx = property.getPropertySubIndex();
        switch (property.getTypeHint()) {
            // Primitive types
            case BOOLEAN:
                array.setBool(idx, (Boolean) value);
                break;
            case BYTE:
                array.setByte(idx, (Byte) value);
                break;
            case CHAR:
                array.setChar(idx, (Character) value);
                break;
            case SHORT:
                array.setShort(idx, (Short) value);
                break;
            case INT:
                array.setInt(idx, (Integer) value);
                break;
            case LONG:
                array.setLong(idx, (Long) value);
                break;
            case FLOAT:
                array.setFloat(idx, (Float) value);
                break;
            case DOUBLE:
                array.setDouble(idx, (Double) value);
                break;
            case STR:
                array.setStr(idx, (String) value);
                break;
            case BYTES:
                array.setBytes(idx, (byte[]) value);
                break;
            case DATE:
                array.setDate(idx, (Date) value);
                break;
            case OBJECT:
                array.setObj(idx, value);
                break;
            default:
                throw new IllegalStateException("[sCGBl1006]");
        }
    }

    /**
     * Copies one property slot. The same sub-index is used on both sides, so source and target
     * must share a layout. Each getter result goes straight to the matching setter with no
     * conversion.
     */
    public static <T> void copyValue(
            ArrayInf<T> source,
            ArrayInf<T> target,
            PropertyDescriptor<?> property
    ) {
        int idx = property.getPropertySubIndex();
        switch (property.getTypeHint()) {
            // Primitive types
            case BOOLEAN:
                target.setBool(idx, source.getBool(idx));
                break;
            case BYTE:
                target.setByte(idx, source.getByte(idx));
                break;
            case CHAR:
                target.setChar(idx, source.getChar(idx));
                break;
            case SHORT:
                target.setShort(idx, source.getShort(idx));
                break;
            case INT:
                target.setInt(idx, source.getInt(idx));
                break;
            case LONG:
                target.setLong(idx, source.getLong(idx));
                break;
            case FLOAT:
                target.setFloat(idx, source.getFloat(idx));
                break;
            case DOUBLE:
                target.setDouble(idx, source.getDouble(idx));
                break;
            case STR:
                target.setStr(idx, source.getStr(idx));
                break;
            case BYTES:
                target.setBytes(idx, source.getBytes(idx));
                break;
            case DATE:
                target.setDate(idx, source.getDate(idx));
                break;
            case OBJECT:
                target.setObj(idx, source.getObj(idx));
                break;
            default:
                throw new IllegalStateException("[sCGBl1006]");
        }
    }

    /**
     * Exchanges the property's slot between two arrays that share a layout.
     */
    private static <T> void swapValues(
            ArrayInf<T> old,
            ArrayInf<T> trg,
            PropertyDescriptor<?> property
    ) {
        int idx = property.getPropertySubIndex();
        switch (property.getTypeHint()) {
            // Primitive types
            case BOOLEAN:
            {
                // The old value must be saved before old is overwritten, or both arrays would end
                // up holding trg's value. Every case below follows this read, write, write order.
                boolean oldVal = old.getBool(idx);
                old.setBool(idx, trg.getBool(idx));
                trg.setBool(idx, oldVal);
                break;
            }
            case BYTE: {
                byte oldVal = old.getByte(idx);
                old.setByte(idx, trg.getByte(idx));
                trg.setByte(idx, oldVal);
                break;
            }
            case CHAR: {
                char oldVal = old.getChar(idx);
                old.setChar(idx, trg.getChar(idx));
                trg.setChar(idx, oldVal);
                break;
            }
            case SHORT: {
                short oldVal = old.getShort(idx);
                old.setShort(idx, trg.getShort(idx));
                trg.setShort(idx, oldVal);
                break;
            }
            case INT:{
                int oldVal = old.getInt(idx);
                old.setInt(idx, trg.getInt(idx));
                trg.setInt(idx, oldVal);
                break;
            }
            case LONG: {
                long oldVal = old.getLong(idx);
                old.setLong(idx, trg.getLong(idx));
                trg.setLong(idx, oldVal);
                break;
            }
            case FLOAT: {
                float oldVal = old.getFloat(idx);
                old.setFloat(idx, trg.getFloat(idx));
                trg.setFloat(idx, oldVal);
                break;
            }
            case DOUBLE: {
                double oldVal = old.getDouble(idx);
                old.setDouble(idx, trg.getDouble(idx));
                trg.setDouble(idx, oldVal);
                break;
            }
            case STR: {
                String oldVal = old.getStr(idx);
                old.setStr(idx, trg.getStr(idx));
                trg.setStr(idx, oldVal);
                break;
            }
            case BYTES: {
                byte[] oldVal = old.getBytes(idx);
                old.setBytes(idx, trg.getBytes(idx));
                trg.setBytes(idx, oldVal);
                break;
            }
            case DATE: {
                Date oldVal = old.getDate(idx);
                old.setDate(idx, trg.getDate(idx));
                trg.setDate(idx, oldVal);
                break;
            }
            case OBJECT: {
                Object oldVal = old.getObj(idx);
                old.setObj(idx, trg.getObj(idx));
                trg.setObj(idx, oldVal);
                break;
            }
            default:
                throw new IllegalStateException("[sCGBl1007]");
        }
    }

    public BeanStoreInfUtil(int index, int subIndex, String name) {
    }

}
