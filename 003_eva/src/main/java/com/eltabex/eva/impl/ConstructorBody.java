/*
 * Binds each argument to the parameter at the same position. A ParameterRef or LocalVariable
 * argument is renamed to that parameter's name. Any other value becomes a local declaration with
 * the parameter's type and name. The method's body then follows, and writing it freezes the
 * MethodBuilder, so its content can no longer change after this object exists.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * Generates a method's body inline, binding the method's parameters to the
 * given values. The body is generated on creation.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConstructorBody extends CodeBuilder implements HasExceptionNames{
	private final MethodBuilder method;
	private final String body;

	public ConstructorBody(MethodBuilder method, Object... initialize) {
		if (BuilderUtil.checkParameter(method.getParameters(),
				initialize) == false) {
			throw new IllegalArgumentException("[fAMIe1001]");
		}
		this.method = method;
		StringBuilder b = new StringBuilder();
		ParameterBuilder[] parameters = method.getParameters();
		int len = initialize.length;
		for (int i = 0; i < len; i++) {
			// Renaming in place lets the inlined body's uses of the parameter name refer to the
			// given reference without a new declaration. A plain value instead produces a
			// declaration; for parameter a and value 5, that is a local named a holding 5.
			if(initialize[i] instanceof ParameterRef){
				((ParameterRef) initialize[i]).setName(parameters[i].getName());
			}else if(initialize[i] instanceof LocalVariable){
				((LocalVariable) initialize[i]).setName(parameters[i].getName());
			}else{
				BuilderUtil.nextLine(b,0);
				new LocalVariable(parameters[i].getType(), parameters[i]
						.getName()).withValue(initialize[i]).appendTo(b,0);
			}
		}
		BuilderUtil.nextLine(b,0);
		method.writeBody(b,0);
		BuilderUtil.nextLine(b,0);
		body = b.toString();
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		builder.append(body);
	}

	@Override
	public String[] getExceptionNames() {
		return method.getExceptionNames();
	}

}
