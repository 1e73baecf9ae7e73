/*
 * Builds the source text of a class declaration: optional package line, annotations, modifiers,
 * name, extends and implements clauses, then the members added through addMembers as a brace
 * block. The setters are chained and only store state, and nothing is rendered until appendTo.
 * getName, getSimpleName and getPackageName answer from the same stored strings, so the
 * declaration also serves as a type reference to itself.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class ClassDeclaration extends ArgumentsBuilder<ClassDeclaration> implements ClassSpec, TypeReference {
	private final String className;

	/**
	 * Bit mask handed to BuilderUtil.appendModifier; setModifiers replaces it rather than merging.
	 */
	private int modifiers = 16 | 1;
	/**
	 * Empty means no extends clause; only the superclass's name text is kept.
	 */
	private String superClassName = "";
	private String packageName = "";
	private TypeReference[] interfaces = new TypeReference[0];
	private AnnotationDeclaration[] annotations = new AnnotationDeclaration[0];

	public ClassDeclaration(final String className) {
		this.className = className;
	}

	public ClassDeclaration setModifiers(final int modifiers) {
		this.modifiers = modifiers;
		return this;
	}

	public ClassDeclaration setSuperClass(final TypeReference superClass) {
		// A null superClass throws NullPointerException here.
		this.superClassName = superClass.getName();
		return this;
	}

	public ClassDeclaration setPackageName(final String packageName) {
		this.packageName = packageName;
		return this;
	}

	public ClassDeclaration setPackage(final Package packageName) {
		// A null Package maps to the empty string, which suppresses both the package line and the
		// dot in getName.
		this.packageName = packageName == null ? "" : packageName.getName();
		return this;
	}

	public ClassDeclaration setInterfaces(final TypeReference... interfaces) {
		if (interfaces == null)
			throw new IllegalArgumentException("[tAMCr1001]paramter null.");
		this.interfaces = interfaces;
		return this;
	}

	public TypeReference[] getInterfaces() {
		return interfaces;
	}

	public ClassDeclaration setAnnotations(final AnnotationDeclaration... annotations) {
		this.annotations = annotations;
		return this;
	}

	@Override
	public final void appendTo(final StringBuilder sb, final int currentIndent) {
		if (packageName.length() > 0) {
			sb.append("package ").append(packageName).append(";");
			BuilderUtil.nextLine(sb, currentIndent);
		}

		BuilderUtil.appendAnnotations(sb, currentIndent, true, annotations);
		BuilderUtil.appendModifier(modifiers, sb);

		sb.append("class ").append(className);

		// A superclass named exactly "Object" is omitted; any other name, qualified forms
		// included, is written as given.
		if (superClassName.length() > 0 && !superClassName.equals("Object")) {
			sb.append(" extends ").append(superClassName);
		}

		final int len = interfaces.length;
		if (len > 0) {
			// The first interface follows " implements " and each later one follows ", ", so A and
			// B give " implements A, B".
			sb.append(" implements ").append(interfaces[0].getName());
			for (int i = 1; i < len; i++) {
				sb.append(", ").append(interfaces[i].getName());
			}
		}

		BlockBuilder.writeBlock(sb, currentIndent, arguments);
	}

	@Override
	public String getName() {
		// Package "a.b" and class "C" give "a.b.C"; an empty package gives "C".
		return packageName.length() == 0 ? className : new StringBuilder(packageName).append(".").append(className)
		        .toString();
	}

	@Override
	public String getSimpleName() {
		return className;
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

	@Override
	public Kind getKind() {
		return Kind.CLASS;
	}

	@Override
	public String getCode() {
		return this.toString();
	}

	@Override
	public ClassSpec addMembers(final List<?> args) {
		return super.addArguments(args);
	}

	@Override
	public ClassSpec addMembers(final Object... memberWithModifiers) {
		return super.addArguments(memberWithModifiers);
	}
}
