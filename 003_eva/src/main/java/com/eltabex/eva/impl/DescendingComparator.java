/*
 * Reverses the sort order of another comparator descriptor by swapping the arguments of compare.
 * Property paths come straight from the delegate, while the field names are reported as one name
 * with a leading minus. Every typed value getter passes the bean to the delegate, which must also
 * be a RetrievingComparator, so this object reads values exactly as the comparator it reverses.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

/**
 * Describe object comparator which takes opposite domain of another describe object comparator.
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DescendingComparator<T> implements DescribedComparator<T>,
        ReverseMarker {

    /**
     * Comparator whose order is reversed; the constructor rejects null, so it is never null.
     */
    private final ComparatorDescriptor<T> delegate;

    private RetrievingComparator<T>[] retrievers;

    private String[] descendingKeys;

    /**
     * Describe object comparator whose sort order takes opposite domain of another comparator.
     * 
     * @param delegate object comparator
     */
    public DescendingComparator(ComparatorDescriptor<T> delegate) {

        if (delegate == null) {
            throw new IllegalArgumentException(
                    "[iStIx1001]parameter null");
        }

        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(T o1, T o2) {
        // Swapping the arguments flips the sign of the result: if the delegate returns -1 for (a,
        // b), this returns the delegate's result for (b, a).
        return delegate.compare(o2, o1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RetrievingComparator<T>[] getComparators() {
        // Built on the first call and cached, so every later call returns the same one-element
        // array holding this object.
        if (retrievers == null) {
            retrievers = new RetrievingComparator[] { this };
        }
        return retrievers;
    }

    @Override
    public TypedProperty<?>[][] getPropertyPaths() {
        return delegate.getPropertyPaths();
    }

    @Override
    public String[] getFieldNames() {
        if (descendingKeys == null) {
            // The key is "-" followed by the delegate's first field name. A delegate reporting
            // no fields makes this throw ArrayIndexOutOfBoundsException.
            descendingKeys = new String[] { new StringBuilder("-").append(delegate.getFieldNames()[0]).toString() };
        }
        // The array is computed once and then returned on every call, so a name such as "price" is
        // reported as "-price" from then on.
        return descendingKeys;
    }

    @Override
    public Object getObject(T bean) {
        // Each getter casts the delegate to RetrievingComparator, so a delegate that does not
        // implement it makes every value getter throw ClassCastException.
        return ((RetrievingComparator<T>) delegate).getObject(bean);
    }

    @Override
    public boolean getBoolean(T bean) {
        return ((RetrievingComparator<T>) delegate).getBoolean(bean);
    }

    @Override
    public byte getByte(T bean) {
        return ((RetrievingComparator<T>) delegate).getByte(bean);
    }

    @Override
    public byte[] getBytes(T bean) {
        return ((RetrievingComparator<T>) delegate).getBytes(bean);
    }

    @Override
    public char getChar(T bean) {
        return ((RetrievingComparator<T>) delegate).getChar(bean);
    }

    @Override
    public Date getDate(T bean) {
        return ((RetrievingComparator<T>) delegate).getDate(bean);
    }

    @Override
    public double getDouble(T bean) {
        return ((RetrievingComparator<T>) delegate).getDouble(bean);
    }

    @Override
    public float getFloat(T bean) {
        return ((RetrievingComparator<T>) delegate).getFloat(bean);
    }

    @Override
    public int getInt(T bean) {
        return ((RetrievingComparator<T>) delegate).getInt(bean);
    }

    @Override
    public long getLong(T bean) {
        return ((RetrievingComparator<T>) delegate).getLong(bean);
    }

    @Override
    public short getShort(T bean) {
        return ((RetrievingComparator<T>) delegate).getShort(bean);
    }

    @Override
    public String getString(T bean) {
        return ((RetrievingComparator<T>) delegate).getString(bean);
    }

    @Override
    public Object getMember(T bean) {
        return ((RetrievingComparator<T>) delegate).getMember(bean);
    }
}
