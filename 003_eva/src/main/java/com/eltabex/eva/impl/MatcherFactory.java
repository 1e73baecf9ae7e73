/*
 * Builds StringMatcher objects for SQL LIKE style patterns, choosing regex or wildcard matching by
 * CacheConfig.REGULAR_EXPRESSION_LIKE. getMatcher and getTokens memoize per pattern in the
 * LikeSpec, with matchers in its other-value slot and parsed tokens in its main slot.
 * createRegexOrWildcard builds a fresh matcher each time, without caching.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.CacheConfig;

import java.util.regex.Pattern;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MatcherFactory {
    private MatcherFactory() {
    }

    public static WildcardPattern[] getTokens(String pattern, Conditions.LikeSpec key) {
        WildcardPattern[] tokens = (WildcardPattern[])key.getValue(pattern);
        // On a miss the pattern is parsed and stored, so later calls for the same pattern and spec
        // reuse the same token array.
        if (tokens == null) {
            tokens = WildcardMatcher.parsePattern(pattern);
            key.putValue(pattern, tokens);
        }

        return tokens;
    }

    public static StringMatcher createRegexOrWildcard(String sqlLike) {
        if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
            Pattern pattern = LikePatterns.likeToPattern(sqlLike);
            return new RegexMatcher(pattern);
        } else {
            WildcardPattern[] tokens = WildcardMatcher.parsePattern(sqlLike);
            return new WildcardStringMatcher(tokens);
        }
    }

    public static StringMatcher getMatcher(String pattern, Conditions.LikeSpec spec) {
        // The matcher cache is separate from the token cache, so in wildcard mode a first call can
        // also fill the token cache through getTokens.
        StringMatcher matcher = (StringMatcher)spec.getOtherValue(pattern);
        if (matcher == null) {
            // The flag is read only on a miss, so a cached matcher keeps the mode that was active
            // when it was built.
            if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
                matcher = new RegexMatcher(LikePatterns.likeToPattern(pattern));
            } else {
                matcher = new WildcardStringMatcher(getTokens(pattern, spec));
            }

            spec.putOtherValue(pattern, matcher);
        }

        return matcher;
    }
}
