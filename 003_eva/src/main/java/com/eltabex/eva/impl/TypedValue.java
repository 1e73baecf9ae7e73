package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * A placeholder expression of an ExpressionArray: a LockedTemplate sets its initializer (or plain
 * value) just before the template around it is rendered, so one built conversion expression can be
 * rendered over several source expressions.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class TypedValue extends CodeBuilder implements CodeElement {
	private TypeReference type = BuilderUtil.OBJECT;
	private ConstantValue initializer;

	@Override
	public CodeElement setType(TypeReference type) {
		this.type = type;
		return this;
	}

	@Override
	public CodeElement setValue(Object value) {
		this.initializer = BuilderUtil.getConstantValue(value);
		return this;
	}

	@Override
	public CodeElement setInitializer(ConstantValue expression) {
		this.initializer = expression;
		return this;
	}

	@Override
	public TypeReference getType() {
		return initializer == null ? type : initializer.getType();
	}

	@Override
	public String value() {
		return initializer.value();
	}

	@Override
	public void appendTo(StringBuilder sb, int indent) {
		sb.append(value());
	}
}
