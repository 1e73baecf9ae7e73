/*
 * Holds the type arguments of a parameterized type and renders them as "<A, B>" using each type's
 * full name; it writes nothing when empty, so a raw name stays bare.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class TypeArgumentList extends CodeBuilder {
	protected TypeReference[] types;

	public TypeArgumentList(final TypeReference... types) {
		this.types = types;
	}

	public TypeArgumentList setTypes(final TypeReference... types) {
		this.types = types;
		return this;
	}

	public TypeReference[] getTypes() {
		return types;
	}

	public int getLength() {
		return types.length;
	}

	@Override
	public void appendTo(final StringBuilder sb, int currentIndent) {
		int len = types.length;
		if (len == 0)
			return;
		sb.append("<").append(types[0].getName());
		for (int i = 1; i < len; i++)
			sb.append(", ").append(types[i].getName());
		sb.append(">");
	}
}
