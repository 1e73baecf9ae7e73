/*
 * Converts a ByteBuf to a FixedByteBuf through FixedByteBuf.Wrap. Going back returns the
 * FixedByteBuf itself, since it is already a ByteBuf. The conditions are set once in the
 * constructor.
 */
package com.eltabex.eva.odm.odc.bytes;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.FixedByteBuf;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ByteBufFixedByteBufConverter extends WorseConversion<ByteBuf, FixedByteBuf> {

    private final Condition<ByteBuf> inCondition;

    private final Condition<FixedByteBuf> outCondition;

    public ByteBufFixedByteBufConverter() {
        this.inCondition = getCondition(ByteBuf.class);
        this.outCondition = getCondition(FixedByteBuf.class);
    }

    @Override
    public FixedByteBuf to(final ByteBuf src) {
        if (src == null) {
            return null;
        }
        // Wrapping happens only after the null check, so FixedByteBuf.Wrap never sees null.
        return FixedByteBuf.Wrap(src);
    }

    @Override
    public Condition<ByteBuf> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<FixedByteBuf> getOutCondition() {
        return outCondition;
    }

    @Override
    public ByteBuf from(final FixedByteBuf src) {
        // No copy or wrapper is made, and a null input passes straight through as null.
        return src;
    }
}
