/*
 * Wraps a RetrievingComparator to sort in the opposite order. compare swaps its arguments before
 * delegating, while each getter and getMember passes straight through, so the values read stay the
 * same and only the ordering flips. Because it implements ReverseMarker, code can detect a
 * reversed wrapper by its type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ReversedComparator<T> implements
        RetrievingComparator<T>,
        ReverseMarker {

    private final RetrievingComparator<T> delegate;

    public ReversedComparator(RetrievingComparator<T> delegate) {
        // A null delegate is rejected here, so it fails at construction rather than on the first
        // compare or get call.
        if (delegate == null) {
            throw new IllegalArgumentException("[iStIr1001]parameter null");
        }
        this.delegate = delegate;
    }

    @Override
    public int compare(T o1, T o2) {
        // Swapping the arguments instead of negating the result avoids -Integer.MIN_VALUE, which
        // overflows and stays negative.
        return delegate.compare(o2, o1);
    }

    @Override
    public Object getObject(T obj) {
        return delegate.getObject(obj);
    }

    @Override
    public boolean getBoolean(T obj) { 
        return delegate.getBoolean(obj); 
    }

    @Override
    public byte getByte(T obj) { 
        return delegate.getByte(obj); 
    }

    @Override
    public byte[] getBytes(T obj) { 
        return delegate.getBytes(obj); 
    }

    @Override
    public char getChar(T obj) { 
        return delegate.getChar(obj); 
    }

    @Override
    public Date getDate(T obj) { 
        return delegate.getDate(obj); 
    }

    @Override
    public double getDouble(T obj) { 
        return delegate.getDouble(obj); 
    }

    @Override
    public float getFloat(T obj) { 
        return delegate.getFloat(obj); 
    }

    @Override
    public int getInt(T obj) { 
        return delegate.getInt(obj); 
    }

    @Override
    public long getLong(T obj) { 
        return delegate.getLong(obj);
    }

    @Override
    public short getShort(T obj) { 
        return delegate.getShort(obj); 
    }

    @Override
    public String getString(T obj) { 
        return delegate.getString(obj);
    }

    @Override
    public Object getMember(T obj) {
        return delegate.getMember(obj);
    }

}
