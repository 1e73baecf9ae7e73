/*
 * Finds the first word in text, for String and byte array input. Words are separated by space,
 * tab, CR, LF or a zero char, and a word also ends at '<' or '('.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class SourceTokenizer {
	
	private SourceTokenizer() {}
	
	final private static char[] WORD_START_CHARS = { ' ', 0, '\r', '\n', '\t',};
	final private static char[] WORD_END_CHARS = { ' ', 0, '\r', '\n', '\t', '<', '(',};
	
	final private static byte[] WORD_START_BYTES = { ' ', 0, '\r', '\n', '\t',};
	final private static byte[] WORD_END_BYTES = { ' ', 0, '\r', '\n', '\t', '<', '(',};
	
	
	public static TextSpan findToken(int from, String text) {
		
		int start = CharSearch.skipAny(from, text.length(), text, WORD_START_CHARS);
		if(start < 0) return null;
		
		// The end search starts one past start, so a word has at least one character. For example,
		// "  List<T>" from 0 gives start 2, end 6, and the word List.
		int end = CharSearch.indexOfAny(start + 1,  text.length(), text, WORD_END_CHARS);
		if(end < 0) { end = text.length(); }
		
		return new TextSpan(start,  end, text.substring(start, end));
	}
	
	
	public static String readWord(int from, int end, byte[] text) {
		
		// A negative result means the range holds only separators, so null is returned. Otherwise
		// the word runs to the next end marker, or to end if there is none.
		int start = ByteSearch.indexOfNotAny(from, end, text, WORD_START_BYTES);
		if(start < 0) return null;
		
		int realEnd = ByteSearch.indexOfAny(start + 1,  end, text, WORD_END_BYTES);
		if(realEnd < 0) { realEnd = end; }
		
		return new String(text, start, realEnd - start);
	}
}
