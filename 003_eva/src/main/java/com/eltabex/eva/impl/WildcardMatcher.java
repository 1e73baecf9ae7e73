/*
 * Matches strings against wildcard patterns in one of two syntaxes, chosen by
 * CacheConfig.REGULAR_EXPRESSION_LIKE: either '.' matches any one character and '*' splits
 * segments, or '_' and '%' play those roles. parsePattern cuts a string at the multi-character
 * wildcard into segments tagged by which side the wildcard touches. matchesPatterns parses both of
 * its arguments this way and passes the two segment arrays to matchesSegments. The low-level
 * helpers compare characters forward, backward or at every shift. They honour the single-character
 * wildcard on one side only: the pattern argument in the offset helpers, and the first argument in
 * equalsWildcard.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.CacheConfig;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WildcardMatcher {

	private WildcardMatcher() {
         //no op
	}

	/**
	 * Checks whether the pattern matches at the start of the source.
	 */
	static boolean matchForward(String source, int sourceOffset, int len, String pattern, int patternOffset,
			int patternLen) {
		// A pattern longer than the source region cannot match; an empty pattern matches anything.
		if (len < patternLen) {
			return false;
		}

		if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			for (int i = 0; i < patternLen; i++) {
				char ch1 = source.charAt(sourceOffset + i);
				char ch2 = pattern.charAt(patternOffset + i);
				if (ch1 != ch2 && ch2 != '.') {
					return false;
				}
			}
		} else {
			for (int i = 0; i < patternLen; i++) {
				char ch1 = source.charAt(sourceOffset + i);
				char ch2 = pattern.charAt(patternOffset + i);
				if (ch1 != ch2 && ch2 != '_') {
					return false;
				}
			}
		}
		return true;
	}
	
	public static boolean matches(String whole,String sub) {
		// Prefix test: in '_' mode, matches("abcd", "a_") is true because 'b' meets '_'.
		return matchForward(whole, 0, whole.length(), sub, 0, sub.length());
	}

	/**
	 * Checks whether the pattern matches at the end of the source.
	 */
	static boolean matchBackward(String source, int sourceOffset, int len, String pattern, int patternOffset,
			int patternLen) {
		if (len < patternLen) {
			return false;
		}

		// Moves both offsets to their last characters so the loop walks leftwards;
		// endsWith("abcd", "c_") compares 'd' with '_' and then 'c' with 'c'.
		sourceOffset = (sourceOffset + len - 1);
		patternOffset = (patternOffset + patternLen - 1);
		if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			for (int i = 0; i < patternLen; i++) {
				char ch1 = source.charAt(sourceOffset - i);
				char ch2 = pattern.charAt(patternOffset - i);
				if (ch1 != ch2 && ch2 != '.') {
					return false;
				}
			}
		} else {
			for (int i = 0; i < patternLen; i++) {
				char ch1 = source.charAt(sourceOffset - i);
				char ch2 = pattern.charAt(patternOffset - i);
				if (ch1 != ch2 && ch2 != '_') {
					return false;
				}
			}
		}
		return true;
	}
	public static boolean endsWith(String text,String key){
		return  matchBackward(text, 0, text.length(), key, 0, key.length());
	}
	
	static boolean containsPattern(String source, int sourceOffset, int len, String pattern, int patternOffset,
			int patternLen) {
		if (len < patternLen) {
			return false;
		}

		int matchCount;

		// The last source shift at which the whole pattern still fits; every shift from 0 up to it
		// is tried. Example: contains("xabc", "a_c") fails at shift 0 and succeeds at shift 1.
		int MAX_Forward = len - patternLen;
		char ch2;
		if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			for (int i = 0; i <= MAX_Forward; i++) {
				for (matchCount = 0; matchCount < patternLen; matchCount++) {
					char ch1 = source.charAt(sourceOffset + i + matchCount);
					ch2 = pattern.charAt((patternOffset + matchCount));
					if (ch1 != ch2 && ch2 != '.') {
						break;
					}
				}

				// matchCount reaches patternLen only when no character broke the inner loop.
				if (matchCount == patternLen) {
					return true;
				}
			}
		} else {
			for (int i = 0; i <= MAX_Forward; i++) {
				for (matchCount = 0; matchCount < patternLen; matchCount++) {
					char ch1 = source.charAt(sourceOffset + i + matchCount);
					ch2 = pattern.charAt((patternOffset + matchCount));
					if (ch1 != ch2 && ch2 != '_') {
						break;
					}
				}

				if (matchCount == patternLen) {
					return true;
				}
			}

		}
		return false;
	}

	static boolean contains(String whole, String subString) {
		return containsPattern(whole, 0, whole.length(), subString, 0, subString.length());
	}

	// -----------------------------------------------------------------------------

	public static WildcardPattern[] parsePattern(final String pattern) {

		String rex;
		if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			rex = "*";
		} else {
			rex = "%";
		}

		// Example: "ab%cd%ef" splits into ab, cd and ef, which become R_WILDCARD ab, B_WILDCARD cd
		// and L_WILDCARD ef. An empty first or last piece means the string begins or ends with the
		// wildcard, so that side gets no segment.
		String[] array = StringUtil.split(pattern, rex);
		int len = array.length;
		switch (len) {
		case 0:
			return new WildcardPattern[0];
		case 1:
			// Without a separator, the whole string is one NO_WILDCARD segment.
			return new WildcardPattern[] { new WildcardPattern(WildcardMode.NO_WILDCARD, pattern) };
		case 2:
			if (array[0].length() == 0) {
				return new WildcardPattern[] { new WildcardPattern(WildcardMode.L_WILDCARD, array[1]) };
			}
			if (array[1].length() == 0) {
				return new WildcardPattern[] { new WildcardPattern(WildcardMode.R_WILDCARD, array[0]) };
			}
			return new WildcardPattern[] { new WildcardPattern(WildcardMode.R_WILDCARD, array[0]),
					new WildcardPattern(WildcardMode.L_WILDCARD, array[1]) };
		default:

		}
		List<WildcardPattern> patterns = new ArrayList<>(len);
		if (array[0].length() != 0)
			patterns.add(new WildcardPattern(WildcardMode.R_WILDCARD, array[0]));

		for (int i = 1, end = len - 1; i < end; i++) {
			// Empty middle pieces, which come from adjacent separators, are dropped.
			if (array[i].length() == 0) {
				continue;
			}
			patterns.add(new WildcardPattern(WildcardMode.B_WILDCARD, array[i]));
		}

		if (array[len - 1].length() != 0)
			patterns.add(new WildcardPattern(WildcardMode.L_WILDCARD, array[len - 1]));

		WildcardPattern[] result = new WildcardPattern[patterns.size()];
		patterns.toArray(result);
		return result;

	}

	
	 public static boolean equalsWildcard(String str1,String str2) {
		 int len1 = str1.length();
		 int len2=str2.length();
		 
		 // Strings of different lengths never match, and the single-character wildcard counts only
		 // in str1.
		 if(len1!=len2)
			 return false;
		 char c1;
		 char c2; 
		 if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			for (int i = 0; i < len2; i++) {
				c1 = str1.charAt(i);
				c2 = str2.charAt(i);
				if (c1 != c2 && c1 != '.') {
					return false;
				}
			}
		} else {
			for (int i = 0; i < len2; i++) {
				c1 = str1.charAt(i);
				c2 = str2.charAt(i);
				if (c1 != c2 && c1 != '_') {
					return false;
				}
			}
		}
		 return true;
	}
	
	public static boolean matchesSegments( WildcardPattern[] temp, WildcardPattern[] accept) {
		int len1= temp.length;
		int len2= accept.length;
		
		// Both arrays must be non-empty, since element 0 of each is read unconditionally. A
		// literal text matches only a literal pattern, compared character by character.
		if(temp[0].getWildcard() == WildcardMode.NO_WILDCARD) {
			return accept[0].getWildcard()==WildcardMode.NO_WILDCARD?equalsWildcard(temp[0].str(), accept[0].str()):false;
		}
		// A text containing wildcards, checked against a literal pattern, is always accepted.
		if(accept[0].getWildcard()==WildcardMode.NO_WILDCARD) {
			return true;
		}
		
		// Each text segment needs its own pattern segment, so having more text segments than
		// pattern segments fails.
		if(len1 > len2)
			return false;
		
		// Index of the first pattern segment that the next text segment may be matched against,
		// which keeps matches in order.
		int relativeOrder = 0;
		int lastIndex = len2-1;
		
		segments:
		for ( int i =0;i <len1;i++) {
			final WildcardPattern pattern = temp[i];
			
			switch (pattern.getWildcard()) {
			case L_WILDCARD:
				// A trailing text segment matches only when the pattern's last segment is
				// L_WILDCARD and ends with it; a failed suffix check falls into the
				// R_WILDCARD/B_WILDCARD arm and returns false.
				final WildcardPattern limit = accept[lastIndex];
				switch (limit.getWildcard()) {
			
				case L_WILDCARD:
					if(endsWith(limit.str(), pattern.str()))
					return true;
				case R_WILDCARD:
				case B_WILDCARD:
					return false;
				default:
					//nop
				}
				// any other kind falls through to the prefix check
			case R_WILDCARD:
				
		// A leading text segment must be a prefix of the pattern's first segment, which must be
		// R_WILDCARD; on success the scan moves on to pattern segment 1. A NO_WILDCARD first
		// segment ends the switch and the loop below runs instead.
		final  WildcardPattern first = accept[0];
			switch (first.getWildcard()) {
			
			case L_WILDCARD:
			case B_WILDCARD :
				return false;
			case R_WILDCARD:
				if(matches(first.str(), pattern.str())) {
					relativeOrder = 1;
					continue segments;
				}else return false;
				default:
				//nop
			}
			break;
			case B_WILDCARD :
				break;
			default:
				return false;
			}
			
			// Scans the rest of the pattern from relativeOrder: L_WILDCARD and R_WILDCARD segments
			// are taken without any text check, a B_WILDCARD segment must contain the text
			// segment, and NO_WILDCARD segments are passed over.
			for (int index= relativeOrder;index < len2;index++) {
				
				int window =index - i;
				
				// index - i exceeding len2 - len1 means fewer pattern segments remain after index
				// than text segments remain after i.
				if(window > len2-len1) {
					return false;
				}
				
				WildcardPattern current = accept[index];
				
				switch (current.getWildcard()) {
				
				case L_WILDCARD:
				case R_WILDCARD:
					relativeOrder =index+1;
					continue segments;
				case B_WILDCARD:
					if(contains(current.str(),pattern.str())) {
						relativeOrder =index+1;
						continue segments;
					}
					
					break;
				case NO_WILDCARD:
				default:
					
				}
				
			}
			return false;
		} 
		
		
		// Every text segment found a matching pattern segment, in order.
		return true;
	}
	
	/**
	 * Example: text "ab%ef" and pattern "abc%xef" give [R ab, L ef] and [R abc, L xef]. ab is a
	 * prefix of abc and xef ends with ef, so the result is true. A null text or pattern gives
	 * false.
	 */
	public static boolean matchesPatterns(String text, String pattern) {
		if (pattern == null)
			return false;
		if (text == null)
			return false;
		WildcardPattern[] temp = parsePattern(text);
		
		WildcardPattern[] accept = parsePattern(pattern);
		
		return matchesSegments(temp, accept);
	}

}
