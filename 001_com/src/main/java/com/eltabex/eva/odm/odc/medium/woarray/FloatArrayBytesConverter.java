/*
 * Packs a Float[] into a byte[] at four bytes per element and unpacks it again. Each value passes
 * through ByteBufOP in the byte order held by the inherited order field. Values come back
 * unchanged only if to and from run with the same order.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class FloatArrayBytesConverter extends ConverterWithByteOrderSetting<Float[], byte[]> {
    private final Condition<Float[]> inCondition;
    private final Condition<byte[]> outCondition;

    public FloatArrayBytesConverter() {
        this.inCondition = getCondition(Float[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Float[] floats) {
        if (floats == null) {
            return null;
        }

        final int len;
        if ((len = floats.length) == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Element i starts at offset i*4, so three floats fill 12 bytes, at offsets 0, 4 and 8.
        byte[] temp = new byte[len << 2];
        for (int i = 0; i < len; i++) {
            ByteBufOP.ReplaceFloat(temp, i << 2, order, floats[i]);
        }

        return temp;
    }

    @Override
    public Condition<Float[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Float[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        // The shift drops any remainder: 7 bytes give 1 float, and the last 3 are ignored. Empty
        // input yields a new empty Float[] rather than a shared one.
        Float[] temp = new Float[len = out.length >> 2];
        for (int i = 0; i < len; i++) {
            temp[i] = ByteBufOP.GlimpseFloat(out, i << 2, order);
        }

        return temp;
    }

    @Override
    public int hashCode() {
        return this.order.hashCode() + Float[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FloatArrayBytesConverter)) {
            return false;
        }

        FloatArrayBytesConverter temp = (FloatArrayBytesConverter)obj;
        // Equality rests on the order alone, compared by reference. This agrees with hashCode,
        // since both look only at the order and the fixed class.
        if (this.order == temp.order) {
            return true;
        }

        return false;
    }
}
