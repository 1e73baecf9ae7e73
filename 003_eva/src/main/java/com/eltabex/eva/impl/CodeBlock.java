package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A builder with a body of statements, such as a method, a loop or a branch. The statements are
 * its arguments, rendered in order.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class CodeBlock<T extends CodeBlock<T>> extends ArgumentsBuilder<T> {
	/**
	 * Appends statements to the body.
	 */
	public T addStatement(final Object... statements) {
		return addArguments(statements);
	}

	/**
	 * Appends the statements run when the block is entered, e.g. the body of an if.
	 */
	public T then(final Object... statements) {
		return addArguments(statements);
	}
}
