/*
 * Encodes a Float into a 4-byte array in the inherited byte order and decodes it with the same
 * order. Null is read or written as zero. equals and hashCode depend only on the order, as in the
 * other fixed-width converters here.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatByteArrayConverter extends ConverterWithByteOrderSetting<Float, byte[]> {
    private final Condition<Float> floatCondition = getCondition(Float.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Float data) {
        // A float takes 32 bits, so the buffer is four bytes; for null, the int 0 is widened to
        // 0.0f before encoding.
        return ByteBufOP.ReplaceFloat(new byte[4], 0, order, data == null ? 0 : data);
    }

    @Override
    public Condition<Float> getInCondition() {
        return floatCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Float from(byte[] object) {
        return object == null ? 0 : ByteBufOP.GlimpseFloat(object, 0, order);
    }

    @Override
    public int hashCode() {
        return order.hashCode() + Float.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof FloatByteArrayConverter))
            return false;

        FloatByteArrayConverter converter = (FloatByteArrayConverter) obj;

        // The order is compared by reference, so two instances are equal only when they carry the
        // same order object.
        return order == converter.order;
    }
}
