/*
 * Named class shape exposing its declared type parameters and its name text without them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ClassFrame extends QualifiedNamed {
	TypeVariableList getTypeParameters();

	String getRawSimpleName();

	String getRawName();
}
