/*
 * Renders a try block followed by one catch clause whose parameter is exceptionType; code is added
 * by filling the blocks returned from getTryBlock and getCatchBlock.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class TryCatchStatement extends CodeBuilder {
	protected final BlockBuilder tryBlock = new BlockBuilder();
	protected final BlockBuilder catchBlock = new BlockBuilder();

	/**
	 * One shared instance, typed BuilderUtil.EXCEPTION_TYPE and named "$e", is used by every
	 * statement that never calls setExceptionType.
	 */
	public static final ParameterRef defaultExceptionType = new ParameterRef(BuilderUtil.EXCEPTION_TYPE, "$e");
	protected ParameterRef exceptionType = defaultExceptionType;

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		BuilderUtil.nextLine(sb, currentIndent);
		sb.append("try");
		// Each block starts its brace on a new line and ends with a new line, so "catch" begins on
		// the line after the closing brace.
		tryBlock.appendTo(sb, currentIndent);
		sb.append("catch");
		ParenthesizedExpression.writeParenthesized(sb, currentIndent, this.exceptionType);
		catchBlock.appendTo(sb, currentIndent);
	}

	public BlockBuilder getTryBlock() {
		return tryBlock;
	}

	public ParameterRef getExceptionType() {
		return exceptionType;
	}

	public TryCatchStatement setExceptionType(final ParameterRef exceptionType) {
		if (exceptionType == null)
			throw new IllegalArgumentException("[sAMTr1001]parameter null.");
		this.exceptionType = exceptionType;
		return this;
	}

	public BlockBuilder getCatchBlock() {
		return catchBlock;
	}
}
