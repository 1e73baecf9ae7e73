/*
 * Converts a BigDecimal to an 8-byte double encoding in the inherited byte order and back, passing
 * null through as null in both directions. Apart from the class check, equals and hashCode look
 * only at order, so instances with the same order compare equal and hash alike.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigDecimal;

/**
 * A converter, consists into converting a {@link BigDecimal} and a {@link ByteOrder} to and from a byte array.
 *
 * @see BigDecimal
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigDecimalByteArrayConverter extends ConverterWithByteOrderSetting<BigDecimal, byte[]> {

    private final Condition<BigDecimal> bigDecimalCondition = getCondition(BigDecimal.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(BigDecimal input) {
        if (input == null) {
            return null;
        }
        // doubleValue narrows the value first, so only the nearest double is stored; 0.1 decodes
        // back as 0.1000000000000000055511151231257827021181583404541015625 because new
        // BigDecimal(double) keeps the exact binary value.
        return ByteBufOP.ReplaceDouble(new byte[8], 0, order, input.doubleValue());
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
    public BigDecimal from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Reads from offset 0 in this converter's order, so bytes must have been written with the
        // same order to decode to the same number.
        return new BigDecimal(ByteBufOP.GlimpseDouble(bytes, 0, order));
    }

    public int hashCode() {
        return order.hashCode() + BigDecimal.class.hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof BigDecimalByteArrayConverter)) {
            return false;
        }
        BigDecimalByteArrayConverter converter = (BigDecimalByteArrayConverter) o;
        // order is compared by reference, matching the order.hashCode used in hashCode.
        if(order == converter.order) {
            return true;
        }
        return false;
    }
}
