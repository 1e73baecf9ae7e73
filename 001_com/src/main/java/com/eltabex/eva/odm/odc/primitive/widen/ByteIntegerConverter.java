/*
 * Converts a Byte to an Integer and back. A null maps to zero in both directions, and each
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
public class ByteIntegerConverter extends WidenConverter<Byte, Integer> {

    private final Condition<Byte> inCondition = getCondition(Byte.class);
    private final Condition<Integer> outCondition = getCondition(Integer.class);

    @Override
    public Byte from(Integer out) {
        // byteValue keeps the low eight bits, so only -128..127 come back unchanged; 200 comes
        // back as -56.
        return out == null ? 0 : out.byteValue();
    }

    @Override
    public Condition<Byte> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Integer> getOutCondition() {
        return outCondition;
    }

    @Override
    public Integer to(Byte in) {
        // Widening is exact, so each byte maps to the same int value.
        return in == null ? 0 : in.intValue();
    }

}
