/*
 * Renders a conditional expression as (condition ? whenTrue : whenFalse). It is always
 * parenthesized, so it can sit inside larger expressions unchanged. The Object constructor
 * converts all three parts into constants through BuilderUtil.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class TernaryExpr extends Node implements Expression {
    private final Expression condition;
    private final Expression whenTrue;
    private final Expression whenFalse;

    public TernaryExpr(final Expression condition, final Expression whenTrue, final Expression whenFalse) {
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    public TernaryExpr(final Object condition, final Object whenTrue, final Object whenFalse) {
        this(BuilderUtil.getConstantValue(condition)
            , BuilderUtil.getConstantValue(whenTrue)
            , BuilderUtil.getConstantValue(whenFalse));
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        // For example, condition c with values 1 and 2 gives (c ? 1 : 2).
        code.append("(")
            .append(condition.value())
            .append(" ? ")
            .append(whenTrue.value())
            .append(" : ")
            .append(whenFalse.value())
            .append(")");
    }

    @Override
    public TypeRef getType() {
        // Asking for the type always throws, so this expression cannot be used wherever a type is
        // required.
        throw new UnsupportedOperationException("[oAMVe1001]");
    }

	@Override
	public String value() {
		return toString();
	}
}
