/*
 * Encodes a Double into an 8-byte array in the inherited byte order and decodes it with the same
 * order. Zero stands in for null on both sides. equals and hashCode use only the order, so two
 * instances with the same order compare equal.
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
public class DoubleByteArrayConverter extends ConverterWithByteOrderSetting<Double, byte[]> {
    private final Condition<Double> doubleCondition = getCondition(Double.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Double data) {
        // For null input the int 0 is widened to 0.0, so null and 0.0 produce identical bytes.
        return ByteBufOP.ReplaceDouble(new byte[8], 0, order, data == null ? 0 : data);
    }

    @Override
    public Condition<Double> getInCondition() {
        return doubleCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Double from(byte[] object) {
        return object == null ? 0 :ByteBufOP.GlimpseDouble(object, 0, order);
    }

    @Override
    public int hashCode() {
        // Mixes in Double.class so converters that compare equal, and so share an order, also
        // share a hash.
        return order.hashCode() + Double.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof DoubleByteArrayConverter))
            return false;

        DoubleByteArrayConverter converter = (DoubleByteArrayConverter) obj;

        return order == converter.order;
    }
}
