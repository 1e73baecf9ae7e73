/*
 * Adapts a comparator that works on StructStore values so it can compare and read typed view
 * objects. Each method unwraps its argument through ObjectView.$getStore() and forwards the store
 * to the same-named method of the delegate, turning a null argument into a null store.
 * getRetriever hands out that same delegate, so comparing and retrieving both read through one
 * underlying comparator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
class DelegatingStoreComparator<T>
        implements RetrievingComparator<T>, TypedRetrieverProvider<StructStore<T>>
{
    /**
     * Shared by every call and never replaced after construction; subclasses read it directly.
     */
    protected final RetrievingComparator<StructStore<?>> delegate;

    public DelegatingStoreComparator(RetrievingComparator<StructStore<?>> delegate) {
        this.delegate = delegate;
    }

    /**
     * The raw cast assumes the delegate also implements TypedRetriever; if it does not, a
     * ClassCastException is thrown here when this is called.
     */
    @SuppressWarnings("unchecked")
    @Override
    public TypedRetriever<StructStore<T>> getRetriever()
    {
        return (TypedRetriever) delegate;
    }

    @Override
    public final int compare(T first, T second)
    {
        // Each non-null argument must be an ObjectView, or the cast throws ClassCastException; a
        // null argument becomes a null store, so the delegate decides where nulls sort.
        StructStore<?> store1 = (first == null) ? null : ((ObjectView) first).$getStore();
        StructStore<?> store2 = (second == null) ? null : ((ObjectView) second).$getStore();
        return delegate.compare(store1, store2);
    }

    @Override
    public final Object getObject(T value)
    {
        // Same unwrapping as compare; each typed getter below repeats it for its own value type.
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getObject(store1);
    }

    @Override
    public boolean getBoolean(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getBoolean(store1);
    }

    @Override
    public byte getByte(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getByte(store1);
    }

    @Override
    public byte[] getBytes(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getBytes(store1);
    }

    @Override
    public char getChar(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getChar(store1);
    }

    @Override
    public Date getDate(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getDate(store1);
    }

    @Override
    public double getDouble(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getDouble(store1);
    }

    @Override
    public float getFloat(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getFloat(store1);
    }

    @Override
    public int getInt(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getInt(store1);
    }

    @Override
    public long getLong(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getLong(store1);
    }

    @Override
    public short getShort(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getShort(store1);
    }

    @Override
    public String getString(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getString(store1);
    }

    /**
     * The unwrapped store is passed on unchanged, so the delegate decides which member is
     * returned.
     */
    @Override
    public Object getMember(T value)
    {
        StructStore<?> store1 = (value == null) ? null : ((ObjectView) value).$getStore();
        return delegate.getMember(store1);
    }
}
