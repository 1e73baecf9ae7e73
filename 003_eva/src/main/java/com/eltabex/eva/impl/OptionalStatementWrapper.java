/*
 * A global switch that, when on, tags generated statements with a comment block holding the
 * property name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class OptionalStatementWrapper {
	private OptionalStatementWrapper() {

	}

	/**
	 * Public and mutable, and read on every call, so changing it affects only statements built
	 * afterwards.
	 */
	public static boolean enabled = false;

	private static CommentBlock newConfig(TypedProperty<?> p) {
		return new CommentBlock(true).addArguments(p.getName());
	}

	public static <T extends ArgumentsBuilder<?>> T applyIfEnabled(T t,
			TypedProperty<?> p) {
		if (enabled) {
			t.addArguments(newConfig(p));
		}

		return t;
	}

	/**
	 * When enabled, returns a new builder holding the statement followed by the comment, instead
	 * of changing the statement; when off, returns the statement itself.
	 */
	public static CodeBuilder applyToStatement(
			ExpressionBuilder<?> statement, TypedProperty<?> p) {
		if (enabled) {
			return new ArgumentsBuilder<>()
					.setArguments(statement, newConfig(p));
		}
		return statement;
	}

}
