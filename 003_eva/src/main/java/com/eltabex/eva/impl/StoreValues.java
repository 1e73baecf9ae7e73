/*
 * Reads and writes a single field of a StructStore, picking the store's typed getter or setter
 * from the property's type hint and using size2() as the field index. readValue returns primitives
 * boxed as Object, and writeValue expects the matching wrapper type, so the two line up for each
 * hint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class StoreValues
{
    private StoreValues() {}

    public static <T> Object readValue(StructStore<T> store, TypedProperty<?> type)
    {
        // Primitive results are autoboxed, so an INT hint yields an Integer; BYTES goes through
        // getDimension and OBJECT through getObject.
        switch (type.getHint()) {
            case BYTE: return store.getByteField(type.size2());
            case CHAR: return store.getCharField(type.size2());
            case SHORT: return store.getShortField(type.size2());
            case INT: return store.getIntField(type.size2());
            case LONG: return store.getLongField(type.size2());
            case FLOAT: return store.getFloatField(type.size2());
            case DOUBLE: return store.getDoubleField(type.size2());
            case STR: return store.getString(type.size2());
            case BYTES: return store.getDimension(type.size2());
            case OBJECT: return store.getObject(type.size2());
            default:
        }
        // shouldn't occur
        throw new IllegalStateException("[sC$Sl1001]");
    }

    public static <T> void writeValue(StructStore<T> store, TypedProperty<?> type, Object value)
    {
        // The value must be the wrapper matching the hint: an Integer passed for a LONG hint
        // throws ClassCastException at the cast.
        switch (type.getHint()) {
            case BYTE:
                store.setByteField(type.size2(), (Byte) value);
                break;
            case CHAR:
                store.setCharField(type.size2(), (Character) value);
                break;
            case SHORT:
                store.setShortField(type.size2(), (Short) value);
                break;
            case INT:
                store.setIntField(type.size2(), (Integer) value);
                break;
            case LONG:
                store.setLongField(type.size2(), (Long) value);
                break;
            case FLOAT:
                store.setFloatField(type.size2(), (Float) value);
                break;
            case DOUBLE:
                store.setDoubleField(type.size2(), (Double) value);
                break;
            case STR:
                store.setString(type.size2(), (String) value);
                break;
            case BYTES:
                store.setDimension(type.size2(), (byte[]) value);
                break;
            case OBJECT:
                // OBJECT values are passed without a cast; setFromWrapper receives them as they
                // are.
                store.setFromWrapper(type.size2(), value);
                break;
            default:
                // shouldn't occur
                throw new IllegalStateException("[sC$Sl1002]");
        }
    }
}
