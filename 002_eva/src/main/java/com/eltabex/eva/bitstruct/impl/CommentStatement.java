package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

/**
 * コメントを格納します。
 */
public class CommentStatement extends BatchStatement<CommentStatement> {
    private boolean lineComment;

    /**
     * The default is a block comment.
     */
    public CommentStatement() {
        this(false);
    }

    public CommentStatement(final boolean lineComment) {
        this.lineComment = lineComment;
    }

    public static final void appendLineMarker(final StringBuilder code) {
        code.append("//");
    }

    public static final void openBlockComment(final StringBuilder code, final int indent) {
        BuilderUtil.nextLine(code, indent);
        code.append("/*");
    }

    public static final void closeBlockComment(final StringBuilder code, final int indent) {
        BuilderUtil.nextLine(code, indent);
        code.append("*/");
        BuilderUtil.nextLine(code, indent);
    }

    public static final void writeBlockComment(final StringBuilder code, final int indent, final Node subSource) {
        openBlockComment(code, indent);
        final int sIndent = indent + 1;
        if (subSource != null) {
            BuilderUtil.nextLine(code, sIndent);
            subSource.write(code, sIndent);
        }
        closeBlockComment(code, indent);
    }

    public static final void writeLineComment(final StringBuilder code, final int indent, final Node subSource) {
        appendLineMarker(code);
        // The node must be non-null here; unlike the block form, there is no empty fallback.
        // Content is written at the current indent, right after //.
        subSource.write(code, indent);
        BuilderUtil.nextLine(code, indent);
    }

    public static final void writeLineCommentList(final StringBuilder code, final int indent, final List<?> values) {
        writeLineComment(code, indent, BuilderUtil.toGenerator(values));
    }

    public static final void writeBlockCommentList(final StringBuilder code, final int indent, final List<?> values) {
        writeBlockComment(code, indent, BuilderUtil.toGenerator(values));
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        if (lineComment) {
            CommentStatement.writeLineCommentList(code, indent, this.list);
        } else {
            CommentStatement.writeBlockCommentList(code, indent, this.list);
        }
    }
}
