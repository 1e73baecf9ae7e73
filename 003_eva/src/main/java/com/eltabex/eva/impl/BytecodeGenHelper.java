package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * Base of the conversion-template catalogues: each block is an {@link ExpressionArrayImpl} whose
 * getExpression(0) is the placeholder of the value being converted and whose statements are the
 * conversion expression (filled and rendered by {@link LockedTemplate}).
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class BytecodeGenHelper {
	protected BytecodeGenHelper() {
	}

	/** An empty block with one input placeholder. */
	protected static ExpressionArrayImpl newBlock() {
		return new ExpressionArrayImpl().setExpressions(new CodeElement[] { new TypedValue() });
	}

	/** A call of a method without parameters. */
	protected static AbstractMethodBuilder newCall(String name) {
		return new AbstractMethodBuilder(name).setReturnType(BuilderUtil.OBJECT);
	}

	/** A call of a method by name with the given number of parameters. */
	protected static AbstractMethodBuilder methodByName(String name, int parameterCount) {
		ParameterBuilder[] parameters = new ParameterBuilder[parameterCount];
		for (int i = 0; i < parameterCount; i++) {
			parameters[i] = new ParameterBuilder(BuilderUtil.OBJECT, "p" + i);
		}
		return newCall(name).setParameters(parameters);
	}

	/** new type(input). */
	protected static ExpressionArrayImpl constructorOf(Class<?> type) {
		ExpressionArrayImpl block = newBlock();
		return block.addStatement(newInstance(type, block.getExpression(0)));
	}

	/** input == null ? null : new type(input). */
	protected static ExpressionArrayImpl constructorOrNull(Class<?> type) {
		ExpressionArrayImpl block = newBlock();
		return block.addStatement(new TernaryExpression(new ConditionExpression(CompareOperator.EQUALS, block.getExpression(0), BuilderUtil.NULL),
				BuilderUtil.NULL, newInstance(type, block.getExpression(0))));
	}

	private static ConstructorCall newInstance(Class<?> type, CodeElement input) {
		return new ConstructorCall(new ConstructorDeclaration(BuilderUtil.getType(type)).setParameters(new ParameterBuilder(BuilderUtil.OBJECT, "p0")), input);
	}
}
