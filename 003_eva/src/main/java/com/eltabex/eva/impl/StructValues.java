package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Writes a boxed value into a struct property through the StructStore setter of its type hint.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StructValues {
    private StructValues() {
    }

    /**
     * Arrays with a Dimension go through setDimension and nested structs through setFromWrapper.
     * val must be the wrapper matching the hint.
     */
    public static <T> void writeValue(StructStore<T> store, PropertySlot<?> slot, Object val) {
        final int index = slot.size2();
        if (slot.getDimension() != null) {
            store.setDimension(index, val);
            return;
        }
        switch (slot.getHint()) {
            case BYTE:
                store.setByteField(index, ((Byte) val).byteValue());
                return;
            case CHAR:
                store.setCharField(index, ((Character) val).charValue());
                return;
            case SHORT:
                store.setShortField(index, ((Short) val).shortValue());
                return;
            case INT:
                store.setIntField(index, ((Integer) val).intValue());
                return;
            case LONG:
                store.setLongField(index, ((Long) val).longValue());
                return;
            case FLOAT:
                store.setFloatField(index, ((Float) val).floatValue());
                return;
            case DOUBLE:
                store.setDoubleField(index, ((Double) val).doubleValue());
                return;
            case STR:
                store.setString(index, (String) val);
                return;
            case OBJECT:
                store.setFromWrapper(index, val);
                return;
            default:
                throw new IllegalStateException("[sC$Sv1001]No default value for property " + slot.getName());
        }
    }
}
