/*
 * Renders an assignment statement in a fixed order: the target, optional array indexes, " = ", the
 * value of the inherited expression, an optional semicolon, and then a line break at the given
 * indent. The setters return this for chaining and take effect only if they are called before
 * write.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * 代入文を格納します。
 * - this.x = 1;などfieldなど参照渡しのもの以外をたとえば ={200,200};とするとエラーになりますが、それは制御しません。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class AssignStatement extends ReturnableStatement<AssignStatement> {
    private final AssignTarget target;
    private final Integer[] indexes;
    private boolean withThis;
    private boolean semicolon = true;

    public AssignStatement(final AssignTarget target, final Integer... indexes) {
        if (target == null) {
            throw new IllegalArgumentException("[oAMAn1001]parameter null.");
        }
        this.target = target;
        this.indexes = indexes;
    }

    public AssignStatement setWithThis(final boolean value) {
        this.withThis = value;
        return this;
    }

    /**
     * 後ろにセミコロンをつけるかを決定します。
     */
    public AssignStatement setSemicolon(final boolean val) {
        this.semicolon = val;
        return this;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        final String val = this.target.value();
        // The this. qualifier is added at most once, since a target that already starts with this.
        // is written unchanged.
        if (withThis && !val.startsWith("this.")) {
            code.append("this.").append(val);
        } else {
            code.append(val);
        }
        // Each index becomes its own bracket pair, so indexes 1 and 2 give x[1][2].
        if (this.indexes.length > 0) {
            code.append("[");
            BuilderUtil.appendArgs(code, "][", indexes);
            code.append("]");
        }
        // The expression inherited from ReturnableStatement must be set before write, because it
        // is dereferenced here.
        code.append(" = ").append(expression.value());
        if (this.semicolon) {
            code.append(";");
        }
        BuilderUtil.nextLine(code, indent);
    }
}
