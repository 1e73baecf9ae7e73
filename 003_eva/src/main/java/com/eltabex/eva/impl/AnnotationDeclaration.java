/*
 * Renders one annotation use: text fixed at construction, then the accumulated arguments in
 * parentheses when there are any.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AnnotationDeclaration extends ArgumentsBuilder<AnnotationDeclaration> {
	private final String annotationText;

	public AnnotationDeclaration(final InterfaceDeclaration annotationInterface) {
		if (annotationInterface == null)
			throw new IllegalArgumentException("[sAMAr1001]parameter null.");
		this.annotationText = annotationInterface.getName();
	}

	public AnnotationDeclaration(final Class<?> annotationClass) {
		if (annotationClass == null)
			throw new IllegalArgumentException("[sAMAr1002]parameter null.");
		// Only this constructor adds the "@" prefix; the interface constructor stores the name
		// exactly as getName returns it.
		this.annotationText = new StringBuilder("@").append(BuilderUtil.getType(annotationClass).getName()).toString();
	}

	@Override
	public final void appendTo(final StringBuilder sb, final int currentIndent) {
		sb.append(this.annotationText);
		// With no arguments nothing follows the text, so a marker annotation gets no empty "()".
		if (arguments.size() == 0) {
			return;
		}
		ParenthesizedExpression.writeParenthesized(sb, currentIndent, arguments);
	}
}
