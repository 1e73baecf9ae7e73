/*
 * Converts between ByteBuf and java.nio ByteBuffer: to() delegates to the buffer's own
 * toByteBuffer(), and from() passes the ByteBuffer to HeapByteBuf.Wrap. Null maps to null in both
 * directions, and the conditions are built once in the constructor.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.nio.ByteBuffer;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufByteBufferConverter extends WorseConversion<ByteBuf, ByteBuffer> {

    private final Condition<ByteBuf> inCondition;

    private final Condition<ByteBuffer> outCondition;

    public ByteBufByteBufferConverter() {
        this.inCondition = getCondition(ByteBuf.class);
        this.outCondition = getCondition(ByteBuffer.class);
    }

    @Override
    public ByteBuffer to(final ByteBuf src) {
        if (src == null) {
            return null;
        }
        // How much of the buffer the result covers, and whether it shares storage, is decided by
        // toByteBuffer(), not here.
        return src.toByteBuffer();
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<ByteBuffer> getOutCondition() {
        return outCondition;
    }

    @Override
    public ByteBuf from(final ByteBuffer src) {
        if (src == null) {
            return null;
        }
        return HeapByteBuf.Wrap(src);
    }
}
