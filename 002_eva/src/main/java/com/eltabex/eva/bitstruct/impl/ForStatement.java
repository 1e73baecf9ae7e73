/*
 * Renders a for loop: a parenthesized header built from the init, condition and update nodes,
 * followed by the loop's statements as a braced block.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class ForStatement extends BatchStatement<ForStatement> {
    private final Node init;
    private final ConditionExpr condition;
    private final Node update;

    public ForStatement(final Node init, final ConditionExpr condition, final Node update) {
        this.init = init;
        this.condition = condition;
        this.update = update;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("for");
        // The literal ";" sits between the condition and the update within the header passed to
        // BuilderUtil.toGenerator.
        ParenthesizedExpr.writeParenthesized(code, indent, BuilderUtil.toGenerator(init, condition, ";", update));
        BlockStatement.writeBlockList(code, indent, this.list);
    }
}
