/*
 * Maps Boolean to Float as 1.0f for true and 0.0f for false, and back by reading any value other
 * than zero as true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanFloatConverter extends WeightedConverter<Boolean, Float> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Float> outCondition = getCondition(Float.class);

    @Override
    public Float to(Boolean data) {
        // Null counts as false, so the result is 0.0f and is never null.
        return (float) (data != null && data ? 1 : 0);
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Float> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Float object) {
        // -0f compares equal to 0f and gives false; both NaN and 0.001f give true.
        return object != null && object != 0f;
    }
}
