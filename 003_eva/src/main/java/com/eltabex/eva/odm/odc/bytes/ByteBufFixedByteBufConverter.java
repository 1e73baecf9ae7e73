/*
 * Wraps any ByteBuf as a FixedByteBuf through FixedByteBuf.Wrap, and maps back by returning that
 * object unchanged. Null maps to null both ways.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.FixedByteBuf;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufFixedByteBufConverter extends WorseConversion<ByteBuf, FixedByteBuf> {

    private final Condition<ByteBuf> inCondition = getCondition(ByteBuf.class);
    private final Condition<FixedByteBuf> outCondition = getCondition(FixedByteBuf.class);

    @Override
    public FixedByteBuf to(ByteBuf data) {
        return data == null ? null : FixedByteBuf.Wrap(data);
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<FixedByteBuf> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public ByteBuf from(FixedByteBuf object) {
        // A FixedByteBuf already is a ByteBuf, so nothing is unwrapped. A round trip returns the
        // result of FixedByteBuf.Wrap, which need not be the buffer first passed to to.
        return object;
    }
}
