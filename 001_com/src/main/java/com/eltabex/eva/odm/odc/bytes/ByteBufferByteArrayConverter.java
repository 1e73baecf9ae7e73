package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.nio.ByteBuffer;

/**
 * Converts between java.nio.ByteBuffer and byte[]. Null converts to null both ways.
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufferByteArrayConverter extends BetterConversion<ByteBuffer, byte[]> {
    private final Condition<ByteBuffer> inCondition;

    private final Condition<byte[]> outCondition;

    public ByteBufferByteArrayConverter() {
        this.inCondition = getCondition(ByteBuffer.class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(final ByteBuffer src) {
        if (src == null) {
            return null;
        }
        // The remaining bytes, position to limit, are copied into a new array through a duplicate,
        // so direct and read-only buffers work and the buffer's position does not move.
        final byte[] res = new byte[src.remaining()];
        src.duplicate().get(res);
        return res;
    }

    @Override
    public Condition<ByteBuffer> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public ByteBuffer from(final byte[] src) {
        if (src == null) {
            return null;
        }
        // wrap shares src, with position 0 and limit equal to src.length. Writes through either
        // one show in the other.
        return ByteBuffer.wrap(src);
    }
}
