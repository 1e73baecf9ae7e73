package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * A parameter of a method or constructor. It renders as its declaration, e.g. "int index", and as
 * a value it is its name.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ParameterBuilder extends CodeBuilder implements NamedElement {
	protected final TypeReference type;
	protected String name;

	public ParameterBuilder(final TypeReference type, final String name) {
		if (type == null || name == null)
			throw new IllegalArgumentException("[fAMPr1001]parameter null.");
		this.type = type;
		this.name = name;
	}

	public ParameterBuilder(final Class<?> type, final String name) {
		this(type == null ? null : BuilderUtil.getType(type), name);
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
	}
}
