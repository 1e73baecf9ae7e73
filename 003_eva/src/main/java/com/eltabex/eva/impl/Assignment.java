package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * Generates an assignment 'variable = value' statement.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class Assignment extends ExpressionBuilder<Assignment> {
	private final NamedElement target;
	private final Integer[] indexes;
	private boolean thisPrefix;
	private boolean semicolon = true;

	/**
	 * Construct an assignment generator with variable name and optional content
	 * index.
	 * 
	 * @param target
	 * @param indexes
	 *            if an index defined, the present operation is assigned to the
	 *            inner array element with the indexes value.
	 */
	public Assignment(NamedElement target, Integer... indexes) {
		// indexes is stored unchecked; a null array throws NullPointerException when rendered.
		if (target == null) {
			throw new IllegalArgumentException("[oAMAn1001]parameter null.");
		}
		this.target = target;
		this.indexes = indexes;
	}

	/**
	 * Set whether the left side is prefixed with 'this.' unless it already
	 * starts with it.
	 */
	public Assignment setThisPrefix(boolean set) {
		this.thisPrefix = set;
		return this;
	}

	/**
	 * Set is to append a semicolon character at the end of statement.
	 */
	public Assignment setSemicolon(boolean p) {
		this.semicolon = p;
		return this;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		String t = target.value();
		if (thisPrefix == true && t.startsWith("this.") == false) {
			builder.append("this.").append(t);
		} else {
			builder.append(t);
		}
		// Each index adds a bracket pair, e.g. target a with indexes 1 and 2 gives a[1][2] = v;
		if (indexes.length > 0) {
			builder.append("[");
			BuilderUtil.appendArgs(builder, "][", indexes);
			builder.append("]");
		}
		builder.append(" = ").append(this.value.value());
		if (semicolon == true) {
			builder.append(";");
		}
		BuilderUtil.nextLine(builder, level);
	}
}
