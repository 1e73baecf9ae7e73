/*
 * Builds one-statement expression blocks that convert to or from FINAL. From FINAL, the block
 * casts its first expression and calls obj on it; to FINAL, it passes that expression to a FINAL
 * constructor. Any other pair gives null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.FINAL;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FinalConverters extends BytecodeGenHelper {
	private FinalConverters() {
	}

	private static final AbstractMethodBuilder objKey = newCall("obj");

	public static ExpressionArray create(Class<?> c1, Class<?> c2) {
		// c1 is checked first, so a FINAL-to-FINAL pair gets the method call, not the constructor.
		if (c1 == FINAL.class) {
			ExpressionArrayImpl eai = newBlock();
			eai.addStatement(new MethodCall(new CastedArguments(c1)
					.setSource(eai.getExpression(0)), objKey));
			return eai;
		} else if (c2 == FINAL.class) {
			ExpressionArrayImpl eai = newBlock();
			eai.addStatement(new ConstructorCall(finalConverter, eai
					.getExpression(0)));
			return eai;
		}
		return null;
	}

	/**
	 * Describes the FINAL constructor that takes the single parameter given by
	 * GeneratorUtil.FACTORY_PARA1.
	 */
	private static final ConstructorDeclaration finalConverter = new ConstructorDeclaration(
			BuilderUtil.getType(FINAL.class))
			.setParameters(new ParameterBuilder[] { GeneratorUtil.FACTORY_PARA1 });
}
