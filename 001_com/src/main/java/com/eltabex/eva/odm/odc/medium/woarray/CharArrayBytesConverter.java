/*
 * Packs a Character[] into a byte[] at two bytes per element and unpacks it again. Each char goes
 * through ByteBufOP in the byte order held by the inherited order field. A round trip restores the
 * values only when to and from run with the same order.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class CharArrayBytesConverter extends ConverterWithByteOrderSetting<Character[], byte[]> {
    private final Condition<Character[]> inCondition;
    private final Condition<byte[]> outCondition;

    public CharArrayBytesConverter() {
        this.inCondition = getCondition(Character[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Character[] chars) {
        if (chars == null) {
            return null;
        }

        final int len;
        if ((len = chars.length) == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Element i lands at offset i*2, so three chars fill bytes 0 to 5.
        byte[] temp = new byte[len << 1];
        for (int i = 0; i < len; i++) {
            ByteBufOP.ReplaceChar(temp, i << 1, order, chars[i]);
        }

        return temp;
    }

    @Override
    public Condition<Character[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Character[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        // The shift drops an odd trailing byte: 5 bytes give 2 chars, and byte 4 is ignored. Empty
        // input gives a new empty array here, not the shared one that to returns.
        Character[] temp = new Character[len = out.length >> 1];
        for (int i = 0; i < len; i++) {
            temp[i] = ByteBufOP.GlimpseChar(out, i << 1, order);
        }

        return temp;
    }

    @Override
    public int hashCode() {
        return this.order.hashCode() + Character[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CharArrayBytesConverter)) {
            return false;
        }

        CharArrayBytesConverter temp = (CharArrayBytesConverter)obj;
        // Equality rests only on the order, compared by reference. This matches hashCode, which
        // depends only on that order and the Character[] class.
        if (this.order == temp.order) {
            return true;
        }

        return false;
    }
}
