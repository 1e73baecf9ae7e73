/*
 * Converts a Byte to a Short and back. A null maps to zero in both directions, and each condition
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
public class ByteShortConverter extends WidenConverter<Byte, Short> {

    private final Condition<Byte> inCondition = getCondition(Byte.class);
    private final Condition<Short> outCondition = getCondition(Short.class);

    @Override
    public Byte from(Short out) {
        // byteValue keeps the low eight bits, so 129 becomes -127.
        return out == null ? 0 : out.byteValue();
    }

    @Override
    public Condition<Byte> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Short> getOutCondition() {
        return outCondition;
    }

    @Override
    public Short to(Byte in) {
        // Widening is exact, so each byte keeps its value and sign.
        return in == null ? 0 : in.shortValue();
    }

}
