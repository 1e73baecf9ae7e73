/*
 * StringMatcher backed by a compiled regular expression that must match the whole string.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.regex.Pattern;

@Obfuscate(Obfuscate.Reason.IMP)
public final class RegexMatcher implements StringMatcher {
    protected final Pattern pattern;

    public RegexMatcher(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean match(String str) {
        // matches() needs the entire input to match, so the pattern abc rejects xabc.
        return this.pattern.matcher(str).matches();
    }
}
