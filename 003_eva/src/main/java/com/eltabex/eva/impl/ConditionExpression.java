/*
 * Builds a boolean condition from one or two operand values and an optional CompareOperator. It
 * renders in one of three shapes: a bare value, a parenthesised prefix form, or a parenthesised
 * binary form. Object operands are wrapped through BuilderUtil.getConstantValue. The result is
 * itself a ConstantValue, so a condition can be nested as an operand of another condition.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class ConditionExpression extends CodeBuilder implements ConstantValue {
	private final CompareOperator operator;
	private final ConstantValue left;
	private final ConstantValue right;

	public static final ConditionExpression TRUE = new ConditionExpression(
			BuilderUtil.TRUE);
	public static final ConditionExpression FALSE = new ConditionExpression(
			BuilderUtil.FALSE);

	public ConditionExpression(ConstantValue condition) {
		this(null, condition, null);
	}

	public ConditionExpression(CompareOperator operator, ConstantValue condition) {
		this(operator, condition, null);
	}

	public ConditionExpression(CompareOperator operator, ConstantValue left,
			ConstantValue right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public ConditionExpression(CompareOperator operator, Object condition) {
		this(operator, BuilderUtil.getConstantValue(condition));
	}

	public ConditionExpression(CompareOperator operator, Object left,
			Object right) {
		this(operator, BuilderUtil.getConstantValue(left), BuilderUtil.getConstantValue(right));
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		// With operator NOT and left x, the output is '(!x)'. With EQUALS, a and b, it is '(a ==
		// b)'. With no operator and no right operand, only the left value is written.
		if (right == null) {
			if (operator == null) {
				builder.append(left.value());
			} else {
				builder.append("(").append(operator.text)
						.append(left.value()).append(")");
			}
		} else {
			builder.append("(").append(left.value()).append(operator.text)
					.append(right.value()).append(")");
		}

	}

	@Override
	public TypeReference getType() {
		// A binary comparison is boolean; otherwise the type follows the left operand.
		if (right != null) {
			return BuilderUtil.TRUE.getType();
		}
		return left.getType();
	}

	@Override
	public String value() {
		return toString();
	}
}
