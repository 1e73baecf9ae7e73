/*
 * Moves one field value between a BitStructStore and boxed Java objects, picking the typed
 * accessor from the property's type hint and passing size2() to the store as the field index.
 * readField boxes what the store returns, and writeField unboxes the given object and stores it.
 * Both methods are static and keep no state.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BitFieldAccessor {
    private BitFieldAccessor() {
    }

    /**
     * Boxes the store's primitive. FLOAT and DOUBLE reach BitStructStore methods that always throw
     * UnsupportedOperationException, and a hint not listed here throws IllegalStateException.
     */
    public static <T> Object readField(BitStructStore<T> store, TypedProperty<?> tp) {
        switch (tp.getHint()) {
            case BYTE:
                return Byte.valueOf(store.getByte(tp.size2()));
            case CHAR:
                return Character.valueOf(store.getChar(tp.size2()));
            case SHORT:
                return Short.valueOf(store.getShort(tp.size2()));
            case INT:
                return Integer.valueOf(store.getInt(tp.size2()));
            case LONG:
                return Long.valueOf(store.getLong(tp.size2()));
            case FLOAT:
                return Float.valueOf(store.getFloat(tp.size2()));
            case DOUBLE:
                return Double.valueOf(store.getDouble(tp.size2()));
            default:
                throw new IllegalStateException("[bC$Bl1001]");
        }
    }

    /**
     * The value must be the wrapper that matches the hint, for example Integer for INT. Another
     * wrapper fails with ClassCastException, and null fails on unboxing.
     */
    public static <T> void writeField(BitStructStore<T> store, TypedProperty<?> property, Object val) {
        switch (property.getHint()) {
            case BYTE:
                store.setByte(property.size2(), ((Byte) val).byteValue());
                return;
            case CHAR:
                store.setChar(property.size2(), ((Character) val).charValue());
                return;
            case SHORT:
                store.setShort(property.size2(), ((Short) val).shortValue());
                return;
            case INT:
                store.setInt(property.size2(), ((Integer) val).intValue());
                return;
            case LONG:
                store.setLong(property.size2(), ((Long) val).longValue());
                return;
            case FLOAT:
                store.setFloat(property.size2(), ((Float) val).floatValue());
                return;
            case DOUBLE:
                store.setDouble(property.size2(), ((Double) val).doubleValue());
                return;
            default:
                throw new IllegalStateException("[bC$Bl1002]");
        }
    }
}
