/*
 * Maps Boolean to Integer as 1 for true and 0 for false, and back by reading any nonzero integer
 * as true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanIntegerConverter extends WeightedConverter<Boolean, Integer> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Integer> outCondition = getCondition(Integer.class);

    @Override
    public Integer to(Boolean data) {
        // Null is treated like false, so this never returns null, and from(to(null)) gives false.
        return (data != null && data) ? 1 : 0;
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Integer> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Integer object) {
        // from(2) and from(-7) give true; only 0 and null give false.
        return object != null && object != 0;
    }
}
