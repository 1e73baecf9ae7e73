/*
 * Encodes a Character as a two-byte array laid out by the inherited byte order, and decodes it
 * with the same order. Both sides must therefore share that setting. Null is written as the zero
 * char, and a null array reads as the zero char. equals and hashCode depend only on the order.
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
public class CharacterByteArrayConverter extends ConverterWithByteOrderSetting<Character, byte[]> {
    private final Condition<Character> characterCondition = getCondition(Character.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Character data) {
        // A char is 16 bits, so a two-byte buffer is filled from offset 0.
        return ByteBufOP.ReplaceChar(new byte[2], 0, order, data == null ? 0 : data);
    }

    @Override
    public Condition<Character> getInCondition() {
        return characterCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Character from(byte[] object) {
        return object == null ? 0 : ByteBufOP.GlimpseChar(object, 0, order);
    }

    @Override
    public int hashCode() {
        // Adds Character.class to the order's hash so converters that compare equal, and so share
        // an order, also share a hash.
        return order.hashCode() + Character.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof CharacterByteArrayConverter))
            return false;

        CharacterByteArrayConverter converter = (CharacterByteArrayConverter) obj;

        // The order is compared by reference, so two converters match only when they hold the same
        // order object.
        return order == converter.order;
    }
}
