/*
 * Renders an annotation as source text: its name, followed by a parenthesized argument list only
 * when arguments were added to the inherited list.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AnnotationExpr extends BatchStatement<AnnotationExpr> {
    private final String name;

    public AnnotationExpr(final Declaration annotationExpression) {
        if (annotationExpression == null) {
            throw new IllegalArgumentException("[sAMAr1001]parameter null.");
        }
        // The declaration's name is written verbatim, and no @ is prepended, unlike the Class
        // constructor.
        this.name = annotationExpression.getName();
    }

    public AnnotationExpr(final Class<?> annotationClass) {
        if (annotationClass == null) {
            throw new IllegalArgumentException("[sAMAr1002]parameter null.");
        }
        this.name = new StringBuilder("@").append(BuilderUtil.getType(annotationClass).getName()).toString();
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append(name);
        // With no arguments, only the bare name such as @X is written, never @X().
        if (this.list.size() == 0) {
            return;
        }
        ParenthesizedExpr.writeParenthesizedList(code, indent, this.list);
    }
}
