/*
 * Converts an Integer to a Double and back. A null maps to zero in both directions, and each
 * condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class IntegerDoubleConverter extends WidenConverter2<Integer, Double> {

    private final Condition<Integer> inCondition = getCondition(Integer.class);
    private final Condition<Double> outCondition = getCondition(Double.class);

    @Override
    public Integer from(Double out) {
        // intValue truncates toward zero and saturates, so 2.9 gives 2, 3e9 gives 2147483647 and
        // NaN gives 0.
        return out == null ? 0 : out.intValue();
    }

    @Override
    public Condition<Integer> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Double> getOutCondition() {
        return outCondition;
    }

    @Override
    public Double to(Integer in) {
        // Each int value is exact in a double, so nothing is lost in this direction.
        return in == null ? 0.0 : in.doubleValue();
    }

}
