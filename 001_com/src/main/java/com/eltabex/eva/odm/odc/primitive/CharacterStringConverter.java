/*
 * Converts a Character to a one-character String and takes the first character of a String back,
 * mapping null to char 0.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * A converter, consists into converting a {@link Character} to and from a String.
 *
 * @see Character
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharacterStringConverter extends WeightedConverter<Character, String> {

    private final Condition<Character> characterCondition = getCondition(Character.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Character input) {
        // The ternary is typed char, so null becomes a one-character string holding the zero
        // character, not the digit "0".
        return String.valueOf(input == null ? 0 : input);
    }

    @Override
    public Condition<Character> getInCondition() {
        return characterCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Character from(String string) {
        // Characters after the first are dropped, so "abc" gives 'a'; an empty string throws
        // StringIndexOutOfBoundsException.
        return string == null ? Character.valueOf((char) 0) : Character.valueOf(string.charAt(0));
    }
}
