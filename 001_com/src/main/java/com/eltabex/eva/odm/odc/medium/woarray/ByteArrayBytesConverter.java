/*
 * Converts between boxed Byte[] and primitive byte[] element by element, with no byte order
 * involved because each value is a single byte. Null passes through as null in both directions.
 * The conditions are built once in the constructor and returned unchanged by the getters.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ByteArrayBytesConverter extends WeightedConverter<Byte[], byte[]> {
    private final Condition<Byte[]> inCondition;
    private final Condition<byte[]> outCondition;

    public ByteArrayBytesConverter() {
        this.inCondition = getCondition(Byte[].class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        final int len;
        if ((len = bytes.length) == 0) {
            // Empty input returns the shared empty array from GeneratorUtil, not a fresh one.
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        byte[] temp = new byte[len];
        for (int i = 0; i < len; i++) {
            temp[i] = bytes[i];
        }

        return temp;
    }

    @Override
    public Condition<Byte[]> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Byte[] from(byte[] out) {
        if (out == null) {
            return null;
        }

        final int len;
        Byte[] temp = new Byte[len = out.length];
        for (int i = 0; i < len; i++) {
            // Byte.valueOf returns a cached instance for every byte value, so no new Byte is
            // allocated here.
            temp[i] = Byte.valueOf(out[i]);
        }

        return temp;
    }
}
