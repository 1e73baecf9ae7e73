/*
 * Turns a comparator over nested objects into one over outer struct stores by reading a single
 * field first. Every method calls valueOf with the outer store, which fetches the object at the
 * fixed index, and then hands that object to the codec method of the same name. No method reads
 * the outer store in any other way.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Struct-store key over a nested struct: reads the nested object stored at the field index and
 * hands it to the nested type's comparator, which also reads every value from it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConvertingComparator<T> extends AbstractStoreComparator {

    /**
     * Field position in the outer store. It goes to getObject unchanged and is not range-checked
     * here, so a bad index surfaces only when a store is read.
     */
    private final int index;
    /**
     * Receives the nested objects for ordering and for every typed read; each result of this class
     * comes from it.
     */
    private final RetrievingComparator codec;

    public ConvertingComparator(final int index, final RetrievingComparator codec) {
        this.index = index;
        this.codec = codec;
    }

    /**
     * Shared by all accessors, so a change to how the nested object is fetched changes compare and
     * every getter together.
     */
    private Object valueOf(final StructStore<?> store) {
        // A null store reads as a null nested object; its ordering is left to the codec.
        return store == null ? null : store.getObject(index);
    }

    @Override
    public int compare(final StructStore<?> left, final StructStore<?> right) {
        // Both sides are unwrapped before comparing, so two outer stores order exactly as their
        // nested objects at index do.
        return codec.compare(valueOf(left), valueOf(right));
    }

    @Override
    public boolean getBoolean(final StructStore<?> store) {
        return codec.getBoolean(valueOf(store));
    }

    @Override
    public byte getByte(final StructStore<?> store) {
        return codec.getByte(valueOf(store));
    }

    @Override
    public byte[] getBytes(final StructStore<?> store) {
        return codec.getBytes(valueOf(store));
    }

    @Override
    public char getChar(final StructStore<?> store) {
        return codec.getChar(valueOf(store));
    }

    @Override
    public java.util.Date getDate(final StructStore<?> store) {
        return codec.getDate(valueOf(store));
    }

    @Override
    public double getDouble(final StructStore<?> store) {
        return codec.getDouble(valueOf(store));
    }

    @Override
    public float getFloat(final StructStore<?> store) {
        return codec.getFloat(valueOf(store));
    }

    @Override
    public int getInt(final StructStore<?> store) {
        return codec.getInt(valueOf(store));
    }

    @Override
    public long getLong(final StructStore<?> store) {
        return codec.getLong(valueOf(store));
    }

    @Override
    public short getShort(final StructStore<?> store) {
        return codec.getShort(valueOf(store));
    }

    @Override
    public String getString(final StructStore<?> store) {
        return codec.getString(valueOf(store));
    }

    @Override
    public Object getObject(final StructStore<?> store) {
        return codec.getObject(valueOf(store));
    }

    @Override
    public Object getMember(final StructStore<?> store) {
        // Returns what the codec reports for the nested object, not a member of the outer store
        // itself.
        return codec.getMember(valueOf(store));
    }
}
