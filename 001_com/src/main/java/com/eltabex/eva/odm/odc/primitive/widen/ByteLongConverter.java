/*
 * Converts a Byte to a Long and back. A null maps to zero in both directions, and each condition
 * is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteLongConverter extends WidenConverter<Byte, Long> {

    private final Condition<Byte> inCondition = getCondition(Byte.class);
    private final Condition<Long> outCondition = getCondition(Long.class);

    @Override
    public Byte from(Long out) {
        // byteValue keeps the low eight bits of the long, so 256 becomes 0 and 383 becomes 127.
        return out == null ? 0 : out.byteValue();
    }

    @Override
    public Condition<Byte> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return outCondition;
    }

    @Override
    public Long to(Byte in) {
        // Widening is exact, so -128 stays -128.
        return in == null ? 0 : in.longValue();
    }

}
