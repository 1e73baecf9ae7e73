/*
 * Matcher backed by a java.util.regex Pattern. match uses matches(), so the entire value must fit,
 * not just a substring.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.regex.Pattern;

@Obfuscate(Obfuscate.Reason.IMP)
public final class RegexMatcher
    implements Matcher
{
    protected final Pattern pattern;
    
    public RegexMatcher(Pattern p)
    {
        pattern = p;
    }

    @Override
    public boolean match(String value)
    {
        return pattern.matcher(value).matches();
    }
}
