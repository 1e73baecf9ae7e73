/*
 * Encodes a Float as 4 bytes in the inherited byte order through ByteBufOP and decodes it back,
 * mapping null to 0.0f. Apart from the class check, equals and hashCode look only at order, so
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
 * A converter, consists into converting a {@link Float} and a {@link ByteOrder} to and from a byte array.
 *
 * @see Float
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatByteArrayConverter extends ConverterWithByteOrderSetting<Float, byte[]> {

    private final Condition<Float> floatCondition = getCondition(Float.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Float input) {
        // Four bytes hold one float; null is written as 0, so on decode it is indistinguishable
        // from a stored zero.
        return ByteBufOP.ReplaceFloat(new byte[4], 0, order, input == null ? 0 : input);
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
    public Float from(byte[] bytes) {
        // Reading starts at offset 0 and must use the same order as the writer; a byte-swapped
        // array decodes as a different float.
        return bytes == null ? 0 : ByteBufOP.GlimpseFloat(bytes, 0, order);
    }

    public int hashCode() {
        return order.hashCode() + Float.class.hashCode();
    }

    public boolean equals(Object o) {
        if(!(o instanceof FloatByteArrayConverter)) {
            return false;
        }
        FloatByteArrayConverter converter = (FloatByteArrayConverter) o;
        if(order == converter.order) {
            return true;
        }
        return false;
    }
}
