package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * <p>
 * Searches a range of characters for characters that are, or are not, one of
 * a given set.
 * </p>
 */
@Obfuscate
public final class CharSearch {

    /**
     * NOT_FOUND value.
     */
    private static int NOT_FOUND = -2;

    /**
     * EXHAUSTED value.
     */
    private static int EXHAUSTED = -1;

    /**
     * Private constructor - utility class
     */
    private CharSearch() {
    }

    /**
     * Returns the index of the first char in [pos, len) that is none of
     * terms, EXHAUSTED if all of them are, NOT_FOUND if the range is empty.
     */
    private static int indexOfNotAny(final int pos, final int len, final char[]
            chars, final char... terms) {
        // $pos advances while pos keeps the caller's start. Callers must keep 0 <= pos and len <=
        // chars.length, or the read throws ArrayIndexOutOfBoundsException.
        int $pos = pos;

        // An empty range gives NOT_FOUND (-2), kept apart from EXHAUSTED (-1) so callers can tell
        // "nothing to scan" from "only terms". Neither is ever a valid index.
        if ($pos >= len) {
            return NOT_FOUND;
        }
        final int tlen = terms.length;
        // With no terms, pos itself is returned.
        outer: while (true) {
            final char ch = chars[$pos];
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    // Advance before continuing; reaching len means every char was a term.
                    // Example: "aab", pos 0, len 3, terms 'a' gives 2; "aaa" gives EXHAUSTED.
                    if ((++$pos) >= len) {
                        return EXHAUSTED;
                    }
                    continue outer;
                }
            }
            return $pos;
        }

    }

    /**
     * Returns the index of the first char in [pos, len) that is one of
     * terms, or NOT_FOUND.
     */
    private static int indexOfAny(final int pos, final int len, final char[]
            chars, final char... terms) {
        int $pos = pos;

        if ($pos >= len) {
            return NOT_FOUND;
        }
        final int tlen = terms.length;
        // The do-while reads once without a check because the range is known to be non-empty here.
        // With no terms, the result is NOT_FOUND.
        do {
            final char ch = chars[$pos];
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    return $pos;
                }
            }
        } while ((++$pos) < len);
        return NOT_FOUND;
    }

    /**
     * Scans backwards from the end of [pos, $pos) and returns the index of
     * the last char that is none of terms, or EXHAUSTED.
     */
    private static int lastIndexOfNotAny(final int pos, int $pos,
            final char[] chars, final char... terms) {
        final int tlen = terms.length;
        // $pos is the exclusive end, and the pre-decrement makes the first read $pos - 1. Example:
        // "abb", pos 0, end 3, terms 'b' gives 0.
        outer: while (pos <= (--$pos)) {
            final char ch = chars[$pos];
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    continue outer;
                }
            }
            return $pos;
        }
        // An empty range (pos >= end) also lands here, so backward scans give EXHAUSTED for it
        // where forward scans give NOT_FOUND.
        return EXHAUSTED;
    }

    /**
     * Scans backwards from the end of [pos, $pos) and returns the index of
     * the last char that is one of terms, or NOT_FOUND.
     */
    private static int lastIndexOfAny(final int pos, int $pos, final char[]
            chars, final char... terms) {
        final int tlen = terms.length;
        // The scan stops after reading index pos; an empty range returns NOT_FOUND without
        // reading.
        while (pos <= (--$pos)) {
            final char ch = chars[$pos];
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    return $pos;
                }
            }
        }
        return NOT_FOUND;
    }

    /**
     * Returns the index of the first char in [pos, len) that is none of
     * terms, EXHAUSTED if all of them are, NOT_FOUND if the range is empty.
     */
    public static int indexOfNotAny(final int pos, final int len, final String
            chars, final char... terms) {
        // Same rules as the char[] overload; charAt throws StringIndexOutOfBoundsException if len
        // exceeds the string's length.
        int $pos = pos;
        if ($pos >= len) {
            return NOT_FOUND;
        }
        final int tlen = terms.length;
        outer: while (true) {
            final char ch = chars.charAt($pos);
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    if ((++$pos) >= len) {
                        return EXHAUSTED;
                    }
                    continue outer;
                }
            }
            return $pos;
        }

    }

    /**
     * Returns the index of the first char in [pos, len) that is one of
     * terms, or NOT_FOUND.
     */
    public static int indexOfAny(final int pos, final int len, final String
            chars, final char... terms) {
        // Same as the char[] overload, reading through charAt.
        int $pos = pos;

        if ($pos >= len) {
            return NOT_FOUND;
        }
        final int tlen = terms.length;
        do {
            final char ch = chars.charAt($pos);
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    return $pos;
                }
            }
        } while ((++$pos) < len);
        return NOT_FOUND;
    }

    /**
     * Scans backwards from the end of [pos, $pos) and returns the index of
     * the last char that is none of terms, or EXHAUSTED.
     */
    private static int lastIndexOfNotAny(final int pos, int $pos, final String
            chars, final char... terms) {
        final int tlen = terms.length;
        outer: while (pos <= (--$pos)) {
            final char ch = chars.charAt($pos);
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    continue outer;
                }
            }
            return $pos;
        }
        return EXHAUSTED;
    }

    /**
     * Scans backwards from the end of [pos, $pos) and returns the index of
     * the last char that is one of terms, or NOT_FOUND.
     */
    private static int lastIndexOfAny(final int pos, int $pos, final String
            chars, final char... terms) {
        final int tlen = terms.length;
        while (pos <= (--$pos)) {
            final char ch = chars.charAt($pos);
            for (int t = 0; t < tlen; ++t) {
                if (ch == terms[t]) {
                    return $pos;
                }
            }
        }
        return NOT_FOUND;
    }

}
