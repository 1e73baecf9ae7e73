package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * A local variable. It renders as its declaration, e.g. "int i0 = 0;", and as a value it is its
 * name.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class LocalVariable extends ExpressionBuilder<LocalVariable> implements NamedElement {
	private final TypeReference type;
	private String name;

	public LocalVariable(final TypeReference type, final String name) {
		if (type == null || name == null)
			throw new IllegalArgumentException("[vAMLe1001]parameter null.");
		this.type = type;
		this.name = name;
	}

	public LocalVariable setName(final String name) {
		if (name == null)
			throw new IllegalArgumentException("[vAMLe1002]parameter null.");
		this.name = name;
		return this;
	}

	/**
	 * Initializes the variable with an array creation text, e.g. "new int[3][]".
	 */
	public LocalVariable setArrayValue(final String arrayCreation) {
		return setConstant(arrayCreation);
	}

	/**
	 * Initializes the variable with any value BuilderUtil.getConstantValue accepts.
	 */
	public LocalVariable withValue(final Object value) {
		return setConstant(value);
	}

	@Override
	public TypeReference getType() {
		return type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String value() {
		return name;
	}

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		sb.append(type.getName()).append(" ").append(name);
		if (value != null) {
			sb.append(" = ");
			super.appendTo(sb, currentIndent);
		}
		sb.append(";");
	}
}
