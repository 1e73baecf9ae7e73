/*
 * Converts between a String and a ByteBuf. to encodes the text with the platform default charset
 * and wraps those bytes through HeapByteBuf.Wrap. from decodes only the buffer's unread region
 * back to text. Null maps to null in both directions.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class StringByteBufConverter extends WeightedConverter<String, ByteBuf> {

    private final Condition<String> stringCondition = getCondition(String.class);
    private final Condition<ByteBuf> byteBufCondition = getCondition(ByteBuf.class);

    @Override
    public ByteBuf to(String string) {
        if (string == null) {
            return null;
        }
        return HeapByteBuf.Wrap(string.getBytes());
    }

    @Override
    public Condition<String> getInCondition() {
        return stringCondition;
    }

    @Override
    public Condition<ByteBuf> getOutCondition() {
        return byteBufCondition;
    }

    @Override
    public String from(ByteBuf buf) {
        if (buf == null) {
            return null;
        }
        // Decodes Remaining bytes starting at PositionOffset in the backing array, so offset 4
        // with 3 remaining reads indexes 4 to 6. A MonitoredBuf supplies its array through
        // GlimpseArray instead of Array.
        return new String(buf instanceof MonitoredBuf ? ((MonitoredBuf) buf).GlimpseArray() : buf.Array(), buf.PositionOffset(), buf.Remaining());
    }
}
