/*
 * Encodes a Long as an 8-byte array in the inherited byte order and decodes it with that order,
 * turning null into zero both ways. Equality and hashing depend only on the order.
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
public class LongByteArrayConverter extends ConverterWithByteOrderSetting<Long, byte[]> {
    private final Condition<Long> longCondition = getCondition(Long.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Long data) {
        // A long takes 64 bits, so the buffer is eight bytes; null encodes exactly like 0L.
        return ByteBufOP.ReplaceLong(new byte[8], 0, order, data == null ? 0 : data);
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
    public Long from(byte[] object) {
        // Decoding uses this converter's order, so the bytes must have been written with the same
        // setting to give back the original value.
        return object == null ? 0 :ByteBufOP.GlimpseLong(object, 0, order);
    }

    @Override
    public int hashCode() {
        // Adds Long.class to the order's hash so converters that compare equal, and so share an
        // order, also share a hash.
        return order.hashCode() + Long.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof LongByteArrayConverter))
            return false;

        LongByteArrayConverter converter = (LongByteArrayConverter) obj;

        return order == converter.order;
    }
}
