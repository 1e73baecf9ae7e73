package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.CacheConfig;

import java.util.regex.Pattern;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WildcardPatterns {
	private WildcardPatterns() {}
	
	// '_' matches one character, '%' any sequence
	public static Pattern toPattern(final String wildcard) {
		// Regex metacharacters keep their meaning only in regular-expression mode; otherwise
		// every other character is quoted and matched literally.
		if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			return Pattern.compile(TextReplacer.replace(wildcard.replace('_', '.'),"%",".*"));
		}
		return Pattern.compile(TextReplacer.replace(Pattern.quote(wildcard).replace("_", "\\E.\\Q"),"%","\\E.*\\Q"));
	}
}
