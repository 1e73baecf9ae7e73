package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
class StringHashFunction
{
    public int getIndex(String s)
    {
        // Not correct hash function, if used for generic usage.
        int length = s.length();
        // Reads the first, middle and last characters, so the string must be non-empty. The length
        // goes into the high bits.
        return (length << 5) ^ (s.charAt(0) << 2) ^ (s.charAt(length - 1) << 1)
                ^ s.charAt(length >> 1);
    }

}
