/*
 * Maps Boolean to Character as the char with code 1 for true or code 0 for false, and back by
 * reading any nonzero char as true.
 */
package com.eltabex.eva.odm.odc.discourage;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.WeightedConverter;

public class BooleanCharacterConverter extends WeightedConverter<Boolean, Character> {

    private final Condition<Boolean> inCondition = getCondition(Boolean.class);
    private final Condition<Character> outCondition = getCondition(Character.class);

    @Override
    public Character to(Boolean data) {
        // These are the control codes 1 and 0, not the digits '1' and '0'. Null gives code 0.
        return (char) (data != null && data ? 1 : 0);
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<Character> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public Boolean from(Character object) {
        // from('0') returns true, because the digit '0' has code 48 and is therefore nonzero.
        return object != null && object != 0;
    }
}
