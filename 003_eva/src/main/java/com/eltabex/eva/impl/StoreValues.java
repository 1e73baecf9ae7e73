package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class StoreValues
{
    private StoreValues() {}

    /**
     * Reads the field at the property's index with the getter that matches its hint, so primitives
     * come back boxed. Any hint without a case here throws.
     */
    public static <T> Object readValue(Tester<T> store, TypedProperty<?> type)
    {
        switch (type.getHint()) {
            case BYTE: return store.getByteField(type.getIndex());
            case CHAR: return store.getCharField(type.getIndex());
            case SHORT: return store.getShortField(type.getIndex());
            case INT: return store.getIntField(type.getIndex());
            case LONG: return store.getLongField(type.getIndex());
            case FLOAT: return store.getFloatField(type.getIndex());
            case DOUBLE: return store.getDoubleField(type.getIndex());
            case STR: return store.getString(type.getIndex());
            case BYTES: return store.getDimension(type.getIndex());
            case OBJECT: return store.getObject(type.getIndex());
            default:
        }
        // shouldn't occur
        throw new IllegalStateException("[sC$Sl1001]");
    }

    /**
     * Mirrors readValue, so a hint handled in one should be handled in the other. The value's
     * runtime class must match the hint (Integer for INT, byte[] for BYTES), or the cast throws
     * ClassCastException. OBJECT values go through setFromWrapper, not a plain object setter.
     */
    public static <T> void writeValue(Tester<T> store, TypedProperty<?> type, Object value)
    {
        switch (type.getHint()) {
            case BYTE:
                store.setByteField(type.getIndex(), (Byte) value);
                break;
            case CHAR:
                store.setCharField(type.getIndex(), (Character) value);
                break;
            case SHORT:
                store.setShortField(type.getIndex(), (Short) value);
                break;
            case INT:
                store.setIntField(type.getIndex(), (Integer) value);
                break;
            case LONG:
                store.setLongField(type.getIndex(), (Long) value);
                break;
            case FLOAT:
                store.setFloatField(type.getIndex(), (Float) value);
                break;
            case DOUBLE:
                store.setDoubleField(type.getIndex(), (Double) value);
                break;
            case STR:
                store.setString(type.getIndex(), (String) value);
                break;
            case BYTES:
                store.setDimension(type.getIndex(), (byte[]) value);
                break;
            case OBJECT:
                store.setFromWrapper(type.getIndex(), value);
                break;
            default:
                // shouldn't occur
                throw new IllegalStateException("[sC$Sl1002]");
        }
    }
}
