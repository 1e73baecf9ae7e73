/*
 * Serializes a double array as consecutive eight-byte values in the inherited byte order and
 * rebuilds it from such bytes, with null staying null both ways. Bytes from to decode through from
 * to the same doubles. Two converters are equal when they hold the same byte order object.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class DoubleArrayBytesConverter extends ConverterWithByteOrderSetting<double[], byte[]> {
    private final Condition<double[]> inCondition;
    private final Condition<byte[]> outCondition;

    public DoubleArrayBytesConverter() { this.inCondition = getCondition(double[].class); this.outCondition = getCondition(byte[].class); }

    @Override
    public byte[] to(final double[] array) {
        if (array == null) return null;

        int length;
        byte[] buf;
        // An empty input returns a shared empty array; otherwise each double takes 8 bytes, so 3
        // values need 24.
        if ((length = array.length) == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
        else buf = new byte[length << 3];

        for (int i = 0; i < length; ++i) ByteBufOP.ReplaceDouble(buf, i << 3, order, array[i]);

        return buf;
    }

    @Override
    public Condition<double[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public double[] from(final byte[] buf) {
        if (buf == null) return null;

        int length;
        double[] array;
        // Shifting right by 3 divides by 8 and drops leftover bytes, so 20 bytes give 2 doubles
        // and fewer than 8 give the shared empty array.
        if ((length = buf.length >> 3) == 0) return GeneratorUtil.EMPTY_DOUBLE_ARR;
        else array = new double[length];

        // Value i sits at offset i * 8, matching the layout that to writes.
        for (int i = 0; i < length; ++i) array[i] = ByteBufOP.GlimpseDouble(buf, i << 3, order);

        return array;
    }

    @Override
    public int hashCode() { return order.hashCode() + double[].class.hashCode(); }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof DoubleArrayBytesConverter)) return false;
        return order == ((DoubleArrayBytesConverter) object).order;
    }
}
