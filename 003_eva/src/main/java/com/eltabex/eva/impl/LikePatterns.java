package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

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
		// Only _ and % are translated, with _ handled first. Any other regex metacharacter goes
		// into Pattern.compile unchanged. For example, "a_%" becomes "a..*". Bad syntax throws
		// PatternSyntaxException, which is an IllegalArgumentException.
		return Pattern.compile(
				StringUtil.replace(
						like.replace('_', '.'), "%", ".*"));
	}
}
