/*
 * Matches a value against a sequence of LIKE-style wildcard segments. L and R segments test a
 * suffix or prefix of the whole value and shrink the search window [vi, vl) from the right or
 * left. Each B segment is searched inside that window, just after the previous match. A first
 * segment of kind NO_WILDCARD short-circuits to a whole-string comparison.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.CacheConfig;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WildcardMatcher
    implements Matcher
{
    private final WildcardSegment[] wildcards;
    
    public WildcardMatcher(WildcardSegment[] wildcards)
    {
        // At least one segment is required, because match reads wildcards[0] before its loop.
        if (wildcards.length == 0)
            throw new IllegalArgumentException("[dCeSp1001]");
        this.wildcards = wildcards;
    }
    
    // Finds seg inside str[from, to); '.' (regex mode) or '_' matches any single character.
    static int indexOfSegment(String str, int from, int to, String seg)
    {
        int len = seg.length();
        int eto = to - from;
        if (eto < len)
            return -1;

        // n is the last start offset inside the window. With from 2, to 10 and a 3-character seg,
        // eto is 8 and n is 5, so starts 2 through 7 are tried.
        int n = eto - len;

        // The single-character wildcard follows the global setting: '.' when LIKE uses
        // regular-expression syntax, '_' otherwise.
        if (CacheConfig.REGULAR_EXPRESSION_LIKE)
        {
            outer: for (int i = 0; i <= n; ++i)
            {
                for (int j = 0; j < len; ++j)
                {
                    char ch1 = str.charAt(from + i + j);
                    char ch2 = seg.charAt(j);

                    if (ch1 != ch2 && '.' != ch2)
                        continue outer;
                }

                // Returns the absolute index in str, not the offset inside the window.
                return i + from;
            }
        }
        else
        {
            outer: for (int i = 0; i <= n; ++i)
            {
                for (int j = 0; j < len; ++j)
                {
                    char ch1 = str.charAt(from + i + j);
                    char ch2 = seg.charAt(j);

                    if (ch1 != ch2 && '_' != ch2)
                        continue outer;
                }

                return i + from;
            }
        }

        return -1;
    }
    
    @Override
    public boolean match(String value)
    {
        // Checking only the first segment's kind means a NO_WILDCARD segment elsewhere reaches the
        // default branch.
        if (wildcards[0].kind() == WildcardKind.NO_WILDCARD)
            return LikeStrings.matchesWhole(wildcards[0].str(), value);
        
        int n = wildcards.length, vi = 0, vl = value.length();
        for (int i = 0; i < n; ++i)
        {
            WildcardSegment wc = wildcards[i];
            String ftr = wc.str();
            
            switch (wc.kind())
            {
            // Suffix and prefix are tested on the whole value; the window [vi, vl) narrows
            // where later B segments may search and must not be inverted at the end.
            case L_WILDCARD:
                if (!LikeStrings.matchesSuffix(value, ftr))
                    return false;
                vl -= ftr.length();
                break;

            case R_WILDCARD:
                if (!LikeStrings.matchesPrefix(value, ftr))
                    return false;
                vi += ftr.length();
                break;

            case B_WILDCARD:
                // The search starts after the last consumed position, so B segments must match
                // left to right without overlapping.
                int k = indexOfSegment(value, vi, vl, ftr);
                if (k < 0)
                    return false;
                vi = k + ftr.length();
                break;

            default:
                throw new IllegalStateException("[dCeSp1002]");
            }
        }
        
        // Rejects a prefix and suffix that would share characters. For segments R "ab" and L "ba"
        // on "aba", vi becomes 2 and vl becomes 1, so the match fails.
        return vi <= vl;
    }
}
