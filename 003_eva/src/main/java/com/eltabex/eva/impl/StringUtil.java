package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain string helpers. Separators and search strings are taken literally, never as regular
 * expressions.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * Replaces every occurrence of target in str by replacement, left to right.
	 */
	public static String replace(final String str, final String target, final String replacement) {
		int i = str.indexOf(target);
		if (i < 0 || target.length() == 0) {
			return str;
		}
		final StringBuilder sb = new StringBuilder(str.length() + 16);
		int from = 0;
		do {
			sb.append(str, from, i).append(replacement);
			from = i + target.length();
		} while ((i = str.indexOf(target, from)) >= 0);
		return sb.append(str, from, str.length()).toString();
	}

	/**
	 * Splits str at every occurrence of separator. Empty pieces are kept, so "abc%" gives "abc" and
	 * ""; an empty str gives no piece.
	 */
	public static String[] split(final String str, final String separator) {
		if (str.length() == 0) {
			return new String[0];
		}
		final List<String> pieces = new ArrayList<String>();
		int from = 0;
		int i;
		while ((i = str.indexOf(separator, from)) >= 0 && separator.length() > 0) {
			pieces.add(str.substring(from, i));
			from = i + separator.length();
		}
		pieces.add(str.substring(from));
		return pieces.toArray(new String[pieces.size()]);
	}

	/**
	 * Drops every occurrence of ch.
	 */
	public static String removeChar(final String str, final char ch) {
		if (str.indexOf(ch) < 0) {
			return str;
		}
		final StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0, len = str.length(); i < len; i++) {
			final char c = str.charAt(i);
			if (c != ch) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Drops leading and trailing white space (characters up to ' ').
	 */
	public static String trim(final String str) {
		return str.trim();
	}

	/**
	 * True for a Java identifier: a non-empty name of identifier characters not starting with a
	 * digit.
	 */
	public static boolean isIdentifier(final String str) {
		if (str == null || str.length() == 0 || !Character.isJavaIdentifierStart(str.charAt(0))) {
			return false;
		}
		for (int i = 1, len = str.length(); i < len; i++) {
			if (!Character.isJavaIdentifierPart(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True for a string literal: text enclosed in a pair of single or double quotes.
	 */
	public static boolean isLiteral(final String str) {
		final int len = str.length();
		if (len < 2) {
			return false;
		}
		final char first = str.charAt(0);
		return (first == '\'' || first == '"') && str.charAt(len - 1) == first;
	}

	/**
	 * True when str is enclosed in double quotes.
	 */
	public static boolean isQuoted(final String str) {
		final int len = str.length();
		return len >= 2 && str.charAt(0) == '"' && str.charAt(len - 1) == '"';
	}

	/**
	 * Encloses str in double quotes; quotes inside are not escaped.
	 */
	public static String quote(final String str) {
		return new StringBuilder(str.length() + 2).append('"').append(str).append('"').toString();
	}

	/**
	 * Drops the first and the last character (the quotes).
	 */
	public static String unquote(final String str) {
		return str.substring(1, str.length() - 1);
	}
}
