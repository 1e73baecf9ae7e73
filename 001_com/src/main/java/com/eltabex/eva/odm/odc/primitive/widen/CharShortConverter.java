/*
 * Reinterprets the sixteen bits of a Character as a signed Short, and back. A null maps to zero in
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
public class CharShortConverter extends WidenConverter<Character, Short> {

    private final Condition<Character> inCondition = getCondition(Character.class);
    private final Condition<Short> outCondition = getCondition(Short.class);

    @Override
    public Character from(Short out) {
        // The same bits are read as unsigned, so short -1 becomes char 65535.
        return out == null ? 0 : (char) out.shortValue();
    }

    @Override
    public Condition<Character> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Short> getOutCondition() {
        return outCondition;
    }

    @Override
    public Short to(Character in) {
        // Code units above 32767 turn negative, so char 40000 gives -25536. The from method turns
        // that back into 40000, so all sixteen bits survive a round trip.
        return in == null ? 0 : (short) ((char) in);
    }

}
