package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A parameter that can be renamed, e.g. to bind it to the parameter of an inlined method.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ParameterRef extends ParameterBuilder {
	public ParameterRef(final TypeReference type, final String name) {
		super(type, name);
	}

	public ParameterRef(final Class<?> type, final String name) {
		super(type, name);
	}

	public ParameterRef setName(final String name) {
		if (name == null)
			throw new IllegalArgumentException("[fAMPf1001]parameter null.");
		this.name = name;
		return this;
	}
}
