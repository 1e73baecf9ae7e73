package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Case conversion of single characters, ASCII letters without a locale table lookup.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class CharUtil {
	private CharUtil() {
	}

	public static char toLowerCase(final char c) {
		if (c >= 'A' && c <= 'Z') {
			return (char) (c + ('a' - 'A'));
		}
		return c < 128 ? c : Character.toLowerCase(c);
	}

	public static char toUpperCase(final char c) {
		if (c >= 'a' && c <= 'z') {
			return (char) (c - ('a' - 'A'));
		}
		return c < 128 ? c : Character.toUpperCase(c);
	}
}
