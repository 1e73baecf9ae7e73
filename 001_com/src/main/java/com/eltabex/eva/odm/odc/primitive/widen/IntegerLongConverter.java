/*
 * Converts an Integer to a Long and back. A null maps to zero in both directions, and each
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
public class IntegerLongConverter extends WidenConverter<Integer, Long> {

    private final Condition<Integer> inCondition = getCondition(Integer.class);
    private final Condition<Long> outCondition = getCondition(Long.class);

    @Override
    public Integer from(Long out) {
        // intValue keeps the low 32 bits, so 4294967303 gives 7 and 2147483648 gives -2147483648.
        return out == null ? 0 : out.intValue();
    }

    @Override
    public Condition<Integer> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return outCondition;
    }

    @Override
    public Long to(Integer in) {
        // Widening is exact, so the long always equals the int.
        return in == null ? 0 : in.longValue();
    }

}
