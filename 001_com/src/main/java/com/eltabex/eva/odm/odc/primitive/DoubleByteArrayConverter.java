/*
 * Encodes a Double as 8 bytes in the inherited byte order through ByteBufOP and decodes it back,
 * mapping null to 0.0. Apart from the class check, equals and hashCode look only at order, so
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
 * A converter, consists into converting a {@link Double} and a {@link ByteOrder} to and from a byte array.
 *
 * @see Double
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DoubleByteArrayConverter extends ConverterWithByteOrderSetting<Double, byte[]> {

    private final Condition<Double> doubleCondition = getCondition(Double.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Double input) {
        // null is written as 0.0, so a null input and an explicit zero produce the same bytes and
        // cannot be told apart on decode.
        return ByteBufOP.ReplaceDouble(new byte[8], 0, order, input == null ? 0 : input);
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
    public Double from(byte[] bytes) {
        // Reads 8 bytes from offset 0 in this converter's order, so writer and reader must share
        // that order.
        return bytes == null ? 0 : ByteBufOP.GlimpseDouble(bytes, 0, order);
    }

    public int hashCode() {
        // Mixes the value class into the hash alongside order, as the other byte-order converters
        // do with theirs.
        return order.hashCode() + Double.class.hashCode();
    }

    public boolean equals(Object o) {
        if(!(o instanceof DoubleByteArrayConverter)) {
            return false;
        }
        DoubleByteArrayConverter converter = (DoubleByteArrayConverter) o;
        if(order == converter.order) {
            return true;
        }
        return false;
    }
}
