/*
 * Packs a Double[] into a byte[] at eight bytes per element and unpacks it again. Each value goes
 * through ByteBufOP in the byte order held by the inherited order field. A round trip restores the
 * values only when to and from use the same order.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class DoubleArrayBytesConverter extends ConverterWithByteOrderSetting<Double[], byte[]> {
    private final Condition<Double[]> inCondition;
    private final Condition<byte[]> outCondition;

    public DoubleArrayBytesConverter() {
        this.inCondition = getCondition(Double[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Double[] doubles) {
        if (doubles == null) {
            return null;
        }

        final int len;
        if ((len = doubles.length) == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Element i starts at offset i*8, so two doubles fill 16 bytes, at offsets 0 and 8.
        byte[] temp = new byte[len << 3];
        for (int i = 0; i < len; i++) {
            ByteBufOP.ReplaceDouble(temp, i << 3, order, doubles[i]);
        }

        return temp;
    }

    @Override
    public Condition<Double[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Double[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        // The shift drops any remainder: 20 bytes give 2 doubles, and the last 4 are ignored.
        // Empty input yields a new empty Double[].
        Double[] temp = new Double[len = out.length >> 3];
        for (int i = 0; i < len; i++) {
            temp[i] = ByteBufOP.GlimpseDouble(out, i << 3, order);
        }

        return temp;
    }

    @Override
    public int hashCode() {
        return this.order.hashCode() + Double[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DoubleArrayBytesConverter)) {
            return false;
        }

        DoubleArrayBytesConverter temp = (DoubleArrayBytesConverter)obj;
        // Only the order, compared by reference, decides equality. This matches hashCode, which
        // adds that order's hash to the Double[] class hash.
        if (this.order == temp.order) {
            return true;
        }

        return false;
    }
}
