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
        // array() returns the whole backing array and ignores position and limit. It throws for
        // read-only or direct buffers.
        return data == null ? null : data.array();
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
