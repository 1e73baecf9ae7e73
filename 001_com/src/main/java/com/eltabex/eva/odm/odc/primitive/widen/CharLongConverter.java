/*
 * Converts a Character to a Long holding its unsigned code unit, and back. A null maps to zero in
 * both directions, and each condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharLongConverter extends WidenConverter<Character, Long> {

    private final Condition<Character> inCondition = getCondition(Character.class);
    private final Condition<Long> outCondition = getCondition(Long.class);

    @Override
    public Character from(Long out) {
        // Only the low sixteen bits survive, so 131137 (2 × 65536 + 65) becomes 'A'.
        return out == null ? 0 : (char) out.shortValue();
    }

    @Override
    public Condition<Character> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return outCondition;
    }

    @Override
    public Long to(Character in) {
        // The char widens without sign extension, so each result lies in 0..65535.
        return in == null ? 0 : (long) in;
    }

}
