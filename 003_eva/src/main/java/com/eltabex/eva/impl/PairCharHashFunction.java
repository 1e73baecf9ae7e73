/*
 * Adds two chosen character positions to the base string hash, for FixedMap's two-position search.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class PairCharHashFunction extends StringHashFunction {

    private final int pos1;
    private final int pos2;

    public PairCharHashFunction(int pos1, int pos2) {
        if (!(pos1 > 0 && pos2 > 0 && pos1 != pos2))
            throw new IllegalArgumentException("[fUlDt1001]");
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public int getIndex(String s) {
        // Shifts bind tighter than XOR, so this is base ^ (c1 >> 1) ^ (c2 >> 2); a string not
        // longer than either position throws from charAt.
        return super.getIndex(s) ^ s.charAt(pos1) >> 1 ^ s.charAt(pos2) >> 2;
    }

}
