/*
 * Renders 'for', then a parenthesised header built from init, condition, a literal ';' and update
 * in that order, and then its nested block.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class ForStatement extends CodeBlock<ForStatement> {
	/**
	 * Both init and update accept any CodeBuilder, so each can be a statement or an expression.
	 */
	private final CodeBuilder init;
	private final ConditionExpression condition;
	private final CodeBuilder update;
	public ForStatement(CodeBuilder init, ConditionExpression condition,
			CodeBuilder update) {
		this.init = init;
		this.condition = condition;
		this.update = update;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append("for");
		ParenthesizedExpression.writeParenthesized(builder,level, BuilderUtil.toGenerator(
				init, condition,";", update));
		BlockBuilder.writeBlock(builder, level, arguments);
	}
}
