package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Separators and line breaks of generated SQL. Every append of a separator has a trim that drops
 * it again when it is the last text of the buffer, so lists are written as "item, item, " and
 * trimmed once at the end.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SqlFormatter {
	private SqlFormatter() {
	}

	/** Between list items: columns, assignments, ORDER BY keys, definitions. */
	static final String SEPARATOR = ", ";
	/** Between the conditions of one WHERE or ON clause. */
	static final String CONDITION_SEPARATOR = " AND ";
	/** Between alternative condition groups. */
	static final String GROUP_SEPARATOR = " OR ";
	static final String WHERE = " WHERE ";
	static final String INDENT = "\t";

	/**
	 * Starts a new line indented by depth tabs.
	 */
	public static void nextLine(final StringBuilder sb, final int depth) {
		sb.append('\n');
		for (int i = 0; i < depth; i++) {
			sb.append(INDENT);
		}
	}

	public static void appendSeparator(final StringBuilder sb) {
		sb.append(SEPARATOR);
	}

	public static void trimSeparator(final StringBuilder sb) {
		trim(sb, SEPARATOR);
	}

	public static void removeTrailingSeparator(final StringBuilder sb) {
		trim(sb, SEPARATOR);
	}

	/**
	 * Ends a list written with appendSeparator.
	 */
	public static void finishList(final StringBuilder sb) {
		trim(sb, SEPARATOR);
	}

	public static void appendColumnSeparator(final StringBuilder sb) {
		sb.append(SEPARATOR);
	}

	public static void trimColumnSeparator(final StringBuilder sb) {
		trim(sb, SEPARATOR);
	}

	public static void appendConditionSeparator(final StringBuilder sb) {
		sb.append(CONDITION_SEPARATOR);
	}

	public static void trimConditionSeparator(final StringBuilder sb) {
		trim(sb, CONDITION_SEPARATOR);
	}

	public static void appendConjunction(final StringBuilder sb) {
		sb.append(CONDITION_SEPARATOR);
	}

	public static void trimConjunction(final StringBuilder sb) {
		trim(sb, CONDITION_SEPARATOR);
	}

	public static void appendGroupSeparator(final StringBuilder sb) {
		sb.append(GROUP_SEPARATOR);
	}

	public static void trimGroupSeparator(final StringBuilder sb) {
		trim(sb, GROUP_SEPARATOR);
	}

	/**
	 * Ends a clause written with appendConditionSeparator: drops the last separator, and drops a
	 * WHERE keyword that no condition followed.
	 */
	public static void finishConditions(final StringBuilder sb) {
		trim(sb, CONDITION_SEPARATOR);
		trim(sb, WHERE);
		// callers also write the keyword as " WHERE" (no trailing space)
		trim(sb, WHERE.substring(0, WHERE.length() - 1));
	}

	/**
	 * Closes a CREATE TABLE definition on a line of its own.
	 */
	public static void endDefinition(final StringBuilder sb) {
		nextLine(sb, 0);
		sb.append(')');
	}

	/**
	 * Ends a statement: drops trailing white space and line breaks. No ';' is written, as JDBC
	 * drivers reject it.
	 */
	public static void finishStatement(final StringBuilder sb) {
		int len = sb.length();
		while (len > 0 && Character.isWhitespace(sb.charAt(len - 1))) {
			len--;
		}
		sb.setLength(len);
	}

	public static void endStatement(final StringBuilder sb) {
		finishStatement(sb);
	}

	private static void trim(final StringBuilder sb, final String tail) {
		final int start = sb.length() - tail.length();
		if (start >= 0 && sb.indexOf(tail, start) == start) {
			sb.setLength(start);
		}
	}
}
