package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DescriptorUtil {
	private DescriptorUtil() {
	}

	/**
	 * 去除N参数部分<br>
	 * to find '(' and check whether following char is 'N' to determine whether need
	 * to concat this part
	 */
	public static String stripParamList(String method) {
		// Example: "f(N)V" becomes "f", while "f(3)V" or "f" come back unchanged.
		int leftParenIndex = method.indexOf('(');
		if (leftParenIndex < 0)
			return method;

		// Only a list starting with N is stripped, and everything from '(' onward is dropped.
		String substring = method.substring(leftParenIndex + 1);
		if (!substring.startsWith("N"))
			return method;

		return method.substring(0, leftParenIndex);
	}

	/**
	 * replace argument list
	 * 
	 * @param original
	 *            original descriptor
	 * @param nestedType
	 *            is the replace content, without the enclosing brackets.
	 * @return new descriptor after replacement
	 */
	public static String replaceParamList(String original, String nestedType) {
		// Example: replaceParamList("f(N)V", "I") gives "f(I)V"; input without '(' or ')', or not
		// starting with N, is returned as is.
		int leftParenIndex = original.indexOf('(');
		if (leftParenIndex < 0)
			return original;

		String substring = original.substring(leftParenIndex + 1);
		if (!substring.startsWith("N"))
			return original;

		int rightParenIndex = original.indexOf(')');
		if (rightParenIndex < 0)
			return original;

		StringBuilder sb = new StringBuilder(original.substring(0, leftParenIndex));
		sb.append("(").append(nestedType).append(")").append(original.substring(rightParenIndex + 1));
		return sb.toString();
	}

	/**
	 * if the bracketed part contains a comma it becomes '(N,M)'; if it holds the
	 * count 1 it is dropped; otherwise it becomes '(N)'.
	 */
	public static String abbreviateParams(String method) {
		// Examples: "f(2,3)V" becomes "f(N,M)V", "f(1)V" becomes "f", "f(4)V" becomes "f(N)V".
		int leftParenIndex = method.indexOf('(');
		if (leftParenIndex < 0)
			return method;

		int rightParenIndex = method.indexOf(')');
		// The comma is searched in the whole string, not only between the brackets.
		int comma = method.indexOf(",");
		if (comma > 0) {
			StringBuilder sb = new StringBuilder(method.substring(0, leftParenIndex));
			sb.append("(N,M)").append(method.substring(rightParenIndex + 1));
			return sb.toString();
		}

		// Needs a ')' after '(' with a plain integer between them; otherwise substring or parseInt
		// throws.
		int substring = Integer.parseInt(method.substring(leftParenIndex + 1, rightParenIndex));
		if (substring == 1)
			return method.substring(0, leftParenIndex);
		StringBuilder sb = new StringBuilder(method.substring(0, leftParenIndex));
		sb.append("(N)").append(method.substring(rightParenIndex + 1));
		return sb.toString();
	}
}
