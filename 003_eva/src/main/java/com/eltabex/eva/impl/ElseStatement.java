/*
 * Renders the keyword 'else' followed by its nested block; it writes no condition and no preceding
 * if.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ElseStatement extends CodeBlock<ElseStatement> {
	public ElseStatement() {
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append("else");
		BlockBuilder.writeBlock(builder, level, arguments);
	}
}
