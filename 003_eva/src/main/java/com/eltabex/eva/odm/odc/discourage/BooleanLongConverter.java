/*
 * Maps Boolean to Long as 1L for true and 0L for false, and back by reading any nonzero long as
 * true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanLongConverter extends WeightedConverter<Boolean, Long> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Long> outCondition = getCondition(Long.class);

    @Override
    public Long to(Boolean data) {
        // Null is folded into false, so the result is never null, and from(to(null)) gives false.
        return (long) (data != null && data ? 1 : 0);
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Long object) {
        // from(Long.MIN_VALUE) gives true; only 0L and null give false.
        return object != null && object != 0L;
    }
}
