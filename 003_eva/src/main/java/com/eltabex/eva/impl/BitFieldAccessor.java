package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Boxes and unboxes bit-field values by the property's type hint, calling the matching
 * BitStructStore accessor.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BitFieldAccessor {
    private BitFieldAccessor() {
    }

    public static <T> Object readField(BitStructStore<T> store, TypedProperty<?> tp) {
        switch (tp.getHint()) {
            case BYTE:
                return Byte.valueOf(store.getByte(tp.getIndex()));
            case CHAR:
                return Character.valueOf(store.getChar(tp.getIndex()));
            case SHORT:
                return Short.valueOf(store.getShort(tp.getIndex()));
            case INT:
                return Integer.valueOf(store.getInt(tp.getIndex()));
            case LONG:
                return Long.valueOf(store.getLong(tp.getIndex()));
            // FLOAT and DOUBLE reach accessors that always throw UnsupportedOperationException.
            case FLOAT:
                return Float.valueOf(store.getFloat(tp.getIndex()));
            case DOUBLE:
                return Double.valueOf(store.getDouble(tp.getIndex()));
            // Any other hint, BOOLEAN included, throws IllegalStateException, here and in
            // writeField.
            default:
                throw new IllegalStateException("[bC$Bl1001]");
        }
    }

    /**
     * val must be the wrapper matching the hint. Another wrapper throws ClassCastException, and
     * null throws NullPointerException on unboxing.
     */
    public static <T> void writeField(BitStructStore<T> store, TypedProperty<?> property, Object val) {
        switch (property.getHint()) {
            case BYTE:
                store.setByte(property.getIndex(), ((Byte) val).byteValue());
                return;
            case CHAR:
                store.setChar(property.getIndex(), ((Character) val).charValue());
                return;
            case SHORT:
                store.setShort(property.getIndex(), ((Short) val).shortValue());
                return;
            case INT:
                store.setInt(property.getIndex(), ((Integer) val).intValue());
                return;
            case LONG:
                store.setLong(property.getIndex(), ((Long) val).longValue());
                return;
            case FLOAT:
                store.setFloat(property.getIndex(), ((Float) val).floatValue());
                return;
            case DOUBLE:
                store.setDouble(property.getIndex(), ((Double) val).doubleValue());
                return;
            default:
                throw new IllegalStateException("[bC$Bl1002]");
        }
    }
}
