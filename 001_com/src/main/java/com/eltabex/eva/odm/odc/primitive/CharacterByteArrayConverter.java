/*
 * Encodes a Character as 2 bytes in the inherited byte order through ByteBufOP and decodes it
 * back, mapping null to the zero character. Apart from the class check, equals and hashCode look
 * only at order, so converters with the same order compare equal.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * A converter, consists into converting a {@link Character} and a {@link ByteOrder} to and from a byte array.
 *
 * @see Character
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharacterByteArrayConverter extends ConverterWithByteOrderSetting<Character, byte[]> {

    private final Condition<Character> characterCondition = getCondition(Character.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Character input) {
        // A fresh 2-byte array holds one char per call; a null input writes char 0, so it cannot
        // be told apart from a stored zero character.
        return ByteBufOP.ReplaceChar(new byte[2], 0, order, input == null ? 0 : input);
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
    public Character from(byte[] bytes) {
        // Reads the 2 bytes at offset 0 in this converter's order; bytes written with a different
        // order decode as the byte-swapped char.
        return bytes == null ? 0 : ByteBufOP.GlimpseChar(bytes, 0, order);
    }

    public int hashCode() {
        return order.hashCode() + Character.class.hashCode();
    }

    public boolean equals(Object o) {
        if(!(o instanceof CharacterByteArrayConverter)) {
            return false;
        }
        CharacterByteArrayConverter converter = (CharacterByteArrayConverter) o;
        // order is compared by reference, matching the order.hashCode used in hashCode.
        if(order == converter.order) {
            return true;
        }
        return false;
    }
}
