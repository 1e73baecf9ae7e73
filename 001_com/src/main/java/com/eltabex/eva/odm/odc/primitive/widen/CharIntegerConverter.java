/*
 * Converts a Character to an Integer holding its unsigned code unit, and back. A null maps to zero
 * in both directions, and each condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharIntegerConverter extends WidenConverter<Character, Integer> {

    private final Condition<Character> inCondition = getCondition(Character.class);
    private final Condition<Integer> outCondition = getCondition(Integer.class);

    @Override
    public Character from(Integer out) {
        // Only the low sixteen bits survive: 65602 goes to short 66 and then to 'B'.
        return out == null ? 0 : (char) out.shortValue();
    }

    @Override
    public Condition<Character> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Integer> getOutCondition() {
        return outCondition;
    }

    @Override
    public Integer to(Character in) {
        // The char is unboxed and widened without sign extension, so 'A' gives 65 and char 65535
        // gives 65535.
        return in == null ? 0 : (int) in;
    }

}
