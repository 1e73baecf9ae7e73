/*
 * Compiles the pattern once at construction through Matchers.compile and keeps the matcher in a
 * protected field.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class PatternHolder
{
    protected final Matcher matcher;
    
    public PatternHolder(String pattern, Condition2.LikeNode node)
    {
        matcher = Matchers.compile(pattern, node);
    }
}
