package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * Inline conversions between boolean and the other primitives (which a cast cannot do): true is 1
 * and false 0; a number is true when it is not 0. Wrappers count as their primitives.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BooleanConversionGenerator extends BytecodeGenHelper {
	private BooleanConversionGenerator() {
	}

	private static final ExpressionArrayImpl booleanToNumber = newBlock();
	static {
		booleanToNumber.addStatement(new TernaryExpression(booleanToNumber.getExpression(0), BuilderUtil.ONE, BuilderUtil.ZERO));
	}

	private static final ExpressionArrayImpl numberToBoolean = newBlock();
	static {
		numberToBoolean.addStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, numberToBoolean.getExpression(0), BuilderUtil.ZERO));
	}

	/**
	 * Returns null unless exactly one side is boolean and the other another primitive.
	 */
	public static ExpressionArray findConversion(Class<?> from, Class<?> to) {
		from = TypeUtil2.conversionType(from);
		to = TypeUtil2.conversionType(to);
		if (!from.isPrimitive() || !to.isPrimitive() || from == void.class || to == void.class)
			return null;
		if (from == boolean.class && to != boolean.class)
			return booleanToNumber;
		if (to == boolean.class && from != boolean.class)
			return numberToBoolean;
		return null;
	}
}
