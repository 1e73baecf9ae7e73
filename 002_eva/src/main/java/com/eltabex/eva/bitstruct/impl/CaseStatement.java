/*
 * Renders one switch case: the label with its operand, the statements as a braced block, and by
 * default a break so execution does not fall through to the next case.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class CaseStatement extends BatchStatement<CaseStatement> {
    private final Expression value;
    private boolean breakAfter = true;

    public CaseStatement(final Expression value) {
        this.value = value;
    }

    public CaseStatement(final Object value) {
        // A plain value is converted by BuilderUtil.getConstantValue into the label expression.
        this(BuilderUtil.getConstantValue(value));
    }

    /**
     * Passing false omits the break, letting control continue into the following case.
     */
    public CaseStatement setBreakAfter(final boolean breakAfter) {
        this.breakAfter = breakAfter;
        return this;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("case ").append(this.value.value()).append(" :");
        BlockStatement.writeBlockList(code, indent, this.list);
        if (this.breakAfter) {
            code.append("break;");
            BuilderUtil.nextLine(code, indent);
        }
    }
}
