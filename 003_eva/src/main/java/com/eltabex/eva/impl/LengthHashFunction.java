/*
 * Hash that is just the string's length; FixedMap uses it with computeRange to find the shortest
 * key length.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class LengthHashFunction extends StringHashFunction {

    public static final StringHashFunction LENGTH = new LengthHashFunction();

    private LengthHashFunction() {
    }

    public final int getIndex(String s) {
        return s.length();
    }

}
