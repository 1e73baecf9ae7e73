/*
 * Maps Boolean to the letters "Y" and "N" and parses a small set of true spellings back, so
 * neither direction yields null.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * A converter, consists into converting a boolean to and from a String.
 *
 * @see Boolean
 * @see BetterConversion
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BooleanStringConverter extends BetterConversion<Boolean, String> {

    private final Condition<Boolean> booleanCondition = getCondition(Boolean.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Boolean input) {
        // null and false both become "N", so a null comes back as false after a round trip.
        if (input == null || !input) {
            return "N";
        }
        return "Y";
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return booleanCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Boolean from(String string) {
        // Only exactly "Y", "y" or "true" count as true; "TRUE", "yes", "N" and null all give
        // false, and calling equals on the constants keeps null from throwing.
        if (!"Y".equals(string) && !"y".equals(string) && !"true".equals(string)) {
            return false;
        }
        return true;
    }
}
