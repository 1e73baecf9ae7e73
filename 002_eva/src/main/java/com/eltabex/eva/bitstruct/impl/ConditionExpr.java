/*
 * Builds boolean conditions for generated if and for statements. A condition is either a bare
 * expression, an operator applied to one operand, or an operator between two operands. Every form
 * with an operator is parenthesized, so nested conditions keep their grouping without any
 * precedence handling. The Object-taking constructors convert plain values into constants through
 * BuilderUtil.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * 表現をまとめてくっつけるための簡易クラスです。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConditionExpr extends Node implements Expression {
    private final LogicalOperator operator;
    private final Expression left;
    private final Expression right;

    /** return true; 等の固定文字を戻すもの */
    public static final ConditionExpr ALWAYS_TRUE = new ConditionExpr(BuilderUtil.TRUE);

    /** return false; 等の固定文字を戻すもの */
    public static final ConditionExpr ALWAYS_FALSE = new ConditionExpr(BuilderUtil.FALSE);

    public ConditionExpr(final Expression expression) {
        this(null, expression, null);
    }

    public ConditionExpr(final LogicalOperator operator, final Expression expression) {
        this(operator, expression, null);
    }

    /**
     * The operator may be null only when right is null, because write dereferences the operator
     * whenever a right operand exists.
     */
    public ConditionExpr(final LogicalOperator operator, final Expression left, final Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public ConditionExpr(final LogicalOperator operator, final Object left) {
        this(operator, BuilderUtil.getConstantValue(left));
    }

    /**
     * バイナリ表現に変換します。
     */
    public ConditionExpr(final LogicalOperator operator
            , final Object left
            , final Object right) {
        this(operator, BuilderUtil.getConstantValue(left), BuilderUtil.getConstantValue(right));
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        // For example, NOT with flag gives (!flag), and EQUALS with a and b gives (a == b). The
        // spacing comes from the operator's own text.
        if (right == null) {
            if (operator == null) { // ConditionExpr(left)の宣言
                code.append(left.value());
            } else {
                code.append("(").append(operator.text).append(left.value()).append(")");
            }
        } else {
            code.append("(")
                .append(left.value())
                .append(operator.text)
                .append(right.value())
                .append(")");
        }
    }

    @Override
    public TypeRef getType() {
        // A binary comparison is boolean; otherwise the type follows the left operand.
        if (right != null) {
            // The type of the shared TRUE constant stands in as the boolean type.
            return BuilderUtil.TRUE.getType();
        }
        return left.getType();
    }

	@Override
	public String value() {
		return toString();
	}
}
