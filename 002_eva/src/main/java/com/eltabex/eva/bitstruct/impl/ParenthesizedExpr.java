/*
 * Writes a node, or the collected list, inside a pair of parentheses. AnnotationExpr and
 * ForStatement reuse the static helpers for argument lists and loop headers.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

/**
 * <pre>
 * (<STRONG>Hello</STRONG>, 200)
 * </pre>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ParenthesizedExpr extends BatchStatement<ParenthesizedExpr> {
    public static final void writeParenthesized(final StringBuilder code, final int indent, final Node subSource) {
        // A null node writes nothing at all, not even empty parentheses.
        if (subSource == null) {
            return;
        }
        code.append("(");
        subSource.write(code, indent);
        code.append(")");
    }

    public static final void writeParenthesizedList(final StringBuilder code, final int indent, final List<?> values) {
        writeParenthesized(code, indent, BuilderUtil.toGenerator(values));
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        writeParenthesizedList(code, indent, this.list);
    }
}
