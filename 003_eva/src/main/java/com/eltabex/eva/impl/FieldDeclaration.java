/*
 * Renders one field declaration line: annotations, modifiers, type name, field name and, when a
 * value has been set, an initializer, ending with ";" and a new line. The type is fixed at
 * construction from a Class, a TypeReference, or a reflected Field whose generic type is resolved
 * against a type-variable map. Used as an expression, its value is just the field name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Field;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FieldDeclaration extends ExpressionBuilder<FieldDeclaration> implements NamedElement {
	private final TypeReference fieldType;
	private final String name;

	/**
	 * Default mask passed to BuilderUtil.appendModifier until setModifiers replaces it.
	 */
	private int modifiers = 2;
	private AnnotationDeclaration[] annotations = new AnnotationDeclaration[0];

	public FieldDeclaration(final Class<?> classSpec, final String name) {
		if (classSpec == null || name == null) {
			throw new IllegalArgumentException("[vAMFr1001]parameter null.");
		}
		this.fieldType = BuilderUtil.getType(classSpec);
		this.name = name;
	}

	public FieldDeclaration(final TypeReference type, final String name) {
		if (type == null || name == null) {
			throw new IllegalArgumentException("[vAMFr1002]parameter null.");
		}
		this.fieldType = type;
		this.name = name;
	}

	public FieldDeclaration(final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> ctx, final Field field) {
		// The field's generic type is resolved against ctx through GenericUtil.resolveType; a null
		// field throws NullPointerException before the delegated constructor's null check runs.
		this(GenericUtil.resolveType(field.getDeclaringClass(), field.getGenericType(), ctx), field.getName());
	}

	@Override
	public TypeReference getType() {
		return fieldType;
	}

	@Override
	public String getName() {
		return name;
	}

	public FieldDeclaration setModifiers(final int modifiers) {
		this.modifiers = modifiers;
		return this;
	}

	public FieldDeclaration setAnnotations(final AnnotationDeclaration... annotations) {
		this.annotations = annotations;
		return this;
	}

	@Override
	public final void appendTo(final StringBuilder sb, final int currentIndent) {
		BuilderUtil.appendAnnotations(sb, currentIndent, true, annotations);

		BuilderUtil.appendModifier(modifiers, sb);

		sb.append(fieldType.getName()).append(" ").append(name);

		if (value == null) {
			sb.append(";");
		}
		else {
			sb.append(" = ");
			// The inherited appendTo renders the set value as the initializer text.
			super.appendTo(sb, currentIndent);
			sb.append(";");
		}

		BuilderUtil.nextLine(sb, currentIndent);
	}

	@Override
	public String value() {
		return name;
	}
}
