/*
 * Writes brace-delimited blocks: openBrace and closeBrace put each brace on its own line, and
 * writeBlock places one member between them one indent level deeper; a BlockBuilder renders its
 * accumulated arguments this way.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BlockBuilder extends ArgumentsBuilder<BlockBuilder> {
	public static final void openBrace(final StringBuilder aSB, final int aIndent) {
		BuilderUtil.nextLine(aSB, aIndent);
		aSB.append("{");
	}

	public static final void closeBrace(final StringBuilder aSB, final int indent) {
		BuilderUtil.nextLine(aSB, indent);
		aSB.append("}");
		BuilderUtil.nextLine(aSB, indent);
	}

	public static final void writeBlock(final StringBuilder sb, int currentIndent, final CodeBuilder blockMember) {
		BlockBuilder.openBrace(sb, currentIndent);

		// At indent 0 this gives "{" on a new line, the member on a new line at indent 1, then "}"
		// back at indent 0; a null member leaves only the braces, and the local copy keeps the
		// caller's indent unchanged.
		currentIndent += 1;
		if (blockMember != null) {
			BuilderUtil.nextLine(sb, currentIndent);
			blockMember.appendTo(sb, currentIndent);
		}
		currentIndent -= 1;

		BlockBuilder.closeBrace(sb, currentIndent);
	}

	public static final void writeBlock(final StringBuilder sb, final int currentIndent, final List<?> arguments) {
		BlockBuilder.writeBlock(sb, currentIndent, BuilderUtil.toGenerator(arguments));
	}

	@Override
	public final void appendTo(final StringBuilder sb, final int currentIndent) {
		BlockBuilder.writeBlock(sb, currentIndent, arguments);
	}
}
