/*
 * Holds declared type variables and renders them as "<T, U>" by simple name, writing nothing when
 * empty; ParameterizedClassReference checks its length against the type argument count.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class TypeVariableList extends CodeBuilder {
	protected SimpleTypeName[] variables;

	public TypeVariableList(final SimpleTypeName... vars) {
		this.variables = vars;
	}

	public TypeVariableList setVariables(final SimpleTypeName... variables) {
		this.variables = variables;
		return this;
	}

	public SimpleTypeName[] getVariables() {
		return variables;
	}

	public int getLength() {
		return variables.length;
	}

	@Override
	public void appendTo(final StringBuilder sb, int currentIndent) {
		int len = variables.length;
		if (len == 0)
			return;
		sb.append("<").append(variables[0].getSimpleName());
		for (int i = 1; i < len; i++)
			sb.append(", ").append(variables[i].getSimpleName());
		sb.append(">");
	}
}
