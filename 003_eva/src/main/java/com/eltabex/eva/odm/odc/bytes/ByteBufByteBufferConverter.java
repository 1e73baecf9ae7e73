/*
 * Converts a ByteBuf to a java.nio.ByteBuffer and back, with each condition built from the class
 * on its side. Null maps to null in both directions. Otherwise the work goes to the ByteBuf's own
 * toByteBuffer and to HeapByteBuf.Wrap, so whether the result shares the source's bytes is decided
 * there.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.nio.ByteBuffer;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufByteBufferConverter extends WorseConversion<ByteBuf, ByteBuffer> {

    private final Condition<ByteBuf> inCondition = getCondition(ByteBuf.class);
    private final Condition<ByteBuffer> outCondition = getCondition(ByteBuffer.class);

    @Override
    public ByteBuffer to(ByteBuf data) {
        return data == null ? null : data.toByteBuffer();
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<ByteBuffer> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public ByteBuf from(ByteBuffer object) {
        // A ByteBuffer passed here always comes back as a HeapByteBuf, whatever kind of ByteBuf
        // produced it.
        return object == null ? null : HeapByteBuf.Wrap(object);
    }
}
