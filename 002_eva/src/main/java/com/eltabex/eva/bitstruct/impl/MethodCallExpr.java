/*
 * Renders a method call as receiver.name(args), or as name(args) when the receiver renders as
 * this, and reports the method's return type. Arguments are checked against the method's
 * parameters at construction. A Class receiver is turned into a type expression through
 * BuilderUtil. A reflected Method is wrapped in a MethodRef with the given type-parameter map. All
 * constructors end in the first one.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.lang.reflect.Method;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class MethodCallExpr extends Node implements Expression, ArgumentsHolder {
    private final MethodInfo methodInfo;
    private final Expression target;
    private final Object[] args;

    public MethodCallExpr(final Expression target, final MethodInfo methodInfo, final Object... args) {
        // The argument check runs before the null-target check, so a mismatched call with a null
        // target reports the argument error.
        if (!BuilderUtil.checkParameter(methodInfo.getParams(), args)) {
            throw new IllegalArgumentException("[fAMIn1001]");
        }
        if (target == null) {
            throw new IllegalArgumentException("[fAMIn1002]parameter null.");
        }
        this.methodInfo = methodInfo;
        this.target = target;
        this.args = args;
    }

    public MethodCallExpr(final Class<?> target, final MethodInfo methodInfo, final Object... args) {
        this(BuilderUtil.getType(target), methodInfo, args);
    }

    public MethodCallExpr(final Expression target, final Method methodInfo,
            final Map<ClassTypes.TypeParam, ClassTypes.TypeArg> typeParams, final Object... args) {
        this(target, new MethodRef(methodInfo, typeParams), args);
    }

    public MethodCallExpr(final Class<?> target, final Method methodInfo,
            final Map<ClassTypes.TypeParam, ClassTypes.TypeArg> typeParams, final Object... args) {
        this(BuilderUtil.getType(target), methodInfo, typeParams, args);
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        // a "this" target calls the method without a receiver
        if ("this".equals(target.value())) {
            // For example, a this target with method size and no args gives size(), while a list
            // target gives list.size().
            code.append(methodInfo.getName()).append("(");
            BuilderUtil.appendArgs(code, ", ", BuilderUtil.VALUE_STRINGER, args);
            code.append(")");
        } else {
            code.append(target.value());
            code.append(".").append(methodInfo.getName()).append("(");
            BuilderUtil.appendArgs(code, ", ", BuilderUtil.VALUE_STRINGER, args);
            code.append(")");
        }
    }

    @Override
    public TypeRef getType() {
        // The return type comes from the method description, independent of the receiver.
        return methodInfo.getReturnType();
    }

    @Override
    public String[] getArgumentValues() {
        // These values come from the method info, not from the args passed to this call.
        return methodInfo.getArgumentValues();
    }

	@Override
	public String value() {
		return toString();
	}
}
