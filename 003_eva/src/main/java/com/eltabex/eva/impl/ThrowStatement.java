/*
 * Renders a throw statement for an expression, which is either given directly or built as a
 * constructor call on an exception class with no arguments or with one String message. The
 * expression's value text is also reported as the single exception name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class ThrowStatement extends CodeBuilder implements HasExceptionNames {
	private final ConstantValue expression;

	public ThrowStatement(final ConstantValue expression) {
		if (expression == null)
			throw new IllegalArgumentException("[oAMTw1001]paramter null.");
		this.expression = expression;
	}

	@SuppressWarnings("unchecked")
	public ThrowStatement(final Class<?> exceptionType) {
		try {
			// A class with no public no-argument constructor makes getConstructor throw
			// NoSuchMethodException, which is rethrown as IllegalStateException with the cause
			// kept.
			final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeMap = GenericUtil.getTypeMap(exceptionType);
			this.expression = new ConstructorCall(typeMap, exceptionType.getConstructor());
		}
		catch (final SecurityException e) {
			throw new IllegalStateException("[oAMTw1002]" + e.getMessage(), e);
		}
		catch (final NoSuchMethodException e) {
			throw new IllegalStateException("[oAMTw1003]" + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public ThrowStatement(final Class<?> exceptionType, final String message) {
		if (message == null)
			throw new IllegalArgumentException("[oAMTw1004]paramter null.");
		try {
			final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeMap = GenericUtil.getTypeMap(exceptionType);
			// Needs a public constructor taking exactly one String; the message is passed in
			// through BuilderUtil.getWrappedString.
			this.expression = new ConstructorCall(typeMap, exceptionType.getConstructor(String.class),
			        BuilderUtil.getWrappedString(message));
		}
		catch (final SecurityException e) {
			throw new IllegalStateException("[oAMTw1005]" + e.getMessage(), e);
		}
		catch (final NoSuchMethodException e) {
			throw new IllegalStateException("[oAMTw1006]" + e.getMessage(), e);
		}
	}

	@Override
	public void appendTo(final StringBuilder sb, final int currentIndent) {
		sb.append("throw ").append(this.expression.value());
		// BuilderUtil.STAT_END closes the statement after the expression text.
		BuilderUtil.STAT_END.appendTo(sb, currentIndent);
	}

	@Override
	public String[] getExceptionNames() {
		// Returns the expression's value() text as the only entry.
		return new String[] {
			expression.value()
		};
	}
}
