/*
 * Adds three chosen character positions to the base string hash, for the last stage of FixedMap's
 * hasher search.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class TripleCharHashFunction extends StringHashFunction {

    private final int pos1;
    private final int pos2;
    private final int pos3;

    public TripleCharHashFunction(int pos1, int pos2, int pos3) {
        // Positions must be positive and pairwise distinct; position 0 is already read by the base
        // hash.
        if (!(pos1 > 0 && pos2 > 0 && pos3 > 0 && pos1 != pos2 && pos2 != pos3 && pos1 != pos3))
            throw new IllegalArgumentException("[fUlDt1001]");
        this.pos1 = pos1;
        this.pos2 = pos2;
        this.pos3 = pos3;
    }

    public int getIndex(String s) {
        // Evaluates as base ^ (c1 >> 1) ^ (c2 >> 2) ^ (c3 >> 3), since shifts bind tighter than
        // XOR.
        return super.getIndex(s) ^ s.charAt(pos1) >> 1 ^ s.charAt(pos2) >> 2 ^ s.charAt(pos3) >> 3;
    }

}
