/*
 * Converts a Short to a two-byte array and back, using the byte order held in the inherited order
 * field for both directions. A null on either side becomes zero. Two instances are equal when
 * their orders are the same object, and the hash is derived from that order, so equal instances
 * hash alike.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortByteArrayConverter extends ConverterWithByteOrderSetting<Short, byte[]> {

    /**
     * Both conditions are built once per instance from the inherited getCondition and returned
     * unchanged by the getters.
     */
    private final Condition<Short> inCondition = getCondition(Short.class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Short value) {
        // Each call writes the value at offset 0 of a new two-byte array, so callers never share a
        // result array.
        return ByteBufOP.ReplaceShort(new byte[2], 0, order, value == null ? 0 : value);
    }

    @Override
    public Condition<Short> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public Short from(byte[] bytes) {
        return bytes == null ? 0 : ByteBufOP.GlimpseShort(bytes, 0, order);
    }

    @Override
    public int hashCode() {
        return order.hashCode() + Short.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShortByteArrayConverter))
            return false;
        ShortByteArrayConverter converter = (ShortByteArrayConverter) obj;
        if (order == converter.order)
            return true;
        return false;
    }

}
