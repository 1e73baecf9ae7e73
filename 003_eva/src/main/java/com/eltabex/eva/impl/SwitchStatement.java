/*
 * Renders 'switch(' with the expression's value text and a closing parenthesis, followed by its
 * nested block, where the CaseStatement entries go.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class SwitchStatement extends CodeBlock<SwitchStatement> {
	private final ConstantValue expression;

	public SwitchStatement(ConstantValue expression) {
		this.expression = expression;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append("switch(").append(expression.value()).append(")");
		BlockBuilder.writeBlock(builder, level, arguments);
	}
}
