/*
 * Calls a SuperInvocation or ForwardInvoker with arguments unpacked from one Object[]. A negative
 * paramCount passes the array as given. A count from 0 to 7 spreads that many leading elements as
 * separate arguments and passes the element at position paramCount, cast to Object[], as the last
 * argument. Larger counts throw IllegalStateException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class InvocationDispatch {
	private InvocationDispatch() {
	}

	public static <M> Object invokeSuperMethod(M delegate, int paramCount, SuperInvocation<M> f, Object[] args)
			throws Exception {
		// For example, paramCount 2 with args {a, b, rest} calls invokeSuper(delegate, a, b,
		// rest). args must hold at least paramCount + 1 elements, and that last element must be an
		// Object[] or null.
		if (paramCount < 0)
			return f.invokeSuper(delegate, args);
		switch (paramCount) {
		case 0:
			return f.invokeSuper(delegate, (Object[]) args[0]);
		case 1:
			return f.invokeSuper(delegate, args[0], (Object[]) args[1]);
		case 2:
			return f.invokeSuper(delegate, args[0], args[1], (Object[]) args[2]);
		case 3:
			return f.invokeSuper(delegate, args[0], args[1], args[2], (Object[]) args[3]);
		case 4:
			return f.invokeSuper(delegate, args[0], args[1], args[2], args[3], (Object[]) args[4]);
		case 5:
			return f.invokeSuper(delegate, args[0], args[1], args[2], args[3], args[4], (Object[]) args[5]);
		case 6:
			return f.invokeSuper(delegate, args[0], args[1], args[2], args[3], args[4], args[5], (Object[]) args[6]);
		case 7:
			return f.invokeSuper(delegate, args[0], args[1], args[2], args[3], args[4], args[5], args[6],
					(Object[]) args[7]);
		}
		throw new IllegalStateException("[lICLl1001]too long the parameters containing varied part.");
	}

	/**
	 * Same unpacking as invokeSuperMethod; AdvisedInvokerBase.intercept calls it with its
	 * arrParaStart value as paramCount.
	 */
	public static <M> Object invokeAnotherMethod(M delegate, int paramCount, ForwardInvoker<M> f, Object[] args)
			throws Exception {
		if (paramCount < 0)
			return f.invokeAnother(delegate, args);
		switch (paramCount) {
		case 0:
			return f.invokeAnother(delegate, (Object[]) args[0]);
		case 1:
			return f.invokeAnother(delegate, args[0], (Object[]) args[1]);
		case 2:
			return f.invokeAnother(delegate, args[0], args[1], (Object[]) args[2]);
		case 3:
			return f.invokeAnother(delegate, args[0], args[1], args[2], (Object[]) args[3]);
		case 4:
			return f.invokeAnother(delegate, args[0], args[1], args[2], args[3], (Object[]) args[4]);
		case 5:
			return f.invokeAnother(delegate, args[0], args[1], args[2], args[3], args[4], (Object[]) args[5]);
		case 6:
			return f.invokeAnother(delegate, args[0], args[1], args[2], args[3], args[4], args[5], (Object[]) args[6]);
		case 7:
			return f.invokeAnother(delegate, args[0], args[1], args[2], args[3], args[4], args[5], args[6],
					(Object[]) args[7]);
		}
		throw new IllegalStateException("[lICLl1002]too long the parameters containing varied part.");
	}
}
