package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.CacheConfig;

import java.util.regex.Pattern;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LikePatterns {
	
	private LikePatterns() {
	}
	
	/**
	 * <table>
	 * <tr><th>LIKE</th><th>{@link Pattern}</th>
	 * <tr><td>_</td><td>.</td></tr>
	 * <tr><td>%</td><td>.*</td></tr>
	 * </table>
	 * @throws IllegalArgumentException 
	 */
	public static Pattern likeToPattern(String like) {
		// Only _ and % are translated, with _ handled first. In regular-expression mode
		// (CacheConfig.REGULAR_EXPRESSION_LIKE) any other regex metacharacter keeps its meaning and
		// "a_%" becomes "a..*". Otherwise every other character is quoted and matched literally,
		// and "a_%" becomes "\Qa\E.\Q\E.*\Q\E".
		if (CacheConfig.REGULAR_EXPRESSION_LIKE) {
			return Pattern.compile(StringUtil.replace(like.replace('_', '.'), "%", ".*"));
		}
		return Pattern.compile(
				StringUtil.replace(
						Pattern.quote(like).replace("_", "\\E.\\Q"), "%", "\\E.*\\Q"));
	}
}
