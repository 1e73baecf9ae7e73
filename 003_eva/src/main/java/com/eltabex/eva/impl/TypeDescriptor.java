/*
 * Describes a generated type by its names, its rendered source code and whether it is a class,
 * interface, enum or annotation.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface TypeDescriptor {
	enum Kind {
		CLASS,
		INTERFACE,
		ENUM,
		ANNOTATION
	}

	String getSimpleName();

	String getName(); // package.SimpleName

	String getPackageName();

	String getCode(); // String representation of class decl

	Kind getKind();
}
