/*
 * Builds the source text of an interface declaration and also acts as a type reference to it.
 * Setters store the package, modifiers, type parameters, super-interfaces and annotations.
 * appendTo writes the optional package line, annotations, modifiers, "interface" with the simple
 * name, an extends list and a brace block of the accumulated members. Type parameters become part
 * of getSimpleName, and through it part of getName and value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.asm.BuilderUtil;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public class InterfaceDeclaration extends ArgumentsBuilder<InterfaceDeclaration> implements TypeReference {
	private final String simpleName;
	/**
	 * Null means no type parameter list is appended to the name.
	 */
	private TypeVariableList typeParameters = null;

	private int modifiers = 1;
	private String packageName = "";
	private TypeReference[] superInterfaces = new TypeReference[0];
	private AnnotationDeclaration[] annotations = new AnnotationDeclaration[0];

	public InterfaceDeclaration setTypeParameters(final TypeVariableList typeParameters) {
		this.typeParameters = typeParameters;
		return this;
	}

	public InterfaceDeclaration(final String name) {
		if (name == null) {
			throw new IllegalArgumentException("[tAMIr1001]paramter null.");
		}
		this.simpleName = name;
	}

	public InterfaceDeclaration(final Class<?> clazz) {
		// Stores the name BuilderUtil.getType reports for clazz as the simple name, so getName
		// puts any package set later in front of that whole text.
		this.simpleName = BuilderUtil.getType(clazz).getName();
	}

	public InterfaceDeclaration setModifiers(final int modifiers) {
		this.modifiers = modifiers;
		return this;
	}

	public InterfaceDeclaration setPackageName(final String packageName) {
		if (packageName == null) {
			throw new IllegalArgumentException("[tAMIr1002]paramter null.");
		}
		this.packageName = packageName;
		return this;
	}

	public InterfaceDeclaration setPackage(final Package packageName) {
		// Unlike setPackageName, a null Package is not checked and throws NullPointerException.
		this.packageName = packageName.getName();
		return this;
	}

	public InterfaceDeclaration setSuperInterfaces(final TypeReference... superInterfaces) {
		if (superInterfaces == null) {
			throw new IllegalArgumentException("[tAMIr1003]paramter null.");
		}
		this.superInterfaces = superInterfaces;
		return this;
	}

	public InterfaceDeclaration setAnnotations(final AnnotationDeclaration... annotations) {
		this.annotations = annotations;
		return this;
	}

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		if (packageName.length() > 0) {
			sb.append("package ").append(packageName).append(";");
			BuilderUtil.nextLine(sb, currentIndent);
		}

		BuilderUtil.appendAnnotations(sb, currentIndent, true, annotations);
		BuilderUtil.appendModifier(modifiers, sb);

		// getSimpleName adds any type parameters, so "Foo" with variables T and U is written as
		// "interface Foo<T, U>".
		sb.append("interface ").append(getSimpleName());

		final int len = superInterfaces.length;
		if (len > 0) {
			// Super-interfaces are written by full name, the first after " extends " and each
			// later one after ", ".
			sb.append(" extends ").append(superInterfaces[0].getName());
			for (int i = 1; i < len; i++) {
				sb.append(", ").append(superInterfaces[i].getName());
			}
		}
		BlockBuilder.writeBlock(sb, currentIndent, arguments);
	}

	@Override
	public String getName() {
		return packageName.length() == 0 ? getSimpleName() : new StringBuilder(packageName).append(".")
		        .append(getSimpleName()).toString();
	}

	@Override
	public String getSimpleName() {
		if (typeParameters == null)
			return simpleName;

		StringBuilder sb = new StringBuilder(simpleName);
		typeParameters.appendTo(sb, 0);
		return sb.toString();
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public TypeReference getType() {
		return BuilderUtil.CLASS_TYPE;
	}

	@Override
	public String value() {
		return getName();
	}
}
