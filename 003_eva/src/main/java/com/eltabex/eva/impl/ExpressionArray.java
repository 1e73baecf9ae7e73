package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A group of expressions sharing a common lock.
 * 
 * @see LockedTemplate
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract interface ExpressionArray extends ConstantValue{
	/**
	 * Templates filling these expressions hold this lock while rendering.
	 */
	Object getLock();
	CodeElement[] getExpressions();
	CodeElement getExpression(int index);
}
