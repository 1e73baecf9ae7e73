/*
 * Converts an int array to bytes at four bytes per int and back, passing the byte order from
 * ConverterWithByteOrderSetting to each ByteBufOP read and write. The in and out Conditions are
 * created with the instance and returned unchanged by the getters. Equality and hash depend solely
 * on that order.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class IntegerArrayBytesConverter extends ConverterWithByteOrderSetting<int[], byte[]> {
    /**
     * Created during construction and returned as-is by each getter, so no Condition is built per
     * call.
     */
    private final Condition<int[]> inCondition = getCondition(int[].class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(int[] data) {
        if (data == null)
            return null;
        int length = data.length;
        if (length == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Four bytes per int: {7, 8} becomes 8 bytes, with 8 written starting at offset 4.
        byte[] bytes = new byte[length << 2];
        for (int i = 0; i < length; i++) {
            ByteBufOP.ReplaceInt(bytes, i << 2, order, data[i]);
        }
        return bytes;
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
    public int[] from(byte[] object) {
        if (object == null)
            return null;
        // A partial final group is skipped, so 10 bytes decode 2 ints. Input shorter than 4 bytes
        // gives the shared GeneratorUtil.EMPTY_INT_ARR.
        int count = object.length >> 2;
        if (count == 0)
            return GeneratorUtil.EMPTY_INT_ARR;
        int[] ints = new int[count];
        for (int index = 0; index < count; index++) {
            ints[index] = ByteBufOP.GlimpseInt(object, index << 2, order);
        }
        return ints;
    }

    @Override
    public int hashCode() {
        // Sums the order's hash and the int[] class hash. Converters with the same order therefore
        // always share a hash, as equals requires.
        return order.hashCode() + int[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Instances of other classes and null compare unequal. Two IntegerArrayBytesConverter
        // objects are equal exactly when their orders are the same constant.
        if (!(obj instanceof IntegerArrayBytesConverter))
            return false;
        IntegerArrayBytesConverter converter = (IntegerArrayBytesConverter) obj;
        return this.order == converter.order;
    }
}
