/*
 * Turns a Character into a one-character string and back by taking the first character, mapping
 * null to the zero char.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharacterStringConverter extends WeightedConverter<Character, String> {
    private final Condition<Character> characterCondition = getCondition(Character.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Character data) {
        // The ternary is typed char, so null becomes a string holding the single char U+0000
        // rather than "0".
        return String.valueOf(data == null ? 0 : data);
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
    public Character from(String object) {
        // Characters after the first are dropped, so "abc" gives 'a'; an empty string throws
        // StringIndexOutOfBoundsException.
        return object == null ? 0 : Character.valueOf(object.charAt(0));
    }
}
