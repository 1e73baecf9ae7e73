/*
 * Writes the else keyword and then its statements as a braced block. The matching if is written
 * separately.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ElseStatement extends BatchStatement<ElseStatement> {
    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("else");
        BlockStatement.writeBlockList(code, indent, this.list);
    }
}
