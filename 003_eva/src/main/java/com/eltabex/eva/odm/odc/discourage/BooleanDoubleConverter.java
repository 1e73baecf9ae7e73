/*
 * Maps Boolean to Double as 1.0 for true and 0.0 for false, and back by reading any value other
 * than zero as true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanDoubleConverter extends WeightedConverter<Boolean, Double> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Double> outCondition = getCondition(Double.class);

    @Override
    public Double to(Boolean data) {
        // Null is read as false here, so the result is 0.0 and never null.
        return (double) (data != null && data ? 1 : 0);
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Double> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Double object) {
        // -0.0 equals 0.0 and so gives false. NaN differs from 0.0 and gives true, as does 0.5.
        return object != null && object != 0.0;
    }
}
