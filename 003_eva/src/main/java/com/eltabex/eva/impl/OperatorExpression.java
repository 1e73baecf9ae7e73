/*
 * Combines an Operator with a left operand, a right operand or both, and renders the result with
 * or without surrounding parentheses. A missing left operand gives a prefix form, and a missing
 * right operand gives a postfix form. The expression is itself a ConstantValue, so it can serve as
 * an operand of another expression. Every constructor ends in the four-argument ConstantValue
 * form, which validates the inputs, and the constructors without a parenthesised flag pass false.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class OperatorExpression extends CodeBuilder implements ConstantValue {
	private final Operator operator;
	private final ConstantValue left;
	private final ConstantValue right;
	private final boolean parenthesised;

	public OperatorExpression(ConstantValue left, Operator operator,boolean parenthesised) {
		this(left, operator, null,parenthesised);
	}

	public OperatorExpression(Operator operator,ConstantValue right,boolean parenthesised) {
		this(null, operator, right,parenthesised);
	}

	public OperatorExpression(ConstantValue left, Operator operator,
			ConstantValue right,boolean parenthesised) {
		if (operator == null) {
			throw new IllegalArgumentException(
					"[oAMOn1001]paramter null.");
		}
		// At least one operand is required, since appendTo needs a value to place the operator
		// beside.
		if (left == null && right == null) {
			throw new IllegalArgumentException(
					"[oAMOn1002]paramter null.");
		}
		this.operator = operator;
		this.left = left;
		this.right = right;
		this.parenthesised = parenthesised;
	}

	public OperatorExpression(Object left, Operator operator,boolean parenthesised) {
		// A null Object stays null instead of being wrapped, so that operand counts as missing and
		// the prefix or postfix form is chosen.
		this(left == null ? null : BuilderUtil.getConstantValue(left), operator,parenthesised);
	}

	public OperatorExpression(Operator operator, Object right,boolean parenthesised) {
		this(operator,right == null ? null : BuilderUtil.getConstantValue(right),parenthesised);
	}

	public OperatorExpression(Object left, Operator operator, Object right,boolean parenthesised) {
		this(left == null ? null : BuilderUtil.getConstantValue(left), operator, right == null ? null
				: BuilderUtil.getConstantValue(right),parenthesised);
	}
	public OperatorExpression(ConstantValue left, Operator operator) {
		this(left, operator, null);
	}

	public OperatorExpression(Operator operator, ConstantValue right) {
		this(null, operator, right);
	}

	public OperatorExpression(ConstantValue left, Operator operator,
			ConstantValue right) {
		this(left, operator, right,false);
	}

	public OperatorExpression(Object left, Operator operator) {
		this(left, operator, null,false);
	}

	public OperatorExpression(Operator operator, Object right) {
		this(null, operator, right,false);
	}

	public OperatorExpression(Object left, Operator operator, Object right) {
		this(left, operator, right,false);
	}

	@Override
	public void appendTo(StringBuilder builder,int level) {
		// With INCREMENT and left i, this writes 'i++'; with right i, it writes '++i'. With ADD, a
		// and b and parenthesised set, it writes '(a+b)'.
		if(parenthesised){
			if (left == null) {
				builder.append("(").append(operator.symbol).append(right.value()).append(")");
			} else if(right==null) {
				builder.append("(").append(left.value()).append(operator.symbol).append(")");
			} else {
				builder.append("(").append(left.value()).append(operator.symbol).append(right.value()).append(")");
			}
		}else{
			if (left == null) {
				builder.append(operator.symbol).append(right.value());
			} else if(right==null) {
				builder.append(left.value()).append(operator.symbol);
			} else {
				builder.append(left.value()).append(operator.symbol).append(right.value());
			}
		}
	}

	@Override
	public TypeReference getType() {
		// The left operand gives the type, or the right operand in a prefix form.
		return left != null ? left.getType() : right.getType();
	}

	@Override
	public String value() {
		return toString();
	}

}
