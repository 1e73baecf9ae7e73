package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.nio.ByteBuffer;

/**
 * Converts ByteBuffer to byte[] and back. A null input gives null in either direction.
 */
@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufferByteArrayConverter extends BetterConversion<ByteBuffer, byte[]> {

    private final Condition<ByteBuffer> inCondition = getCondition(ByteBuffer.class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(ByteBuffer data) {
        if (data == null) return null;
        // The remaining bytes, position to limit, are copied out through a duplicate, so direct and
        // read-only buffers work and the buffer's position does not move.
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        return bytes;
    }

    @Override
    public Condition<ByteBuffer> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public ByteBuffer from(byte[] object) {
        // The wrapped buffer shares the array, so writes through either are seen in both. The
        // buffer starts at position 0 with limit equal to the array length.
        return object == null ? null : ByteBuffer.wrap(object);
    }
}
