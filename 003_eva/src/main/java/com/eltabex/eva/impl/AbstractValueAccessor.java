/*
 * Supplies a default for each typed getter that throws UnsupportedOperationException with its own
 * message code. A subclass overrides only the getters for the value types it really holds, and a
 * call for any other type fails at once instead of returning an invented value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

/**
 * Base class for value accessors implementing {@link Operand}. Every typed
 * getter throws {@link UnsupportedOperationException} unless overridden.
 * 
 * @param <T> type of the object values are read from
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractValueAccessor<T> implements Operand<T> {

    /**
     * The getters from getBoolean to getString all follow one pattern: obj is never read, so a
     * null obj still gives the same exception.
     */
    @Override
    public boolean getBoolean(T obj) {
        throw new UnsupportedOperationException("[iStAr1001]");
    }

    @Override
    public byte getByte(T obj) {
        throw new UnsupportedOperationException("[iStAr1002]");
    }

    @Override
    public byte[] getBytes(T obj) {
        throw new UnsupportedOperationException("[iStAr1003]");
    }

    @Override
    public char getChar(T obj) {
        throw new UnsupportedOperationException("[iStAr1004]");
    }

    @Override
    public Date getDate(T obj) {
        throw new UnsupportedOperationException("[iStAr1005]");
    }

    @Override
    public double getDouble(T obj) {
        throw new UnsupportedOperationException("[iStAr1006]");
    }

    @Override
    public float getFloat(T obj) {
        throw new UnsupportedOperationException("[iStAr1007]");
    }

    @Override
    public int getInt(T obj) {
        throw new UnsupportedOperationException("[iStAr1008]");
    }

    @Override
    public long getLong(T obj) {
        throw new UnsupportedOperationException("[iStAr1009]");
    }

    /**
     * getObject also throws here, so a subclass that overrides only primitive getters has no
     * generic Object view unless it overrides this one too.
     */
    @Override
    public Object getObject(T obj) {
        throw new UnsupportedOperationException("[iStAr1010]");
    }

    @Override
    public short getShort(T obj) {
        throw new UnsupportedOperationException("[iStAr1011]");
    }

    @Override
    public String getString(T obj) {
        throw new UnsupportedOperationException("[iStAr1012]");
    }

}
