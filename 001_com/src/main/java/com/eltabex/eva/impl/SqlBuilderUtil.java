/*
 * Every static method hands the builder straight to one SqlFormatter method and keeps no state, so
 * several names share one rule: three go to nextLine, three to appendSeparator, three to
 * trimSeparator and two to trimConditionSeparator. Each call has exactly the effect of its
 * SqlFormatter target, so a change there reaches every alias at once.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The SqlFormatter rules under the names the sql.* statement builders use.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SqlBuilderUtil {
	/**
	 * The private constructor stops the class from being instantiated, so only the static
	 * forwarders can be used.
	 */
	private SqlBuilderUtil() {
	}

	public static void appendLine(final StringBuilder sb, final int depth) {
		SqlFormatter.nextLine(sb, depth);
	}

	public static void appendNewLine(final StringBuilder sb, final int depth) {
		SqlFormatter.nextLine(sb, depth);
	}

	public static void newLine(final StringBuilder sb, final int depth) {
		SqlFormatter.nextLine(sb, depth);
	}

	public static void addSeparator(final StringBuilder sb) {
		SqlFormatter.appendSeparator(sb);
	}

	public static void appendSeparator(final StringBuilder sb) {
		SqlFormatter.appendSeparator(sb);
	}

	public static void appendComma(final StringBuilder sb) {
		SqlFormatter.appendSeparator(sb);
	}

	public static void removeLastSeparator(final StringBuilder sb) {
		SqlFormatter.trimSeparator(sb);
	}

	public static void removeTrailingSeparator(final StringBuilder sb) {
		SqlFormatter.trimSeparator(sb);
	}

	public static void removeLastComma(final StringBuilder sb) {
		SqlFormatter.trimSeparator(sb);
	}

	/**
	 * Uses appendConditionSeparator, which is a separate SqlFormatter rule from the list separator
	 * the comma methods use.
	 */
	public static void appendAnd(final StringBuilder sb) {
		SqlFormatter.appendConditionSeparator(sb);
	}

	public static void removeTrailingAnd(final StringBuilder sb) {
		SqlFormatter.trimConditionSeparator(sb);
	}

	public static void removeLastAnd(final StringBuilder sb) {
		SqlFormatter.trimConditionSeparator(sb);
	}

	/**
	 * Drops trailing white space and line breaks.
	 */
	public static void trimTail(final StringBuilder sb) {
		SqlFormatter.finishStatement(sb);
	}

	/**
	 * Closes a CREATE TABLE definition.
	 */
	public static void endStatement(final StringBuilder sb) {
		SqlFormatter.endDefinition(sb);
	}
}
