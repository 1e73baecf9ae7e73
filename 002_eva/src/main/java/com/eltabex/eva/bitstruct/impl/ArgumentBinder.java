/*
 * Renders an expression after binding argument values to the parameters of a parameterized source.
 * The constructors copy the parameter array reference and the lock from the source. write binds
 * each argument by position and then calls toString on the expression, all while holding that
 * lock. Other binders that share the same source therefore cannot rebind the parameters
 * mid-render.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ArgumentBinder extends Node implements Expression {
    private final Parameter[] params;
    private final Object[] args;
    private final Object lock;
    private final Object expression;

    public ArgumentBinder(final ParameterizedSource expression, final Object... args) {
        this(expression, expression, args);
    }

    public ArgumentBinder(final Object expression, final ParameterizedSource source, final Object... args) {
        // Surplus arguments are allowed and ignored, while too few are rejected. For example, 2
        // parameters with 3 args binds only args[0] and args[1].
        if (expression == null || args.length < source.getParameters().length) {
            throw new IllegalArgumentException("[fAMUd1001]");
        }
        this.params = source.getParameters();
        this.args = args;
        this.lock = source.getLock();
        this.expression = expression;
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        final Parameter[] paramList = this.params;
        final int count = paramList.length;
        final String expr;
        // binding and rendering must not interleave with other writers of the same source
        synchronized (lock) {
            for (int i = 0; i < count; i++) {
                final Object arg = args[i];
                // Expression arguments are bound as expressions, and anything else, null included,
                // is bound as a value.
                if (arg instanceof Expression) {
                    paramList[i].bindExpression((Expression) arg);
                } else {
                    paramList[i].bindValue(arg);
                }
            }
            // The text is captured inside the lock, immediately after binding, and appended to the
            // output only afterwards.
            expr = expression.toString();
        }
        code.append(expr);
    }

    @Override
    public TypeRef getType() {
        throw new UnsupportedOperationException("[fAMUd1002]");
    }

	@Override
	public String value() {
		return super.toString();
	}
}
