/*
 * Writes return, then a space and the expression's value when one is set, then a semicolon and a
 * line break. Without an expression the output is return;.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class ReturnStatement extends ReturnableStatement<ReturnStatement> {
    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("return");
        if (expression != null) {
            code.append(" ").append(this.expression.value());
        }
        code.append(";");
        BuilderUtil.nextLine(code, indent);
    }
}
