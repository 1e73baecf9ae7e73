/*
 * Converts a ByteBuf to a byte array holding its unread bytes, and wraps a byte array back into a
 * HeapByteBuf. Both directions map null to null, and the two conditions are fixed in the
 * constructor.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Arrays;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufByteArrayConverter extends BetterConversion<ByteBuf, byte[]> {

    private final Condition<ByteBuf> inCondition;

    private final Condition<byte[]> outCondition;

    public ByteBufByteArrayConverter() {
        this.inCondition = getCondition(ByteBuf.class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(final ByteBuf src) {
        if (src == null) {
            return null;
        }
        // A MonitoredBuf is read through GlimpseArray() rather than Array(). Only the Remaining
        // bytes from PositionOffset are copied into a new array; the position does not move.
        final byte[] array = src instanceof MonitoredBuf ? ((MonitoredBuf) src).GlimpseArray() : src.Array();
        // The range runs from PositionOffset to PositionOffset plus Remaining; for example, an
        // offset of 4 with 10 remaining copies indices 4 to 13 into a 10-byte array.
        return Arrays.copyOfRange(array, src.PositionOffset(), src.PositionOffset() + src.Remaining());
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public ByteBuf from(final byte[] src) {
        if (src == null) {
            return null;
        }
        // The whole array is passed to HeapByteBuf.Wrap, with no offset or length.
        return HeapByteBuf.Wrap(src);
    }
}
