/*
 * Encodes an Integer as 4 bytes in the inherited byte order through ByteBufOP and decodes it back,
 * mapping null to 0. Apart from the class check, equals and hashCode look only at order, so
 * converters with the same order compare equal.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * A converter, consists into converting a {@link Integer} and a {@link ByteOrder} to and from a byte array.
 *
 * @see Integer
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class IntegerByteArrayConverter extends ConverterWithByteOrderSetting<Integer, byte[]> {

    private final Condition<Integer> integerCondition = getCondition(Integer.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Integer input) {
        // null is written as 0, so it cannot be told apart from a stored zero when decoded.
        return ByteBufOP.ReplaceInt(new byte[4], 0, order, input == null ? 0 : input);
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
    public Integer from(byte[] bytes) {
        // An int occupies the 4 bytes from offset 0, read in this converter's order; a null array
        // yields 0 instead of null.
        return bytes == null ? 0 : ByteBufOP.GlimpseInt(bytes, 0, order);
    }

    public int hashCode() {
        return order.hashCode() + Integer.class.hashCode();
    }

    public boolean equals(Object o) {
        if(!(o instanceof IntegerByteArrayConverter)) {
            return false;
        }
        IntegerByteArrayConverter converter = (IntegerByteArrayConverter) o;
        // order is compared by reference, so the same order yields equal converters, matching
        // hashCode.
        if(order == converter.order) {
            return true;
        }
        return false;
    }
}
