/*
 * Converts between a String and its bytes in both directions. It encodes with String.getBytes and
 * decodes with new String, and both use the platform default charset, so a round trip on one
 * machine gives back the original text. Null maps to null in either direction.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class StringByteArrayConverter extends BetterConversion<String, byte[]> {

    private final Condition<String> stringCondition = getCondition(String.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(String string) {
        if (string == null) {
            return null;
        }
        // getBytes returns a fresh array on each call, so callers may change it without touching
        // the string.
        return string.getBytes();
    }

    @Override
    public Condition<String> getInCondition() {
        return stringCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public String from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes);
    }
}
