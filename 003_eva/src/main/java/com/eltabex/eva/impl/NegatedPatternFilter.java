/*
 * Row filter for a NOT LIKE condition: it keeps rows whose string slot does not match a compiled
 * pattern and lets null values pass. The matcher comes from CompiledMatcherHolder, built from the
 * pattern text and the LikeSpec.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

/**
 * A compiled NOT LIKE pattern against an {@link ArrayInf} store slot.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class NegatedPatternFilter extends CompiledMatcherHolder implements ArrayInfFilter{
    /** The arrayinf index of restricted property */
    private final int index;

    public NegatedPatternFilter(int index, String value, Conditions.LikeSpec condition){
        super(value, condition);
        // A negative index is rejected when the filter is built, before any row is read.
        if (index < 0){
            throw new IllegalArgumentException("[iCeSr1001]");
        }
        this.index = index;
    }

    @Override
    public boolean filter(ArrayInf meta, ArrayInf t) {
        // A missing row is excluded, but a row whose value is null passes, just as a null value
        // does in filterDirectly.
        if (t == null){
            return false;
        }

        String val = t.getStr(index);

        if (val == null){
            return true;
        }

        return !this.matcher.match(val);
    }

    @Override
    public boolean filterDirectly(ArrayInf meta,Object t) {
        // note: hard cast to String
        if (t == null){
            return true;
        }

        // A non-null value that is not a String throws ClassCastException.
        return !this.matcher.match((String)t);
    }

    @Override
    public int weight() {
        // The weight is derived from OP.NOT_LIKE, so it follows any change to that operator's
        // weight.
        return OP.NOT_LIKE.weight() + 1;
    }
}
