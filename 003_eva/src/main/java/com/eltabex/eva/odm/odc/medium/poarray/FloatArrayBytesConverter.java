/*
 * Converts a float array to bytes at four bytes per float and back through ByteBufOP, always with
 * the byte order the base ConverterWithByteOrderSetting holds. The Condition fields are fixed at
 * construction and serve getInCondition and getOutCondition. Two converters are equal when their
 * orders match, and hashCode follows the same rule.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class FloatArrayBytesConverter extends ConverterWithByteOrderSetting<float[], byte[]> {
    /**
     * Built once from the element classes and reused by both getters.
     */
    private final Condition<float[]> inCondition = getCondition(float[].class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(float[] data) {
        if (data == null)
            return null;
        int length = data.length;
        if (length == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // A float array of length 4 becomes 16 bytes, with element i written at offset i*4.
        byte[] bytes = new byte[length << 2];
        for (int i = 0; i < length; i++) {
            ByteBufOP.ReplaceFloat(bytes, i << 2, order, data[i]);
        }
        return bytes;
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
    public float[] from(byte[] object) {
        if (object == null)
            return null;
        // count floors to whole four-byte groups, so 7 bytes give 1 float. Fewer than 4 bytes
        // return GeneratorUtil.EMPTY_FLOAT_ARR, not a new array and not null.
        int count = object.length >> 2;
        if (count == 0)
            return GeneratorUtil.EMPTY_FLOAT_ARR;
        float[] floats = new float[count];
        for (int index = 0; index < count; index++) {
            floats[index] = ByteBufOP.GlimpseFloat(object, index << 2, order);
        }
        return floats;
    }

    @Override
    public int hashCode() {
        // Uses only the order plus the float[] class hash, so converters that equals treats as the
        // same always hash alike.
        return order.hashCode() + float[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Another converter type or null gives false. Otherwise the result depends only on whether
        // both hold the same ByteOrder constant.
        if (!(obj instanceof FloatArrayBytesConverter))
            return false;
        FloatArrayBytesConverter converter = (FloatArrayBytesConverter) obj;
        return this.order == converter.order;
    }
}
