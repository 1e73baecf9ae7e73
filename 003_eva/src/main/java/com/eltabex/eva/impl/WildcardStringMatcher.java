/*
 * Matches strings against a parsed wildcard pattern given as a non-empty array of WildcardPattern
 * tokens. When the first token has no wildcard, only that token is compared with the whole string.
 * Otherwise the tokens narrow a window over the string: a left-wildcard token reserves a suffix, a
 * right-wildcard token consumes a prefix, and a both-sides token is searched for inside the window
 * with indexOfToken. The string matches when every token is found and the window has not crossed
 * over.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.CacheConfig;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WildcardStringMatcher implements StringMatcher {
    private final WildcardPattern[] tokens;

    public WildcardStringMatcher(WildcardPattern[] tokens) {
        // An empty array would leave match() with no first token to inspect.
        if (tokens.length == 0) {
            throw new IllegalArgumentException("[dCeSp1001]");
        } else {
            this.tokens = tokens;
        }
    }

    // Finds token within str[start, end); '.' (regex mode) or '_' (like mode) in the token matches any single char.
    static int indexOfToken(String str, int start, int end, String token) {
        int tokenLen = token.length();
        int len = end - start;
        // A token longer than the window cannot fit, so the method returns -1 at once.
        if (len < tokenLen) {
            return -1;
        } else {
            // max is the last offset where the token still fits; for example, a window of length 5
            // and a token of length 2 try offsets 0 to 3.
            int max = len - tokenLen;
            int idx;
            int j;
            if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
                regexSearch:
                for(idx = 0; idx <= max; ++idx) {
                    for(j = 0; j < tokenLen; ++j) {
                        char ch1 = str.charAt(start + idx + j);
                        char ch2 = token.charAt(j);
                        if (ch1 != ch2 && ch2 != '.') {
                            continue regexSearch;
                        }
                    }

                    // Returns the absolute index in str, not the offset within the window.
                    return start + idx;
                }
            } else {
                likeSearch:
                for(idx = 0; idx <= max; ++idx) {
                    for(j = 0; j < tokenLen; ++j) {
                        char ch1 = str.charAt(start + idx + j);
                        char ch2 = token.charAt(j);
                        if (ch1 != ch2 && ch2 != '_') {
                            continue likeSearch;
                        }
                    }

                    return start + idx;
                }
            }

            return -1;
        }
    }

    @Override
    public boolean match(String str) {
        if (this.tokens[0].getWildcard() == WildcardMode.NO_WILDCARD) {
            return WildcardMatcher.equalsWildcard(this.tokens[0].str(), str);
        } else {
            int tokenCount = this.tokens.length;
            // left and right bound the window [left, right) that both-sides tokens search, and
            // they start as the whole string.
            int left = 0;
            int right = str.length();

            for(int i = 0; i < tokenCount; ++i) {
                WildcardPattern pattern = this.tokens[i];
                String token = pattern.str();
                switch (pattern.getWildcard()) {
                    case L_WILDCARD:
                        if (!WildcardMatcher.endsWith(str, token)) {
                            return false;
                        }
                        // The matched suffix is cut from the window, so later searches cannot use
                        // those characters.
                        right -= token.length();
                        break;
                    case R_WILDCARD:
                        if (!WildcardMatcher.matches(str, token)) {
                            return false;
                        }
                        // The matched prefix is consumed the same way from the left.
                        left += token.length();
                        break;
                    case B_WILDCARD:
                        int idx = indexOfToken(str, left, right, token);
                        if (idx < 0) {
                            return false;
                        }
                        // The search resumes after this token, so later tokens must follow it
                        // without overlap; on abc, tokens b then c move left to 2 and then to 3.
                        left = idx + token.length();
                        break;
                    default:
                        throw new IllegalStateException("[dCeSp1002]");
                }
            }

            // Rejects a consumed prefix that overlaps the reserved suffix: if both checks pass for
            // prefix ab and suffix bc on abc, left is 2 and right is 1.
            return left <= right;
        }
    }
}
