/*
 * Encodes an Integer as a 4-byte array in the inherited byte order and decodes it with the same
 * order. Null maps to zero both ways. equals and hashCode use only the order.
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
public class IntegerByteArrayConverter extends ConverterWithByteOrderSetting<Integer, byte[]> {
    private final Condition<Integer> integerCondition = getCondition(Integer.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Integer data) {
        // Null and 0 yield identical bytes, so a decoded zero cannot tell which one was written.
        return ByteBufOP.ReplaceInt(new byte[4], 0, order, data == null ? 0 : data);
    }

    @Override
    public Condition<Integer> getInCondition() {
        return integerCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Integer from(byte[] object) {
        // Reads from offset 0 using this instance's order; bytes written under a different order
        // decode to a different number.
        return object == null ? 0 : ByteBufOP.GlimpseInt(object, 0, order);
    }

    @Override
    public int hashCode() {
        return order.hashCode() + Integer.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof IntegerByteArrayConverter))
            return false;

        IntegerByteArrayConverter converter = (IntegerByteArrayConverter) obj;

        return order == converter.order;
    }
}
