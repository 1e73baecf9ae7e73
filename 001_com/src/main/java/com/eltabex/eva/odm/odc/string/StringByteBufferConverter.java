package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.nio.ByteBuffer;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class StringByteBufferConverter extends WeightedConverter<String, ByteBuffer> {

    private final Condition<String> stringCondition = getCondition(String.class);
    private final Condition<ByteBuffer> byteBufferCondition = getCondition(ByteBuffer.class);

    @Override
    public ByteBuffer to(String string) {
        if (string == null) {
            return null;
        }
        // Wraps without copying, so the buffer starts at position 0 with the whole array
        // remaining.
        return ByteBuffer.wrap(string.getBytes());
    }

    @Override
    public Condition<String> getInCondition() {
        return stringCondition;
    }

    @Override
    public Condition<ByteBuffer> getOutCondition() {
        return byteBufferCondition;
    }

    @Override
    public String from(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        // arrayOffset is added for slices, e.g. arrayOffset 4 and position 2 read from index 6.
        // The buffer's position is not moved.
        if (buffer.hasArray()) {
            return new String(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
        }
        // Direct or read-only buffers have no accessible array, so the bytes are copied out.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return new String(bytes);
    }
}
