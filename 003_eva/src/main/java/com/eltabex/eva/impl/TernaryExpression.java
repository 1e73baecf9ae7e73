/*
 * Renders a conditional expression from three constant values as "(c ? t : e)", writing each part
 * through its value() text; the Object constructor first converts arbitrary inputs with
 * BuilderUtil.getConstantValue.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class TernaryExpression extends CodeBuilder implements ConstantValue {
	private final ConstantValue condition;
	private final ConstantValue thenValue;
	private final ConstantValue elseValue;

	public TernaryExpression(final ConstantValue condition, final ConstantValue thenValue,
	        final ConstantValue elseValue) {
		this.condition = condition;
		this.thenValue = thenValue;
		this.elseValue = elseValue;
	}

	public TernaryExpression(final Object condition, final Object thenValue, final Object elseValue) {
		this(BuilderUtil.getConstantValue(condition), BuilderUtil.getConstantValue(thenValue),
		        BuilderUtil.getConstantValue(elseValue));
	}

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		sb.append("(").append(condition.value()).append(" ? ").append(thenValue.value()).append(" : ")
		        .append(elseValue.value()).append(")");
	}

	@Override
	public TypeReference getType() {
		// The result type is not computed, so any caller asking for it, such as CastedArguments
		// when autoBox meets a primitive target, gets UnsupportedOperationException.
		throw new UnsupportedOperationException("[oAMVe1001]");
	}

	@Override
	public String value() {
		return this.toString();
	}
}
