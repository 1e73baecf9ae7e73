/*
 * Represents an operator applied to one or two operands, rendered in infix, prefix or postfix form
 * with optional enclosing parentheses. The Object-taking constructors turn plain values into
 * constant expressions through BuilderUtil. Every constructor ends in the four-argument Expression
 * form, which rejects a null operator and requires at least one operand. The reported type comes
 * from the left operand when present, otherwise from the right.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * 両辺を定数で受け取ることができます。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BinaryExpr extends Node implements Expression {
    private final ArithmeticOperator operator;
    private final Expression left;
    private final Expression right;
    private final boolean parenthesized;

    /**
     * Only a left operand is given, which produces a postfix form such as i++.
     */
    public BinaryExpr(final Expression expression, final ArithmeticOperator operator, final boolean parenthesized) {
        this(expression, operator, null, parenthesized);
    }

    /**
     * Only a right operand is given, which produces a prefix form such as -x.
     */
    public BinaryExpr(final ArithmeticOperator operator, final Expression expression, final boolean parenthesized) {
        this(null, operator, expression, parenthesized);
    }

    public BinaryExpr(final Expression left
            , final ArithmeticOperator operator
            , final Expression right
            , final boolean parenthesized) {
        if (operator == null) {
            throw new IllegalArgumentException("[oAMOn1001]paramter null.");
        }
        // With both sides null there would be nothing to write. A single null side selects the
        // unary form.
        if (left == null && right == null) {
            throw new IllegalArgumentException("[oAMOn1002]paramter null.");
        }
        this.operator = operator;
        this.left = left;
        this.right = right;
        this.parenthesized = parenthesized;
    }

    public BinaryExpr(final Object left, final ArithmeticOperator operator, final boolean parenthesized) {
        // A null value stays null instead of being converted, so an absent operand still reaches
        // the missing-operand check.
        this(left == null ? null : BuilderUtil.getConstantValue(left), operator, parenthesized);
    }

    public BinaryExpr(final ArithmeticOperator operator, final Object right, final boolean parenthesized) {
        this(operator, right == null ? null : BuilderUtil.getConstantValue(right), parenthesized);
    }

    public BinaryExpr(final Object left
            , final ArithmeticOperator operator
            , final Object right, final boolean parenthesized) {
        this(left == null ? null : BuilderUtil.getConstantValue(left)
                , operator
                , right == null ? null : BuilderUtil.getConstantValue(right), parenthesized);
    }

    /**
     * The constructors from here on default to no parentheses.
     */
    public BinaryExpr(final Expression left, final ArithmeticOperator operator) {
        this(left, operator, null);
    }

    public BinaryExpr(final ArithmeticOperator operator, final Expression right) {
        this(null, operator, right);
    }

    public BinaryExpr(final Expression left, final ArithmeticOperator operator, final Expression right) {
        this(left, operator, right, false);
    }

    public BinaryExpr(final Object left, final ArithmeticOperator operator) {
        this(left, operator, null, false);
    }

    public BinaryExpr(final ArithmeticOperator operator, final Object right) {
        this(null, operator, right, false);
    }

    public BinaryExpr(final Object left
            , final ArithmeticOperator operator
            , final Object right) {
        this(left, operator, right, false);
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        // No spaces are placed around the symbol. For example, left a, ADD and right b gives a+b,
        // or (a+b) when parenthesized.
        if (parenthesized) {
            // An absent left operand means prefix form, such as (-x).
            if (left == null) {
                code.append("(").append(operator.symbol).append(right.value()).append(")");
            } else if (right == null) {
                code.append("(").append(left.value()).append(operator.symbol).append(")");
            } else {
                code.append("(")
                    .append(left.value())
                    .append(operator.symbol)
                    .append(right.value())
                    .append(")");
            }
        } else {
            // The same three cases as above, without the enclosing parentheses.
            if (left == null) {
                code.append(operator.symbol).append(right.value());
            } else if (right == null) {
                code.append(left.value()).append(operator.symbol);
            } else {
                code.append(left.value())
                    .append(operator.symbol)
                    .append(right.value());
            }
        }
    }

    @Override
    public TypeRef getType() {
        // The type comes from the left operand, or from the right operand in a prefix form.
        return left != null ? left.getType() : right.getType();
    }

	@Override
	public String value() {
		return toString();
	}
}
