/*
 * Renders a call to an Executable on a target value, as 'target.name(args)', or as the unqualified
 * 'name(args)' when the target's value is exactly 'this'. Arguments are checked against the
 * method's parameters when the call is built, and are written with BuilderUtil's value stringer.
 * As a ConstantValue, the call reports the method's return type, and it passes on the method's
 * exception names.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class MethodCall extends CodeBuilder implements ConstantValue,HasExceptionNames{
	private final Executable method;
	private final ConstantValue target;
	private final Object[] arguments;

	public MethodCall(ConstantValue target, Executable method, Object... arguments) {
		// The argument check runs before the null target check and dereferences method, so a null
		// method fails with NullPointerException.
		if (BuilderUtil.checkParameter(method.getParameters(), arguments)==false) {
			throw new IllegalArgumentException("[fAMIn1001]");
		}
		if (target == null) {
			throw new IllegalArgumentException(
					"[fAMIn1002]parameter null.");
		}
		this.method = method;
		this.target = target;
		this.arguments = arguments;
	}

	public MethodCall(Class<?> clz, Executable method, Object... arguments) {
		this(BuilderUtil.getType(clz), method, arguments);
	}

	public MethodCall(ConstantValue target, Method method,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> unknowns, Object... arguments) {
		// A reflected Method is wrapped in an AbstractMethodBuilder, which resolves its generic
		// types with unknowns.
		this(target, new AbstractMethodBuilder(method, unknowns), arguments);
	}

	public MethodCall(Class<?> clz, Method method,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> unknowns, Object... arguments) {
		this(BuilderUtil.getType(clz), method, unknowns, arguments);
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		if("this".equals(target.value())){
			builder.append(method.getName()).append("(");
			BuilderUtil.appendArgs(builder, ", ", BuilderUtil.VALUE_STRINGER, arguments);
			builder.append(")");
		}else{
			builder.append(target.value());
			builder.append(".").append(method.getName()).append("(");
			BuilderUtil.appendArgs(builder, ", ", BuilderUtil.VALUE_STRINGER, arguments);
			builder.append(")");
		}
	}

	@Override
	public TypeReference getType() {
		return method.getReturnType();
	}

	@Override
	public String[] getExceptionNames() {
		return method.getExceptionNames();
	}

	@Override
	public String value() {
		return toString();
	}

}
