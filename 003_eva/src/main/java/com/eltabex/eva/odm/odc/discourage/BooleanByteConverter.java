/*
 * Maps Boolean to Byte as 1 for true and 0 for false, and back by reading any nonzero byte as
 * true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanByteConverter extends WeightedConverter<Boolean, Byte> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Byte> outCondition = getCondition(Byte.class);

    @Override
    public Byte to(Boolean data) {
        // Null is folded into false, so this never returns null, and from(to(null)) gives false.
        return (byte) (data != null && data ? 1 : 0);
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Byte> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Byte object) {
        // Both from((byte) 5) and from((byte) -1) give true; only 0 and null give false.
        return object != null && object != 0;
    }
}
