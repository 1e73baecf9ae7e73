/*
 * Wraps a single member, or the accumulated arguments merged into one generator, in parentheses.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ParenthesizedExpression extends ArgumentsBuilder<ParenthesizedExpression> {
	public static final void writeParenthesized(final StringBuilder sb, final int currentIndent,
	        final CodeBuilder blockMember) {
		// A null member writes nothing at all, not even empty parentheses.
		if (blockMember == null) {
			return;
		}
		sb.append("(");
		blockMember.appendTo(sb, currentIndent);
		sb.append(")");
	}

	public static final void writeParenthesized(final StringBuilder sb, final int currentIndent,
	        final List<?> arguments) {
		// The list is merged into one CodeBuilder by BuilderUtil.toGenerator before wrapping.
		ParenthesizedExpression.writeParenthesized(sb, currentIndent, BuilderUtil.toGenerator(arguments));
	}

	@Override
	public final void appendTo(final StringBuilder sb, final int currentIndent) {
		ParenthesizedExpression.writeParenthesized(sb, currentIndent, arguments);
	}
}
