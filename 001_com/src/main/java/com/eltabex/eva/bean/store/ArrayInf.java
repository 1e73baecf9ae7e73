/*
 * Store of values split into twelve kinds, each read and written by an index within that kind and
 * sized by a count method, joined with source setting, copying and ordering from its supertypes.
 */
package com.eltabex.eva.bean.store;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.ConcreteFAndMSourceSetting;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.withkey.store.ContentComparable;
import com.eltabex.eva.util.Copyable;

import java.util.Date;

/**
 * @param <T> concreteFAndMSource type
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ArrayInf<T> extends ConcreteFAndMSourceSetting<T>, WithArrayInf<T>, ContentComparable<ArrayInf<T>>,
        Copyable<ArrayInf<T>>, Comparable<ArrayInf<T>> {

    /**
     * AbstractBeanStoreInf shares values by reference here and deep-copies Copyable ones in
     * $deepCopy.
     */
    void $shallowCopy(final ArrayInf<T> that);

    void $deepCopy(final ArrayInf<T> that);

    /**
     * The index counts within one kind only, so getInt(0) and getStr(0) address different
     * properties; AbstractBeanStoreInf reads indices 0 up to the matching count minus one.
     */
    boolean getBool(final int index);

    byte getByte(final int index);

    char getChar(final int index);

    short getShort(final int index);

    int getInt(final int index);

    long getLong(final int index);

    float getFloat(final int index);

    double getDouble(final int index);

    String getStr(final int index);

    byte[] getBytes(final int index);

    Date getDate(final int index);

    Object getObj(final int index);

    void setBool(final int index, final boolean value);

    void setByte(final int index, final byte value);

    void setChar(final int index, final char value);

    void setShort(final int index, final short value);

    void setInt(final int index, final int value);

    void setLong(final int index, final long value);

    void setFloat(final int index, final float value);

    void setDouble(final int index, final double value);

    void setStr(final int index, final String value);

    void setBytes(final int index, final byte[] value);

    void setDate(final int index, final Date value);

    void setObj(final int index, final Object value);

    // Number of stored values of each kind.

    int bools();

    int bytes();

    int chars();

    int shorts();

    int ints();

    int longs();

    int floats();

    int doubles();

    int strs();

    int bytess();

    int dates();

    int objs();

    /**
     * Total number of properties; AbstractBeanStoreInf takes it from its property set rather than
     * from the per-kind counts.
     */
    int size();

}
