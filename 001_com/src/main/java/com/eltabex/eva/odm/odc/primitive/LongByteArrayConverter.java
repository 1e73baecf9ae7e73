/*
 * Encodes a Long as 8 bytes in the inherited byte order through ByteBufOP and decodes it back,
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
 * A converter, consists into converting a {@link Long} and a {@link ByteOrder} to and from a byte array.
 *
 * @see Long
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class LongByteArrayConverter extends ConverterWithByteOrderSetting<Long, byte[]> {

    private final Condition<Long> longCondition = getCondition(Long.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Long input) {
        // A long needs the full 8 bytes; null is written as 0 and reads back as 0, not null.
        return ByteBufOP.ReplaceLong(new byte[8], 0, order, input == null ? 0 : input);
    }

    @Override
    public Condition<Long> getInCondition() {
        return longCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Long from(byte[] bytes) {
        // Decodes the 8 bytes at offset 0 in this converter's order, so both ends must share that
        // order.
        return bytes == null ? 0 : ByteBufOP.GlimpseLong(bytes, 0, order);
    }

    public int hashCode() {
        return order.hashCode() + Long.class.hashCode();
    }

    public boolean equals(Object o) {
        if(!(o instanceof LongByteArrayConverter)) {
            return false;
        }
        LongByteArrayConverter converter = (LongByteArrayConverter) o;
        // order is compared by reference, matching the order.hashCode used in hashCode.
        if(order == converter.order) {
            return true;
        }
        return false;
    }
}
