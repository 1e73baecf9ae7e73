package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Arrays;

/**
 * Converts ByteBuf to byte[] and back. A null input gives null in either direction.
 */
@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufByteArrayConverter extends BetterConversion<ByteBuf, byte[]> {

    private final Condition<ByteBuf> inCondition = getCondition(ByteBuf.class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(ByteBuf data) {
        // A MonitoredBuf is tested first and read through GlimpseArray. Every other ByteBuf goes
        // through Array. Only the Remaining bytes from PositionOffset are copied into a new array.
        return data == null ? null : Arrays.copyOfRange(data instanceof MonitoredBuf ? ((MonitoredBuf) data).GlimpseArray() : data.Array(), data.PositionOffset(), data.PositionOffset() + data.Remaining());
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public ByteBuf from(byte[] object) {
        // HeapByteBuf.Wrap receives the caller's array object itself.
        return object == null ? null : HeapByteBuf.Wrap(object);
    }
}
