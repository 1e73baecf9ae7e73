/*
 * Converts a ByteBuf to a MonitoredBuf by wrapping it in a COWByteBuf. The reverse direction needs
 * no work, because a MonitoredBuf is already a ByteBuf. The conditions are built once in the
 * constructor.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufCOWByteBufConverter extends WorseConversion<ByteBuf, MonitoredBuf> {

    private final Condition<ByteBuf> inCondition;

    private final Condition<MonitoredBuf> outCondition;

    public ByteBufCOWByteBufConverter() {
        this.inCondition = getCondition(ByteBuf.class);
        this.outCondition = getCondition(MonitoredBuf.class);
    }

    @Override
    public MonitoredBuf to(final ByteBuf src) {
        if (src == null) {
            return null;
        }
        // The null check comes first, so COWByteBuf.Wrap only ever receives a buffer.
        return COWByteBuf.Wrap(src);
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<MonitoredBuf> getOutCondition() {
        return outCondition;
    }

    @Override
    public ByteBuf from(final MonitoredBuf src) {
        // The input is returned unchanged, so a null input gives null here without the explicit
        // check used in to().
        return src;
    }
}
