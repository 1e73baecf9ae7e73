package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * Used to generate a return statement. Leave {@code value=null} for
 * 'return;' statement.
 * 
 * <ul>
 * <li>return;</li>
 * <li>return value;</li>
 * </ul>
 * 
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ReturnStatement extends ExpressionBuilder<ReturnStatement> {
	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append("return");
		// value comes from ExpressionBuilder; the new line afterwards keeps the next statement at
		// this level.
		if (this.value != null) {
			builder.append(" ").append(value.value());
		}
		builder.append(";");
        BuilderUtil.nextLine(builder, level);
	}
}
