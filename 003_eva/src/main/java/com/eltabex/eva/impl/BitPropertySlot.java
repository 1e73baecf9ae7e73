/*
 * Describes one property packed into a bit field: besides what PropertySlot keeps, it records the
 * field's starting bit inside its first byte and its width in bits, and derives masks from that
 * width.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class BitPropertySlot<T> extends PropertySlot<T> {

    protected final int bitOffset;
    protected final int bits;

    public BitPropertySlot(
            AnnotationCollector holder,
            int index,
            int capacity,
            String name,
            Method getter,
            Method setter,
            Map<GenericUtil.TypeKey, GenericUtil.TypeValue> genericTypes,
            int byteOffset,
            int bytes,
            int bitOffset,
            int bits,
            ByteOrder byteOrder) {

        super(holder,
                index,
                capacity,
                name,
                getter,
                setter,
                genericTypes,
                byteOffset,
                bytes,
                -1,
                null,
                byteOrder);
        // Negative offsets or widths are rejected; no upper limit is checked here.
        if (bitOffset < 0 || bits < 0)
            throw new IllegalArgumentException("[bC$By1001]parameter out of bound.");
        this.bitOffset = bitOffset;
        this.bits = bits;
    }

    public int getBitOffset() {
        return this.bitOffset;
    }

    public int getBits() {
        return this.bits;
    }

    /**
     * Low-order mask of bits ones: for bits = 3 the shift is 61, giving 7 (binary 111); a width of
     * 0 gives a shift of 64, which Java reduces to 0, so the mask is all ones.
     */
    public long getBitMaskValue() {
        return -1L >>> Long.SIZE - this.bits;
    }

    /**
     * Complement of the mask, for example ~7 for bits = 3, with zeros in the field's low bits and
     * ones everywhere else.
     */
    public long getBitUnmaskValue() {
        return ~(-1l >>> Long.SIZE - this.bits);
    }
}
