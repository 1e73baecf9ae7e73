/*
 * Provides a closed set of operator tokens as shared constants. Writing one appends its symbol
 * exactly, with no surrounding spaces, so BinaryExpr produces forms such as a+b.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 算術演算子を格納するクラスです。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ArithmeticOperator extends Node {
    /**
     * Public and read directly by BinaryExpr during rendering. For example, SHIFT_LEFT_ASSIGN
     * holds "<<=".
     */
    public final String symbol;

    public static final ArithmeticOperator ADD = new ArithmeticOperator("+");
    public static final ArithmeticOperator SUBTRACT = new ArithmeticOperator("-");
    public static final ArithmeticOperator MULTIPLY = new ArithmeticOperator("*");
    public static final ArithmeticOperator DIVIDE = new ArithmeticOperator("/");
    public static final ArithmeticOperator REMAINDER = new ArithmeticOperator("%");
    public static final ArithmeticOperator ADD_ASSIGN = new ArithmeticOperator("+=");
    public static final ArithmeticOperator SUBTRACT_ASSIGN = new ArithmeticOperator("-=");
    public static final ArithmeticOperator DIVIDE_ASSIGN = new ArithmeticOperator("/=");
    public static final ArithmeticOperator MULTIPLY_ASSIGN = new ArithmeticOperator("*=");
    public static final ArithmeticOperator REMAINDER_ASSIGN = new ArithmeticOperator("%=");
    public static final ArithmeticOperator SHIFT_LEFT = new ArithmeticOperator("<<");
    public static final ArithmeticOperator SHIFT_RIGHT = new ArithmeticOperator(">>");
    public static final ArithmeticOperator SHIFT_LEFT_ASSIGN = new ArithmeticOperator("<<=");
    public static final ArithmeticOperator SHIFT_RIGHT_ASSIGN = new ArithmeticOperator(">>=");
    /**
     * Carries the same symbol as ADD_ASSIGN but is a separate instance, so reference comparisons
     * treat the two as different.
     */
    public static final ArithmeticOperator ADD_ASSIGN_ALT = new ArithmeticOperator("+=");

    /**
     * These are unary tokens. BinaryExpr places them before or after a single operand, so a left
     * operand i with INCREMENT gives i++.
     */
    public static final ArithmeticOperator INCREMENT = new ArithmeticOperator("++");
    public static final ArithmeticOperator DECREMENT = new ArithmeticOperator("--");

    /**
     * Logical not and the bitwise operators also live here, alongside the arithmetic ones.
     */
    public static final ArithmeticOperator NOT = new ArithmeticOperator("!");
    public static final ArithmeticOperator BIT_OR = new ArithmeticOperator("|");
    public static final ArithmeticOperator BIT_AND = new ArithmeticOperator("&");

    /**
     * Private, so the constants declared in this class are the only instances.
     */
    private ArithmeticOperator(final String operator) {
        this.symbol = operator;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append(this.symbol);
    }
}
