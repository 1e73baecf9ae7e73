/*
 * Defines the arithmetic, assignment, shift, increment and bitwise operator symbols that
 * OperatorExpression writes before, after or between its operands.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class Operator extends CodeBuilder {
	/**
	 * Symbols carry no spaces, so ADD between a and b gives 'a+b' and INCREMENT after i gives
	 * 'i++'.
	 */
	public final String symbol;

	public static final Operator ADD = new Operator("+");
	public static final Operator SUBTRACT = new Operator("-");
	public static final Operator MULTIPLY = new Operator("*");
	public static final Operator DIVIDE = new Operator("/");
	public static final Operator REMAINDER = new Operator("%");
	
	public static final Operator ADD_ASSIGN = new Operator("+=");
	public static final Operator SUBTRACT_ASSIGN = new Operator("-=");
	public static final Operator DIVIDE_ASSIGN = new Operator("/=");
	public static final Operator MULTIPLY_ASSIGN = new Operator("*=");
	public static final Operator REMAINDER_ASSIGN = new Operator("%=");

	public static final Operator SHIFT_LEFT = new Operator("<<");
	public static final Operator SHIFT_RIGHT = new Operator(">>");
	public static final Operator SHIFT_LEFT_ASSIGN = new Operator("<<=");
	public static final Operator SHIFT_RIGHT_ASSIGN = new Operator(">>=");
	/**
	 * Renders the same '+=' text as ADD_ASSIGN but is a different instance, so an identity
	 * comparison tells the two apart.
	 */
	public static final Operator ADD_ASSIGN_ALT = new Operator("+=");

	public static final Operator INCREMENT = new Operator("++");
	public static final Operator DECREMENT = new Operator("--");

	public static final Operator NOT = new Operator("!");
	public static final Operator OR = new Operator("|");
	public static final Operator AND = new Operator("&");

	/**
	 * The constructor is private and the class is final, so the constants declared here are the
	 * only instances.
	 */
	private Operator(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public void appendTo(StringBuilder builder,int level) {
		builder.append(symbol);
	}
}
