/*
 * Converts a long array to bytes at eight bytes per long and back, passing each value and the byte
 * order inherited from ConverterWithByteOrderSetting to ByteBufOP. Both Condition objects are
 * built once with the instance and returned by their getters. equals and hashCode consider only
 * the order, so same-order instances are interchangeable.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class LongArrayBytesConverter extends ConverterWithByteOrderSetting<long[], byte[]> {
    /**
     * Obtained once from getCondition when the instance is built and shared by every later call to
     * the getters.
     */
    private final Condition<long[]> inCondition = getCondition(long[].class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(long[] data) {
        if (data == null)
            return null;
        int length = data.length;
        if (length == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per long, so 3 longs take 24 bytes, the element at index i written at offset
        // i*8.
        byte[] bytes = new byte[length << 3];
        for (int i = 0; i < length; i++) {
            ByteBufOP.ReplaceLong(bytes, i << 3, order, data[i]);
        }
        return bytes;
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
    public long[] from(byte[] object) {
        if (object == null)
            return null;
        // Leftover bytes after whole groups of eight are ignored, so 15 bytes give 1 long. Under 8
        // bytes returns GeneratorUtil.EMPTY_LONG_ARR.
        int count = object.length >> 3;
        if (count == 0)
            return GeneratorUtil.EMPTY_LONG_ARR;
        long[] longs = new long[count];
        for (int index = 0; index < count; index++) {
            longs[index] = ByteBufOP.GlimpseLong(object, index << 3, order);
        }
        return longs;
    }

    @Override
    public int hashCode() {
        // Built only from the order and the long[] class, so any two converters that equals
        // accepts produce the same value.
        return order.hashCode() + long[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types give false. Otherwise equality depends on the two instances holding
        // the same ByteOrder constant.
        if (!(obj instanceof LongArrayBytesConverter))
            return false;
        LongArrayBytesConverter converter = (LongArrayBytesConverter) obj;
        return this.order == converter.order;
    }
}
