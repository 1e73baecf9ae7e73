/*
 * Serializes a long array as consecutive eight-byte values in the inherited byte order and
 * rebuilds it from such bytes, with null staying null both ways. Bytes from to decode through from
 * to the same longs. Two converters are equal when they hold the same byte order object.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class LongArrayBytesConverter extends ConverterWithByteOrderSetting<long[], byte[]> {
    private final Condition<long[]> inCondition;
    private final Condition<byte[]> outCondition;

    public LongArrayBytesConverter() { this.inCondition = getCondition(long[].class); this.outCondition = getCondition(byte[].class); }

    @Override
    public byte[] to(final long[] array) {
        if (array == null) return null;

        int length;
        byte[] buf;
        // An empty input returns a shared empty array; otherwise each long takes 8 bytes, so 4
        // values need 32.
        if ((length = array.length) == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
        else buf = new byte[length << 3];

        for (int i = 0; i < length; ++i) ByteBufOP.ReplaceLong(buf, i << 3, order, array[i]);

        return buf;
    }

    @Override
    public Condition<long[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public long[] from(final byte[] buf) {
        if (buf == null) return null;

        int length;
        long[] array;
        // Shifting right by 3 divides by 8 and drops leftover bytes, so 30 bytes give 3 longs and
        // fewer than 8 give the shared empty array.
        if ((length = buf.length >> 3) == 0) return GeneratorUtil.EMPTY_LONG_ARR;
        else array = new long[length];

        // Value i sits at offset i * 8, matching the layout that to writes.
        for (int i = 0; i < length; ++i) array[i] = ByteBufOP.GlimpseLong(buf, i << 3, order);

        return array;
    }

    @Override
    public int hashCode() { return order.hashCode() + long[].class.hashCode(); }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof LongArrayBytesConverter)) return false;
        return order == ((LongArrayBytesConverter) object).order;
    }
}
