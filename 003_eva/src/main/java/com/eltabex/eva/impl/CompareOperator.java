/*
 * Holds the text of the comparison and logical operators that ConditionExpression places before or
 * between its operands, and renders that text with toString.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CompareOperator extends CodeBuilder {
	public final Object text;

	/**
	 * The binary operators carry their own surrounding spaces, while LESS_THAN, GREATER_THAN and
	 * the prefix NOT carry none; for example, a LESS_THAN b renders as '(a<b)' inside a
	 * ConditionExpression.
	 */
	public static final CompareOperator NOT_EQUALS = new CompareOperator(" != ");
	public static final CompareOperator EQUALS = new CompareOperator(" == ");
	public static final CompareOperator LESS_THAN = new CompareOperator("<");
	public static final CompareOperator GREATER_THAN = new CompareOperator(">");
	public static final CompareOperator NOT = new CompareOperator("!");
	public static final CompareOperator OR = new CompareOperator(" || ");
	public static final CompareOperator AND = new CompareOperator(" && ");

	public static final CompareOperator INSTANCE_OF = new CompareOperator(
			" instanceof ");


	public CompareOperator(Object text) {
		this.text = text;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append(text.toString());
	}
}
