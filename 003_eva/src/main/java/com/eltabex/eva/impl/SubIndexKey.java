/*
 * Reads one column of an ArrayInf row as an Object through getObj and passes it to a
 * RetrievingComparator, which does the comparing and each typed conversion. The column position
 * and the comparator are fixed when the key is constructed. Each getX override forwards to an xAt
 * helper, which fetches the raw value, using null when the row itself is null. The helper then
 * calls the matching codec method on that value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Date;

/**
 * <p>
 * Key implementation that delegates comparison and accessor reads to a
 * {@link RetrievingComparator} configured for the column represented by
 * {@link #subIndex}.
 * </p>
 *
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class SubIndexKey
        extends
        AbstractArrayInfItem
{

    /**
     * Performs every comparison and conversion. It receives the raw cell Object, never the row.
     */
    private final RetrievingComparator codec;
    /**
     * Column read from each row with getObj.
     */
    private final int subIndex;

    /**
     * Neither argument is checked here. subIndex is first used when a row is read, and codec when
     * a method is called.
     */
    public SubIndexKey(int subIndex, RetrievingComparator codec)
    {
        super();
        this.subIndex = subIndex;
        this.codec = codec;
    }

    public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
    {
        // A null row stands in as a null value instead of failing. So compareAt(null, row) asks
        // the codec to compare null with that row's cell.
        Object leftValue = left == null ? null : left.getObj(subIndex);
        Object rightValue = right == null ? null : right.getObj(subIndex);
        return codec.compare(leftValue, rightValue);
    }

    public Object objectAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getObject(value);
    }

    public boolean booleanAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getBoolean(value);
    }

    public byte byteAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getByte(value);
    }

    public byte[] bytesAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getBytes(value);
    }

    public char charAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getChar(value);
    }

    public Date dateAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getDate(value);
    }

    public double doubleAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getDouble(value);
    }

    public float floatAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getFloat(value);
    }

    /**
     * The int comes from the codec's conversion of the raw cell. IntSortKeys differs here, since
     * it calls getInt on the row directly.
     */
    public int intAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getInt(value);
    }

    public long longAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getLong(value);
    }

    public short shortAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getShort(value);
    }

    public String stringAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        return codec.getString(value);
    }

    public Object memberAt(ArrayInf<?> row)
    {
        Object value = row == null ? null : row.getObj(subIndex);
        // getMember also goes through the codec, so its result is whatever
        // RetrievingComparator.getMember makes of the cell.
        return codec.getMember(value);
    }

    @Override
    public int compare(ArrayInf<?> left, ArrayInf<?> right)
    {
        // Each override from here on forwards to its xAt helper, so the null handling and the
        // codec call live only in the helpers.
        return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
    }

    @Override
    public Object getObject(ArrayInf<?> row)
    {
        return objectAt((ArrayInf<?>) row);
    }

    @Override
    public Date getDate(ArrayInf<?> row)
    {
        return dateAt((ArrayInf<?>) row);
    }

    @Override
    public byte[] getBytes(ArrayInf<?> row)
    {
        return bytesAt((ArrayInf<?>) row);
    }

    @Override
    public String getString(ArrayInf<?> row)
    {
        return stringAt((ArrayInf<?>) row);
    }

    @Override
    public double getDouble(ArrayInf<?> row)
    {
        return doubleAt((ArrayInf<?>) row);
    }

    @Override
    public float getFloat(ArrayInf<?> row)
    {
        return floatAt((ArrayInf<?>) row);
    }

    @Override
    public long getLong(ArrayInf<?> row)
    {
        return longAt((ArrayInf<?>) row);
    }

    @Override
    public int getInt(ArrayInf<?> row)
    {
        return intAt((ArrayInf<?>) row);
    }

    @Override
    public short getShort(ArrayInf<?> row)
    {
        return shortAt((ArrayInf<?>) row);
    }

    @Override
    public char getChar(ArrayInf<?> row)
    {
        return charAt((ArrayInf<?>) row);
    }

    @Override
    public byte getByte(ArrayInf<?> row)
    {
        return byteAt((ArrayInf<?>) row);
    }

    @Override
    public boolean getBoolean(ArrayInf<?> row)
    {
        return booleanAt((ArrayInf<?>) row);
    }

    @Override
    public Object getMember(ArrayInf<?> row)
    {
        return memberAt((ArrayInf<?>) row);
    }

}
