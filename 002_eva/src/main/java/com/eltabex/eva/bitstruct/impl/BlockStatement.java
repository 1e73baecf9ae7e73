/*
 * Writes a brace-delimited block of statements. Its static helpers also wrap the bodies of if,
 * else, for, switch and case statements. writeBlock puts the opening brace on a fresh line and
 * writes the content one indent deeper. It then closes the brace at the outer indent and starts a
 * new line there.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

/**
 * 複数のステートメントを囲む一塊の文を格納します。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BlockStatement extends BatchStatement<BlockStatement> {
    public static final void openBlock(final StringBuilder code, final int indent) {
        BuilderUtil.nextLine(code, indent);
        code.append("{");
    }

    public static final void closeBlock(final StringBuilder code, final int indent) {
        BuilderUtil.nextLine(code, indent);
        code.append("}");
        // The trailing line break lets whatever follows begin at the outer indent.
        BuilderUtil.nextLine(code, indent);
    }

    public static final void writeBlock(final StringBuilder code, final int indent, final Node subSource) {
        openBlock(code, indent);
        final int sIndent = indent + 1;
        // A null body still produces both braces, giving an empty block.
        if (subSource != null) {
            BuilderUtil.nextLine(code, sIndent);
            subSource.write(code, sIndent);
        }
        closeBlock(code, indent);
    }

    public static final void writeBlockList(final StringBuilder code, final int indent, final List<?> values) {
        // The list is wrapped by BuilderUtil.toGenerator into a single node, so it can be written
        // as one body.
        writeBlock(code, indent, BuilderUtil.toGenerator(values));
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        writeBlockList(code, indent, this.list);
    }
}
