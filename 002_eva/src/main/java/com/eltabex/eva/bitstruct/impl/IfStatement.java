/*
 * Renders if(condition) followed by its statements as a braced block. Any else branch is written
 * by a separate ElseStatement.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class IfStatement extends BatchStatement<IfStatement> {
    private final ConditionExpr condition;

    public IfStatement(final ConditionExpr condition) {
        this.condition = condition;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        // The condition must be non-null, since its value is read here.
        code.append("if(").append(this.condition.value()).append(")");
        BlockStatement.writeBlockList(code, indent, this.list);
    }
}
