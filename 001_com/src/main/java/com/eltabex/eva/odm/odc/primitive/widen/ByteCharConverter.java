/*
 * Maps a Byte to a Character by casting, and back. A null maps to zero in both directions, and
 * each condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteCharConverter extends WidenConverter<Byte, Character> {

    private final Condition<Byte> inCondition = getCondition(Byte.class);
    private final Condition<Character> outCondition = getCondition(Character.class);

    @Override
    public Byte from(Character out) {
        // The cast keeps only the low eight bits of the char, so char 321 becomes byte 65.
        return out == null ? 0 : (byte) out.charValue();
    }

    @Override
    public Condition<Byte> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Character> getOutCondition() {
        return outCondition;
    }

    @Override
    public Character to(Byte in) {
        // The byte is sign-extended before the cast, so -1 gives char 65535, not 255.
        return in == null ? 0 : (char) in.byteValue();
    }

}
