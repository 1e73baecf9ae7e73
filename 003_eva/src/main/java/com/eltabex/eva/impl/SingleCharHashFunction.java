/*
 * Supplies the one-position hashers that FixedMap tries first, cached by position so each is built
 * once. Position 0 maps to the plain base hash, which already reads the first character. Any other
 * position XORs that character, shifted right by one, into the base hash.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
class SingleCharHashFunction extends StringHashFunction
{

    public static final StringHashFunction DEFAULT;
    /**
     * Positions run from 0 to 31; a larger one throws ArrayIndexOutOfBoundsException from the
     * array access in ofPosition.
     */
    private static final StringHashFunction[] cache = new StringHashFunction[32];

    static {
        DEFAULT = new StringHashFunction();
        // position 0 is already covered by the base function
        cache[0] = DEFAULT;
    }

    public static StringHashFunction ofPosition(int position)
    {
        StringHashFunction hash = cache[position];
        if (hash == null) {
            hash = new SingleCharHashFunction(position);
            cache[position] = hash;
        }
        return hash;
    }

    private final int pos;

    private SingleCharHashFunction(int pos)
    {
        if (pos < 0)
            throw new IllegalArgumentException("[fUlDt1001]");
        this.pos = pos;
    }

    public int getIndex(String s)
    {
        // A string not longer than pos throws from charAt, which FixedMap's get and containsKey
        // treat as absent.
        return super.getIndex(s) ^ s.charAt(pos) >> 1;
    }

}
