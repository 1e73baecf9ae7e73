/*
 * Packs a Short[] into a byte[] at two bytes per element and unpacks it again. Each short passes
 * through ByteBufOP in the byte order held by the inherited order field. The conditions built in
 * the constructor describe the two array types, and the getters return them unchanged.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ShortArrayBytesConverter extends ConverterWithByteOrderSetting<Short[], byte[]> {
    private final Condition<Short[]> inCondition;
    private final Condition<byte[]> outCondition;

    public ShortArrayBytesConverter() {
        this.inCondition = getCondition(Short[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Short[] shorts) {
        if (shorts == null) {
            return null;
        }

        final int len;
        if ((len = shorts.length) == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Element i starts at offset i*2, so four shorts fill bytes 0 to 7.
        byte[] temp = new byte[len << 1];
        for (int i = 0; i < len; i++) {
            ByteBufOP.ReplaceShort(temp, i << 1, order, shorts[i]);
        }

        return temp;
    }

    @Override
    public Condition<Short[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Short[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        // An odd trailing byte is dropped: 9 bytes give 4 shorts. Empty input yields a new empty
        // Short[], unlike to, which returns a shared empty byte array.
        Short[] temp = new Short[len = out.length >> 1];
        for (int i = 0; i < len; i++) {
            temp[i] = ByteBufOP.GlimpseShort(out, i << 1, order);
        }

        return temp;
    }

    @Override
    public int hashCode() {
        return this.order.hashCode() + Short[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShortArrayBytesConverter)) {
            return false;
        }

        ShortArrayBytesConverter temp = (ShortArrayBytesConverter)obj;
        // Instances compare equal exactly when their order fields refer to the same object. This
        // is consistent with hashCode, which depends only on that order and the Short[] class.
        if (this.order == temp.order) {
            return true;
        }

        return false;
    }
}
