/*
 * Type reference that is just a bare name, such as a type variable in TypeVariableList, with no
 * package and no type of its own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SimpleTypeName implements TypeReference {
	private final String name;

	public SimpleTypeName(final String name) {
		if (name == null)
			throw new IllegalArgumentException("[tAMTr1001]paramter null.");
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPackageName() {
		// There is no package, so this throws; getName and getSimpleName both return the stored
		// name.
		throw new UnsupportedOperationException("[tAMTr1002]");
	}

	@Override
	public String getSimpleName() {
		return name;
	}

	@Override
	public TypeReference getType() {
		throw new UnsupportedOperationException("[tAMTr1003]");
	}

	@Override
	public String value() {
		return getName();
	}
}
