/*
 * Packs an Integer[] into a byte[] at four bytes per element and unpacks it again. Each int is
 * written and read through ByteBufOP in the byte order held by the inherited order field. For
 * empty input, to returns a shared empty array from GeneratorUtil. Decoding gives back the
 * original ints only if the same order is used both ways.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class IntegerArrayBytesConverter extends ConverterWithByteOrderSetting<Integer[], byte[]> {
    private final Condition<Integer[]> inCondition;
    private final Condition<byte[]> outCondition;

    public IntegerArrayBytesConverter() {
        this.inCondition = getCondition(Integer[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Integer[] ints) {
        if (ints == null) {
            return null;
        }

        final int len;
        if ((len = ints.length) == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Element i starts at offset i*4, so 2 ints take 8 bytes, at offsets 0 and 4.
        byte[] temp = new byte[len << 2];
        for (int i = 0; i < len; i++) {
            ByteBufOP.ReplaceInt(temp, i << 2, order, ints[i]);
        }

        return temp;
    }

    @Override
    public Condition<Integer[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Integer[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        // Any bytes past the last full group of four are ignored: 10 bytes give 2 ints.
        Integer[] temp = new Integer[len = out.length >> 2];
        for (int i = 0; i < len; i++) {
            temp[i] = ByteBufOP.GlimpseInt(out, i << 2, order);
        }

        return temp;
    }

    @Override
    public int hashCode() {
        return this.order.hashCode() + Integer[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntegerArrayBytesConverter)) {
            return false;
        }

        IntegerArrayBytesConverter temp = (IntegerArrayBytesConverter)obj;
        // Two instances are equal exactly when they hold the same order object, which is the same
        // value that hashCode uses.
        if (this.order == temp.order) {
            return true;
        }

        return false;
    }
}
