/*
 * Holds the parameters of a parameterized source, plus a private lock object. ArgumentBinder
 * synchronizes on that lock while it binds and renders. The setter replaces the array outright,
 * and the getter returns that same array. The class is annotated as not thread-safe.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(false)
public final class ParameterList extends BatchStatement<ParameterList> implements ParameterizedSource {
    private final Object lock = new Object();
    private Parameter[] params = new Parameter[0];

    @Override
    public Object getLock() {
        return lock;
    }

    public ParameterList setParameters(final Parameter... parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException("[fAMMr1001]parameter null.");
        }
        // The given array itself is stored, so later changes to it by the caller show through
        // here.
        this.params = parameters;
        return this;
    }

    @Override
    public Parameter[] getParameters() {
        return params;
    }

    @Override
    public Parameter getParameter(final int index) {
        return params[index];
    }

    @Override
    public TypeRef getType() {
        // A type exists only for exactly one parameter; zero or several parameters throw.
        if (this.params.length == 1) {
            return this.params[0].getType();
        }
        throw new UnsupportedOperationException("[fAMMr1002]");
    }

	@Override
	public String value() {
		return toString();
	}
}
