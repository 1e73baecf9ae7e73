/*
 * Packs a char array into bytes and back, two bytes per char in the inherited byte order, with
 * null mapping to null in both directions. Bytes from to decode through from to the same chars.
 * Equality and hashing depend only on the byte order, since the class carries no other state.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class CharArrayBytesConverter extends ConverterWithByteOrderSetting<char[], byte[]> {
    private final Condition<char[]> inCondition;
    private final Condition<byte[]> outCondition;

    public CharArrayBytesConverter() { this.inCondition = getCondition(char[].class); this.outCondition = getCondition(byte[].class); }

    @Override
    public byte[] to(final char[] array) {
        if (array == null) return null;

        int length;
        byte[] buf;
        // An empty input returns a shared empty array instead of allocating; otherwise the buffer
        // is twice the char count, so 5 chars take 10 bytes.
        if ((length = array.length) == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
        else buf = new byte[length << 1];

        for (int i = 0; i < length; ++i) ByteBufOP.ReplaceChar(buf, i << 1, order, array[i]);

        return buf;
    }

    @Override
    public Condition<char[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public char[] from(final byte[] buf) {
        if (buf == null) return null;

        int length;
        char[] array;
        // Shifting right halves the length and drops an odd final byte, so 7 bytes decode to 3
        // chars and a single byte gives the shared empty array.
        if ((length = buf.length >> 1) == 0) return GeneratorUtil.EMPTY_CHAR_ARR;
        else array = new char[length];

        // Char i is read from offset i * 2, the same offset to wrote it at.
        for (int i = 0; i < length; ++i) array[i] = ByteBufOP.GlimpseChar(buf, i << 1, order);

        return array;
    }

    @Override
    public int hashCode() { return order.hashCode() + char[].class.hashCode(); }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof CharArrayBytesConverter)) return false;
        return order == ((CharArrayBytesConverter) object).order;
    }
}
