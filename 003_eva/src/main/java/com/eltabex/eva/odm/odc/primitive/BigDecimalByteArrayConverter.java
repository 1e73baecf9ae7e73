/*
 * Turns BigDecimal values into a fixed 8-byte array by passing them through a double, and reads
 * them back the same way. Both directions use the inherited byte order. equals and hashCode depend
 * only on that order. Null maps to null in both directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigDecimal;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigDecimalByteArrayConverter extends ConverterWithByteOrderSetting<BigDecimal, byte[]> {
    private final Condition<BigDecimal> bigDecimalCondition = getCondition(BigDecimal.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(BigDecimal data) {
        // The value goes through doubleValue, so any digits beyond double precision are rounded
        // before encoding.
        return data == null ? null : ByteBufOP.ReplaceDouble(new byte[8], 0, order, data.doubleValue());
    }

    @Override
    public Condition<BigDecimal> getInCondition() {
        return bigDecimalCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public BigDecimal from(byte[] object) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 written out comes back as
        // 0.1000000000000000055511151231257827021181583404541015625.
        return object == null ? null : new BigDecimal(ByteBufOP.GlimpseDouble(object, 0, order));
    }

    @Override
    public int hashCode() {
        return order.hashCode() + BigDecimal.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof BigDecimalByteArrayConverter))
            return false;

        BigDecimalByteArrayConverter converter = (BigDecimalByteArrayConverter) obj;

        return order == converter.order;
    }
}
