/*
 * Serializes an int array as consecutive four-byte values in the inherited byte order and rebuilds
 * it from such bytes, with null staying null both ways. Bytes from to decode through from to the
 * same ints. Two converters are equal when they hold the same byte order object.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class IntegerArrayBytesConverter extends ConverterWithByteOrderSetting<int[], byte[]> {
    private final Condition<int[]> inCondition;
    private final Condition<byte[]> outCondition;

    public IntegerArrayBytesConverter() { this.inCondition = getCondition(int[].class); this.outCondition = getCondition(byte[].class); }

    @Override
    public byte[] to(final int[] array) {
        if (array == null) return null;

        int length;
        byte[] buf;
        // An empty input returns a shared empty array; otherwise each int takes 4 bytes, so 5
        // values need 20.
        if ((length = array.length) == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
        else buf = new byte[length << 2];

        for (int i = 0; i < length; ++i) ByteBufOP.ReplaceInt(buf, i << 2, order, array[i]);

        return buf;
    }

    @Override
    public Condition<int[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public int[] from(final byte[] buf) {
        if (buf == null) return null;

        int length;
        int[] array;
        // Shifting right by 2 divides by 4 and drops leftover bytes, so 14 bytes give 3 ints and
        // fewer than 4 give the shared empty array.
        if ((length = buf.length >> 2) == 0) return GeneratorUtil.EMPTY_INT_ARR;
        else array = new int[length];

        // Value i sits at offset i * 4, matching the layout that to writes.
        for (int i = 0; i < length; ++i) array[i] = ByteBufOP.GlimpseInt(buf, i << 2, order);

        return array;
    }

    @Override
    public int hashCode() { return order.hashCode() + int[].class.hashCode(); }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof IntegerArrayBytesConverter)) return false;
        return order == ((IntegerArrayBytesConverter) object).order;
    }
}
