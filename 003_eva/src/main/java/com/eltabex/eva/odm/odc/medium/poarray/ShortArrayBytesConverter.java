/*
 * Converts a short array to bytes at two bytes per short and back, handing ByteBufOP the byte
 * order kept by ConverterWithByteOrderSetting for every value. The in and out Conditions are fixed
 * at construction and returned by the getters. Equality and hashing look only at the order, so two
 * instances with the same order compare equal.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ShortArrayBytesConverter extends ConverterWithByteOrderSetting<short[], byte[]> {
    /**
     * Computed once per instance from the short[] and byte[] classes and reused by each getter
     * call.
     */
    private final Condition<short[]> inCondition = getCondition(short[].class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(short[] data) {
        if (data == null)
            return null;
        int length = data.length;
        if (length == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per short: a length-5 array becomes 10 bytes, with element i at offset i*2.
        byte[] bytes = new byte[length << 1];
        for (int i = 0; i < length; i++) {
            ByteBufOP.ReplaceShort(bytes, i << 1, order, data[i]);
        }
        return bytes;
    }

    @Override
    public Condition<short[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public short[] from(byte[] object) {
        if (object == null)
            return null;
        // An odd last byte is not decoded, so 9 bytes give 4 shorts. Input of 0 or 1 byte returns
        // GeneratorUtil.EMPTY_SHORT_ARR rather than a fresh array.
        int count = object.length >> 1;
        if (count == 0)
            return GeneratorUtil.EMPTY_SHORT_ARR;
        short[] shorts = new short[count];
        for (int index = 0; index < count; index++) {
            shorts[index] = ByteBufOP.GlimpseShort(object, index << 1, order);
        }
        return shorts;
    }

    @Override
    public int hashCode() {
        // The short[] class hash is added to the order's, and since equal converters share an
        // order their hashes always match.
        return order.hashCode() + short[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a ShortArrayBytesConverter, including null, is unequal. Otherwise
        // the two orders are compared by identity.
        if (!(obj instanceof ShortArrayBytesConverter))
            return false;
        ShortArrayBytesConverter converter = (ShortArrayBytesConverter) obj;
        return this.order == converter.order;
    }
}
