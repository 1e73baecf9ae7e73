package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Character searches for the parser, each with a String and a byte[] version. Each char table and
 * its byte table must list the same characters.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class TextScanner{
    /**
     * Must match ConditionParser.isOperatorChar.
     */
    private final static char[] comparatorChars = {'>', '<', '=', '!', '&', '|', '%', ','};
    private final static byte[] comparatorBytes = {'>', '<', '=', '!', '&', '|', '%', ','};

    /**
     * '\0' counts as whitespace.
     */
    private final static char[] whitespaceChars = {' ', '\0', '\r', '\n', '\t'};
    private final static byte[] whitespaceBytes = {' ', '\0', '\r', '\n', '\t'};

    private final static char[] singleQuoteChars = {'\''};
    private final static byte[] singleQuoteBytes = {'\''};

    private final static char[] doubleQuoteChars = {'\"'};
    private final static byte[] doubleQuoteBytes = {'\"'};

    private final static char[] openParenChars = {'('};
    private final static byte[] openParenBytes = {'('};

    private final static char[] closeParenChars = {')'};
    private final static byte[] closeParenBytes = {')'};

    private final static char[] parenChars = {'(', ')'};
    private final static byte[] parenBytes = {'(', ')'};

    /**
     * Delimiters are both parentheses, every comparator and every whitespace character.
     */
    private final static char[] delimiterChars = {'(', ')', '>', '<', '=', '!', '&', '|', '%', ',', ' ',
            '\0', '\r', '\n', '\t'};
    private final static byte[] delimiterBytes = {'(', ')', '>', '<', '=', '!', '&', '|', '%', ',', ' ',
            '\0', '\r', '\n', '\t'};

    private TextScanner(){}

    /**
     * Returns the index of the first operator character in the range
     * {@code [fromIndex, toIndex)}.
     *
     * @param fromIndex the start index (inclusive).
     * @param toIndex the end index (exclusive).
     * @param str the input string.
     * @return the index to the first comparator character occurrence or a negative value when not found.
     */
    public final static int indexOfComparator(final int fromIndex, final int toIndex, final String str){
        return CharSearch.indexOfAny(fromIndex, toIndex, str, comparatorChars);
    }

    public final static int indexOfComparator(final int fromIndex, final int toIndex, final byte[] bytes){
        return ByteSearch.indexOfAny(fromIndex, toIndex, bytes, comparatorBytes);
    }

    /**
     * Returns the index of the first unescaped single quote in the range
     * {@code [fromIndex, toIndex)}.
     *
     * @param fromIndex the start index (inclusive).
     * @param toIndex the end index (exclusive).
     * @param str the input string.
     * @return the index to the first single quote character occurrence or a negative value when not found.
     */
    public final static int indexOfSingleQuote(int fromIndex, final int toIndex, final String str){
        // Index 0 cannot be escaped, and a negative value means not found, so both are returned at
        // once. Only the single character before a quote is checked for a backslash.
        while (true){
            final int index = CharSearch.indexOfAny(fromIndex, toIndex, str, singleQuoteChars);
            if (index <= 0)
                return index;
            if (str.charAt(index - 1) != '\\')
                return index;
            fromIndex = index + 1;
        }
    }

    public final static int indexOfSingleQuote(int fromIndex, final int toIndex, final byte[] bytes){
        while (true){
            final int index = ByteSearch.indexOfAny(fromIndex, toIndex, bytes, singleQuoteBytes);
            if (index <= 0)
                return index;
            if (bytes[index - 1] != '\\')
                return index;
            fromIndex = index + 1;
        }
    }

    /**
     * Returns the index of the first unescaped double quote in the range {@code [fromIndex, toIndex)}.
     *
     * @param fromIndex the start index (inclusive).
     * @param toIndex the end index (exclusive).
     * @param str the input string.
     * @return the index to the first double quote character occurrence or a negative value when not found.
     */
    public final static int indexOfDoubleQuote(int fromIndex, final int toIndex, final String str){
        // Same escape rule as indexOfSingleQuote.
        while (true){
            final int index = CharSearch.indexOfAny(fromIndex, toIndex, str, doubleQuoteChars);
            if (index <= 0)
                return index;
            if (str.charAt(index - 1) != '\\')
                return index;
            fromIndex = index + 1;
        }
    }

    public final static int indexOfDoubleQuote(int fromIndex, final int toIndex, final byte[] bytes){
        while (true){
            final int index = ByteSearch.indexOfAny(fromIndex, toIndex, bytes, doubleQuoteBytes);
            if (index <= 0)
                return index;
            if (bytes[index - 1] != '\\')
                return index;
            fromIndex = index + 1;
        }
    }

    /**
     * Returns the index of the '(' in the range {@code [fromIndex, toIndex)}.
     *
     * @param fromIndex the start index (inclusive).
     * @param toIndex the end index (exclusive).
     * @param str the input string.
     * @return the index to the '(' character occurrence or a negative value when not found.
     */
    public final static int indexOfOpenParen(final int fromIndex, final int toIndex, final String str){
        return CharSearch.indexOfAny(fromIndex, toIndex, str, openParenChars);
    }

    public final static int indexOfOpenParen(final int fromIndex, final int toIndex, final byte[] bytes){
        return ByteSearch.indexOfAny(fromIndex, toIndex, bytes, openParenBytes);
    }

    public final static int indexOfCloseParen(final int fromIndex, final int toIndex, final String str){
        return CharSearch.indexOfAny(fromIndex, toIndex, str, closeParenChars);
    }

    public final static int indexOfCloseParen(final int fromIndex, final int toIndex, final byte[] bytes){
        return ByteSearch.indexOfAny(fromIndex, toIndex, bytes, closeParenBytes);
    }

    public final static int indexOfParen(final int fromIndex, final int toIndex, final String str){
        return CharSearch.indexOfAny(fromIndex, toIndex, str, parenChars);
    }

    public final static int indexOfParen(final int fromIndex, final int toIndex, final byte[] bytes){
        return ByteSearch.indexOfAny(fromIndex, toIndex, bytes, parenBytes);
    }

    /**
     * Returns the next run of non-whitespace characters in [fromIndex, toIndex), or null if only
     * whitespace is left. A run reaching toIndex ends there. For example, in '  a=1 b' from 0 to 7
     * the span is [2, 5), 'a=1'.
     */
    public final static TextSpan nextToken(final int fromIndex, final int toIndex, final String input){
        final int start = CharSearch.skipAny(fromIndex, toIndex, input, whitespaceChars);
        if (start < 0)
            return null;
        int end = CharSearch.indexOfAny(start + 1, toIndex, input, whitespaceChars);
        if (end < 0)
            end = toIndex;
        return new TextSpan(start, end, input.substring(start, end));
    }

    /**
     * Byte version of nextToken. new String(byte[], int, int) decodes with the platform default
     * charset.
     */
    public final static String nextWord(final int fromIndex, final int toIndex, final byte[] input){
        final int start = ByteSearch.indexOfNotAny(fromIndex, toIndex, input, whitespaceBytes);
        if (start < 0)
            return null;
        int end = ByteSearch.indexOfAny(start + 1, toIndex, input, whitespaceBytes);
        if (end < 0)
            end = toIndex;
        return new String(input, start, end - start);
    }

    /**
     * Returns the last whitespace-delimited token before toIndex. After the trailing skip, toIndex
     * marks the last non-whitespace character, so the span ends at toIndex + 1. A start of 0 means
     * no whitespace was found, and the token then begins at fromIndex.
     */
    public final static TextSpan previousToken(final int fromIndex, int toIndex, final String str){
        toIndex = CharSearch.skipTrailingAny(fromIndex, toIndex, str, whitespaceChars);
        if (toIndex < 0)
            return null;
        int start = CharSearch.lastIndexOfAny(fromIndex, toIndex - 1, str, whitespaceChars) + 1;
        if (start < 0)
            start = fromIndex;
        return new TextSpan(start, toIndex + 1, str.substring(start, toIndex + 1));
    }

    /**
     * Byte version of previousToken, with the same default-charset decoding as nextWord.
     */
    public final static String previousWord(final int fromIndex, int toIndex, final byte[] input){
        toIndex = ByteSearch.lastIndexOfNotAny(fromIndex, toIndex, input, whitespaceBytes);
        if (toIndex < 0)
            return null;
        int start = ByteSearch.lastIndexOfAny(fromIndex, toIndex - 1, input, whitespaceBytes) + 1;
        if (start < 0)
            start = fromIndex;
        return new String(input, start, toIndex + 1 - start);
    }

    /**
     * Like previousToken, but stops at any delimiter, so in 'x>=abc' the result is 'abc'. Only
     * whitespace is skipped at the end.
     */
    public final static TextSpan previousTokenBeforeDelimiter(final int fromIndex, int toIndex,
            final String str){
        toIndex = CharSearch.skipTrailingAny(fromIndex, toIndex, str, whitespaceChars);
        if (toIndex < 0)
            return null;
        int start = CharSearch.lastIndexOfAny(fromIndex, toIndex - 1, str, delimiterChars) + 1;
        if (start < 0)
            start = fromIndex;
        return new TextSpan(start, toIndex + 1, str.substring(start, toIndex + 1));
    }

    public final static String previousWordBeforeDelimiter(final int fromIndex, int toIndex,
            final byte[] input){
        toIndex = ByteSearch.lastIndexOfNotAny(fromIndex, toIndex, input, whitespaceBytes);
        if (toIndex < 0)
            return null;
        int start = ByteSearch.lastIndexOfAny(fromIndex, toIndex - 1, input, delimiterBytes) + 1;
        if (start < 0)
            start = fromIndex;
        return new String(input, start, toIndex + 1 - start);
    }
}
