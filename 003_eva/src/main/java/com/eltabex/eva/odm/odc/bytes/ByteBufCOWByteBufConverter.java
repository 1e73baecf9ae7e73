/*
 * Wraps any ByteBuf as a MonitoredBuf through COWByteBuf.Wrap, and maps back without any
 * conversion. Null maps to null in both directions.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufCOWByteBufConverter extends WorseConversion<ByteBuf, MonitoredBuf> {

    private final Condition<ByteBuf> inCondition = getCondition(ByteBuf.class);
    private final Condition<MonitoredBuf> outCondition = getCondition(MonitoredBuf.class);

    @Override
    public MonitoredBuf to(ByteBuf data) {
        // The result type is MonitoredBuf, so this relies on COWByteBuf.Wrap handing back one.
        return data == null ? null : COWByteBuf.Wrap(data);
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<MonitoredBuf> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public ByteBuf from(MonitoredBuf object) {
        // MonitoredBuf is usable as the ByteBuf return type, so the same object is returned with
        // no unwrapping. A round trip therefore yields whatever COWByteBuf.Wrap produced.
        return object;
    }
}
