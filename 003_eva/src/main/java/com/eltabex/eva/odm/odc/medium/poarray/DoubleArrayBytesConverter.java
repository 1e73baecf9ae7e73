/*
 * Converts a double array to bytes at eight bytes per element and back, using the byte order
 * inherited from ConverterWithByteOrderSetting for every ByteBufOP call. The in and out Conditions
 * are created with the object and handed out by the two getters. equals and hashCode look only at
 * that order, so converters with the same order compare equal.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class DoubleArrayBytesConverter extends ConverterWithByteOrderSetting<double[], byte[]> {
    /**
     * Computed once per instance from the array classes, so each getter returns the same object
     * every time.
     */
    private final Condition<double[]> inCondition = getCondition(double[].class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(double[] data) {
        if (data == null)
            return null;
        int length = data.length;
        if (length == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per double: 3 doubles need 24 bytes, the element at index i starting at
        // offset i*8.
        byte[] bytes = new byte[length << 3];
        for (int i = 0; i < length; i++) {
            ByteBufOP.ReplaceDouble(bytes, i << 3, order, data[i]);
        }
        return bytes;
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
    public double[] from(byte[] object) {
        if (object == null)
            return null;
        // Bytes beyond the last full group of eight are ignored, so 20 bytes give 2 doubles. Fewer
        // than 8 bytes return the shared GeneratorUtil empty double array.
        int count = object.length >> 3;
        if (count == 0)
            return GeneratorUtil.EMPTY_DOUBLE_ARR;
        double[] doubles = new double[count];
        for (int index = 0; index < count; index++) {
            doubles[index] = ByteBufOP.GlimpseDouble(object, index << 3, order);
        }
        return doubles;
    }

    @Override
    public int hashCode() {
        // Depends only on the order and the double[] class, matching equals, which compares only
        // the order.
        return order.hashCode() + double[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts only another DoubleArrayBytesConverter. Because the orders are compared with ==,
        // the two ByteOrder constants decide the result.
        if (!(obj instanceof DoubleArrayBytesConverter))
            return false;
        DoubleArrayBytesConverter converter = (DoubleArrayBytesConverter) obj;
        return this.order == converter.order;
    }
}
