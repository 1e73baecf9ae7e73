package com.eltabex.eva.impl;

import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

public class CommentBlock extends ArgumentsBuilder<CommentBlock> {
	private boolean lineStyle;

	public CommentBlock() {
		this(false);
	}

	public CommentBlock(final boolean lineStyle) {
		this.lineStyle = lineStyle;
	}

	public static final void writeLinePrefix(final StringBuilder sb) {
		sb.append("//");
	}

	public static final void openBlockComment(final StringBuilder sb, final int currentIndent) {
		BuilderUtil.nextLine(sb, currentIndent);
		sb.append("/*");
	}

	public static final void closeBlockComment(final StringBuilder sb, final int currentIndent) {
		BuilderUtil.nextLine(sb, currentIndent);
		sb.append("*/");
		BuilderUtil.nextLine(sb, currentIndent);
	}

	public static final void writeBlockComment(final StringBuilder sb, int currentIndent,
	        final CodeBuilder blockMember) {
		CommentBlock.openBlockComment(sb, currentIndent);

		// The member goes one indent level deeper than the markers; currentIndent is a local copy,
		// so the caller's indent is unchanged.
		currentIndent += 1;
		if (blockMember != null) {
			BuilderUtil.nextLine(sb, currentIndent);
			blockMember.appendTo(sb, currentIndent);
		}
		currentIndent -= 1;

		CommentBlock.closeBlockComment(sb, currentIndent);
	}

	public static final void writeLineComment(final StringBuilder sb, final int currentIndent,
	        final CodeBuilder blockMember) {
		// No line break comes before "//", so the comment continues whatever line the builder is
		// on; the member must not be null here.
		CommentBlock.writeLinePrefix(sb);
		blockMember.appendTo(sb, currentIndent);
		BuilderUtil.nextLine(sb, currentIndent);
	}

	public static final void writeBlockComment(final StringBuilder sb, final int currentIndent,
	        final List<?> arguments) {
		CommentBlock.writeLineComment(sb, currentIndent, BuilderUtil.toGenerator(arguments));
	}

	public static final void writeLineComment(final StringBuilder sb, final int currentIndent,
	        final List<?> arguments) {
		CommentBlock.writeBlockComment(sb, currentIndent, BuilderUtil.toGenerator(arguments));
	}

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		// Through the List overloads, lineStyle true ends in writeLineComment with a CodeBuilder
		// and gives a "//" line, while false ends in the block form.
		if (lineStyle)
			CommentBlock.writeBlockComment(sb, currentIndent, arguments);
		else
			CommentBlock.writeLineComment(sb, currentIndent, arguments);
	}
}
