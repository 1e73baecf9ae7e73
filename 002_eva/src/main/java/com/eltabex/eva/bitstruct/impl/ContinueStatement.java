/*
 * Writes continue; followed by a line break at the given indent, so the next statement starts on a
 * fresh line.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class ContinueStatement extends Node {
    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("continue;");
        BuilderUtil.nextLine(code, indent);
    }
}
