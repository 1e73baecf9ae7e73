/*
 * Packs a Long[] into a byte[] at eight bytes per element and unpacks it again. ByteBufOP reads
 * and writes each long in the byte order held by the inherited order field. Null passes through as
 * null in both directions. For empty input, to hands back the shared empty array from
 * GeneratorUtil.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class LongArrayBytesConverter extends ConverterWithByteOrderSetting<Long[], byte[]> {
    private final Condition<Long[]> inCondition;
    private final Condition<byte[]> outCondition;

    public LongArrayBytesConverter() {
        this.inCondition = getCondition(Long[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Long[] longs) {
        if (longs == null) {
            return null;
        }

        final int len;
        if ((len = longs.length) == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Element i starts at offset i*8, so three longs need 24 bytes.
        byte[] temp = new byte[len << 3];
        for (int i = 0; i < len; i++) {
            ByteBufOP.ReplaceLong(temp, i << 3, order, longs[i]);
        }

        return temp;
    }

    @Override
    public Condition<Long[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Long[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        // The shift keeps only whole eight-byte groups: 12 bytes give 1 long, and 4 are ignored.
        // The order must be the same one used when encoding.
        Long[] temp = new Long[len = out.length >> 3];
        for (int i = 0; i < len; i++) {
            temp[i] = ByteBufOP.GlimpseLong(out, i << 3, order);
        }

        return temp;
    }

    @Override
    public int hashCode() {
        return this.order.hashCode() + Long[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LongArrayBytesConverter)) {
            return false;
        }

        LongArrayBytesConverter temp = (LongArrayBytesConverter)obj;
        // Only the order, compared by reference, decides equality. hashCode adds that order's hash
        // to the Long[] class hash, so equal instances hash alike.
        if (this.order == temp.order) {
            return true;
        }

        return false;
    }
}
