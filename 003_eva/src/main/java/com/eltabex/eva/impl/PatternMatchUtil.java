/*
 * Decides whether a value matches a pattern: Matchable values through their like method, and
 * strings through the Pattern that LikePatterns.likeToPattern builds from the pattern. notMatches
 * and regexNotMatches return the negation of the matching calls.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.Matchable;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PatternMatchUtil
{

    private PatternMatchUtil()
    {

    }

    /**
     * The value's type picks the path, and likeParameter must be of the same kind or the cast
     * throws ClassCastException; any other value type throws IllegalArgumentException, and a null
     * Matchable pattern never matches.
     */
    public static <T> boolean matches2(T parameter, T likeParameter)
    {
        if (parameter instanceof Matchable)
            return likeParameter == null ? false : ((Matchable) parameter)
                    .like((Matchable) likeParameter);
        if (parameter instanceof String)
            return regexMatches((String) likeParameter, (String) parameter);
        throw new IllegalArgumentException("[cCIMl1001]");
    }

    public static boolean regexMatches(String fullPattern, String stringParam)
    {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return LikePatterns.likeToPattern(fullPattern).matcher(stringParam).matches();
    }

    public static <T> boolean notMatches(T parameter, T likeParameter)
    {
        // A null Matchable pattern counts as not matching, so this returns true.
        if (parameter instanceof Matchable)
            return likeParameter == null ? true : (!((Matchable) parameter)
                    .like((Matchable) likeParameter));
        if (parameter instanceof String)
            return regexNotMatches((String) likeParameter, (String) parameter);
        throw new IllegalArgumentException("[cCIMl1002]");
    }

    public static boolean regexNotMatches(String fullPattern, String stringParam)
    {
        return !LikePatterns.likeToPattern(fullPattern).matcher(stringParam).matches();
    }

}
