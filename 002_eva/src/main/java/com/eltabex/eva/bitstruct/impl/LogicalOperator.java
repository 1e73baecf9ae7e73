/*
 * Holds the comparison and boolean operator tokens that ConditionExpr places before or between
 * operands. Writing one appends the token's toString.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 論理演算子を格納するクラスです。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LogicalOperator extends Node {
    /**
     * Spacing is part of the token: ==, !=, ||, && and instanceof carry spaces on both sides,
     * while <, > and ! do not. So a condition renders as a<b but as a == b.
     */
    public final Object text;

    /** != */
    public static final LogicalOperator NOT_EQUALS = new LogicalOperator(" != ");

    /** == */
    public static final LogicalOperator EQUALS = new LogicalOperator(" == ");

    /** < */
    public static final LogicalOperator LESS_THAN = new LogicalOperator("<");

    /** > */
    public static final LogicalOperator GREATER_THAN = new LogicalOperator(">");

    /** ! */
    public static final LogicalOperator NOT = new LogicalOperator("!");

    /** || */
    public static final LogicalOperator OR = new LogicalOperator(" || ");

    /** && */
    public static final LogicalOperator AND = new LogicalOperator(" && ");

    /** instanceof */
    public static final LogicalOperator INSTANCEOF = new LogicalOperator(" instanceof ");

    /**
     * Public, unlike ArithmeticOperator's constructor, so callers may supply other tokens. Any
     * object is accepted, and its toString is what gets written.
     */
    public LogicalOperator(final Object operator) {
        this.text = operator;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append(this.text.toString());
    }
}
