/*
 * Renders one 'case value :' label of a switch, followed by its nested block of statements and,
 * unless turned off, a 'break;' line.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class CaseStatement extends CodeBlock<CaseStatement> {
	private final ConstantValue value;
	private boolean breakAfter = true;

	public CaseStatement(ConstantValue value) {
		this.value = value;
	}

	public CaseStatement(Object value) {
		this(BuilderUtil.getConstantValue(value));
	}

	public CaseStatement setBreakAfter(boolean breakAfter) {
		this.breakAfter = breakAfter;
		return this;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append("case ").append(value.value()).append(" :");
		BlockBuilder.writeBlock(builder, level, arguments);
		// Turning breakAfter off leaves out the break, so control falls through into the next
		// case.
		if (breakAfter) {
			builder.append("break;");
			BuilderUtil.nextLine(builder, level);
		}
	}
}
