/*
 * Renders a cast expression: one parenthesized type per entry of argTypes, applied in order to the
 * value set through setSource, all inside outer parentheses; the first type is the expression's
 * type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class CastedArguments extends ExpressionBuilder<CastedArguments> implements ConstantValue {
	private final TypeReference[] argTypes;

	/**
	 * When true, a primitive target is cast to its wrapper whenever the value's own type is not
	 * primitive.
	 */
	private boolean autoBox = true;

	public CastedArguments(final TypeReference... args) {
		this.argTypes = args;
	}

	public CastedArguments(final Class<?>... args) {
		final int len = args.length;
		this.argTypes = new TypeReference[len];
		for (int i = 0; i < len; i++) {
			this.argTypes[i] = BuilderUtil.getType(args[i]);
		}
	}

	/**
	 * Sets the value to cast.
	 */
	public CastedArguments setSource(final ConstantValue source) {
		return setValue(source);
	}

	public boolean isAutoBox() {
		return autoBox;
	}

	public CastedArguments setAutoBox(final boolean autoBox) {
		this.autoBox = autoBox;
		return this;
	}

	@Override
	public TypeReference getType() {
		// Throws for an instance built with no types, since there is no first entry.
		return argTypes[0];
	}

	@Override
	public String value() {
		return this.toString();
	}

	private static boolean isPrimitive(final String typeName) {
		return typeName.equals("boolean") || typeName.equals("byte") || typeName.equals("char")
		        || typeName.equals("short") || typeName.equals("int") || typeName.equals("long")
		        || typeName.equals("float") || typeName.equals("double");
	}

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		final int len = argTypes.length;
		// No types produce no text at all, not even the value.
		if (len == 0)
			return;
		sb.append("(");
		for (int i = 0; i < len; i++) {
			final String typeName = argTypes[i].getName();
			// Target int with a value whose type name is not primitive writes the wrapper from
			// BuilderUtil.getWrapperType instead of "(int)"; types A, B and value v give
			// "((A)(B)v)".
			if (autoBox && isPrimitive(typeName) && value != null && !isPrimitive(value.getType().getName()))
				sb.append("(").append(BuilderUtil.getWrapperType(argTypes[i]).getName()).append(")");
			else
				sb.append("(").append(typeName).append(")");
		}

		if (value != null)
			sb.append(value.value());

		sb.append(")");
	}
}
