/*
 * Renders switch(value) followed by its collected cases as a braced block. Each CaseStatement
 * supplies its own label and break.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class SwitchStatement extends BatchStatement<SwitchStatement> {
    private final Expression value;

    public SwitchStatement(final Expression value) {
        this.value = value;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("switch(").append(this.value.value()).append(")");
        BlockStatement.writeBlockList(code, indent, this.list);
    }
}
