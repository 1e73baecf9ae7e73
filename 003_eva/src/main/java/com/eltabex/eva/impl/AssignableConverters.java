/*
 * Returns a one-statement block that casts the block's first expression to `to`, but only when
 * `to` is `from` or a subtype of it; otherwise returns null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class AssignableConverters extends BytecodeGenHelper {
	private static final AbstractMethodBuilder objKey = newCall("obj");

	public static ExpressionArray createAssignable(Class<?> from, Class<?> to) {
		if (from.isAssignableFrom(to)) {
			ExpressionArrayImpl eai = newBlock();
			eai.addStatement(new CastedArguments(to).setSource(eai
					.getExpression(0)));
			return eai;
		}
		return null;
	}
}
