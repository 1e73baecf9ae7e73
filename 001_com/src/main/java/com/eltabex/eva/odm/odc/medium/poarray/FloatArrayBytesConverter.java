/*
 * Serializes a float array as consecutive four-byte values in the inherited byte order and
 * rebuilds it from such bytes, with null staying null both ways. Bytes from to decode through from
 * to the same floats. Two converters are equal when they hold the same byte order object.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class FloatArrayBytesConverter extends ConverterWithByteOrderSetting<float[], byte[]> {
    private final Condition<float[]> inCondition;
    private final Condition<byte[]> outCondition;

    public FloatArrayBytesConverter() { this.inCondition = getCondition(float[].class); this.outCondition = getCondition(byte[].class); }

    @Override
    public byte[] to(final float[] array) {
        if (array == null) return null;

        byte[] buf;
        int length;
        // An empty input returns a shared empty array; otherwise each float takes 4 bytes, so 6
        // values need 24.
        if ((length = array.length) == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
        else buf = new byte[length << 2];

        for (int i = 0; i < length; ++i) ByteBufOP.ReplaceFloat(buf, i << 2, order, array[i]);

        return buf;
    }

    @Override
    public Condition<float[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public float[] from(final byte[] buf) {
        if (buf == null) return null;

        int length;
        float[] array;
        // Shifting right by 2 divides by 4 and drops leftover bytes, so 10 bytes give 2 floats and
        // fewer than 4 give the shared empty array.
        if ((length = buf.length >> 2) == 0) return GeneratorUtil.EMPTY_FLOAT_ARR;
        else array = new float[length];

        // Value i sits at offset i * 4, matching the layout that to writes.
        for (int i = 0; i < length; ++i) array[i] = ByteBufOP.GlimpseFloat(buf, i << 2, order);

        return array;
    }

    @Override
    public int hashCode() { return order.hashCode() + float[].class.hashCode(); }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof FloatArrayBytesConverter)) return false;
        return order == ((FloatArrayBytesConverter) object).order;
    }

}
