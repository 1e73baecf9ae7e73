/*
 * Builds a string matcher once, in the constructor, through MatcherFactory's per-spec cache, and
 * keeps it in a protected field.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class CompiledMatcherHolder {
    protected final StringMatcher matcher;

    public CompiledMatcherHolder(String pattern, Conditions.LikeSpec spec) {
        this.matcher = MatcherFactory.getMatcher(pattern, spec);
    }
}
