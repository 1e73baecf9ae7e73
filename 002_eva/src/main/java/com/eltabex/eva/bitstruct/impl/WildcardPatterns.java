package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.regex.Pattern;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WildcardPatterns {
	private WildcardPatterns() {}
	
	// '_' matches one character, '%' any sequence
	public static Pattern toPattern(final String wildcard) {
		// Other characters are not escaped, so regex metacharacters keep their regex meaning.
		return Pattern.compile(TextReplacer.replace(wildcard.replace('_', '.'),"%",".*"));
	}
}
