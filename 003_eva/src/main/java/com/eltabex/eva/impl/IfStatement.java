/*
 * Renders 'if(' with the condition's value text and a closing parenthesis, then its nested block.
 * An else branch is rendered by a separate ElseStatement.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class IfStatement extends CodeBlock<IfStatement> {
	private final ConditionExpression condition;

	public IfStatement(ConditionExpression condition) {
		this.condition = condition;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append("if(").append(condition.value()).append(")");
		BlockBuilder.writeBlock(builder, level, arguments);
	}
}
