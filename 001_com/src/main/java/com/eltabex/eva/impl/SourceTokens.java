package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.BeanStoreInfUtil;

/**
 * A few small constants and helpers for Java tokens.
 * 
 */
@Obfuscate
public final class SourceTokens {
    
    
    /**
     * The whitespace characters.
     */
    private static final char[] WHITESPACE_CHARS = new char[]
    {
        ' ', '\u0000', '\r', '\n', '\t',
    };
    
    /**
     * The delimiter characters.
     */
    private static final char[] DELIMITER_CHARS = new char[]
    {
        ' ', '\u0000', '\r', '\n', '\t', '<', '(',
    };
    
    /**
     * The whitespace bytes, in US-ASCII, corresponding to the {@link #WHITESPACE_CHARS}.
     */
    private static final byte[] WHITESPACE_BYTES = new byte[]
    {
        (byte) SourceTokens.WHITESPACE_CHARS[0],
        (byte) SourceTokens.WHITESPACE_CHARS[1],
        (byte) SourceTokens.WHITESPACE_CHARS[2],
        (byte) SourceTokens.WHITESPACE_CHARS[3],
        (byte) SourceTokens.WHITESPACE_CHARS[4],
    };
    
    /**
     * The delimiter bytes, in US-ASCII, corresponding to the {@link #DELIMITER_CHARS}.
     */
    private static final byte[] DELIMITER_BYTES = new byte[]
    {
        SourceTokens.WHITESPACE_BYTES[0],
        SourceTokens.WHITESPACE_BYTES[1],
        SourceTokens.WHITESPACE_BYTES[2],
        SourceTokens.WHITESPACE_BYTES[3],
        SourceTokens.WHITESPACE_BYTES[4],
        '<',
        '(',
    };
    
    /**
     * No instantiation.
     */
    private SourceTokens() {
        //Noop.
    }
    
    /**
     * Returns the first token within the <b>length</b> bytes starting at <b>offset</b>,
     * or {@code null} when there is only whitespace.
     */
    public static String readToken(int offset, int length, byte[] bytes) {
        int start;
        if ((start = ByteSearch.indexOfNotAny(offset, offset + length, bytes, SourceTokens.WHITESPACE_BYTES)) < 0)
            return null;
        int end;
        if ((end = ByteSearch.indexOfAny(start + 1, offset + length, bytes, SourceTokens.DELIMITER_BYTES)) < 0)
            end = offset + length;
        
        return new String(bytes, start, end - start);
    }
    
    /**
     * Finds a token in the specified {@link String}.
     * 
     * @param offset The place to start searching.
     * @param s The {@link String} to search in.
     * 
     * @return The first token found, or {@code null} when only whitespace is left.
     * If a token start is found but no delimiter ends it, the token end will be the length of the original text.
     */
    private static BeanStoreInfUtil findToken(final int offset, final String s) {
        
        int length = s.length();
        
        //Skip the leading whitespace.
        int start = -1;
        prefix:
        for (int i = offset; i < length; i++) {
            char ch = s.charAt(i);
            for (char whitespace : SourceTokens.WHITESPACE_CHARS) {
                if (ch == whitespace)
                    continue prefix;
            }
            start = i;
            break;
        }
        if (start < 0)
            return null;
        
        //The token ends at the next delimiter.
        int suffixStart = s.length();
        suffix:
        for (int i = start + 1; i < length; i++) {
            char ch = s.charAt(i);
            for (char delimiter : SourceTokens.DELIMITER_CHARS) {
                if (ch == delimiter) {
                    suffixStart = i;
                    break suffix;
                }
            }
        }
        
        return new BeanStoreInfUtil(start, suffixStart, s.substring(start, suffixStart));
    }
}
