/*
 * Maps Boolean to Short as 1 for true and 0 for false, and back by reading any nonzero short as
 * true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanShortConverter extends WeightedConverter<Boolean, Short> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Short> outCondition = getCondition(Short.class);

    @Override
    public Short to(Boolean data) {
        // Null is treated like false, so this never returns null, and from(to(null)) gives false.
        return (short) (data != null && data ? 1 : 0);
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Short> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Short object) {
        // The Short is unboxed and compared with the int 0, so (short) -1 gives true and only 0 or
        // null give false.
        return object != null && object != 0;
    }
}
