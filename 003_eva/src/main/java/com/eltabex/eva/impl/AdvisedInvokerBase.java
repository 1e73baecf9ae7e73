/*
 * Holds the per-method interceptor tables of an advised target and runs them around a forwarded
 * call. beforeIndexes[index] and afterIndexes[index] list positions in interceptors, and each
 * entry pairs a monitor with the method to call on it. setTarget must come before intercept, which
 * passes the target both to the Advice and to the forwarded call.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.ioc.aop.Advice;
import com.eltabex.eva.ioc.aop.Advice.Reaction;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.reflect.FastClassUtil;
import com.eltabex.eva.reflect.FastMethod;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public class AdvisedInvokerBase<M, L extends ObjectMonitor> {
	protected M target;
	/**
	 * Each row holds interceptor positions, run in row order; for example, row {2, 0} runs
	 * interceptors[2] and then interceptors[0].
	 */
	protected final int[][] beforeIndexes;
	protected final int[][] afterIndexes;
	protected final Tuple2<L, FastMethod<L>>[] interceptors;

	public AdvisedInvokerBase(int[][] beforeIndexes, int[][] afterIndexes, Tuple2<L, FastMethod<L>>[] interceptors) {
		if (beforeIndexes == null || afterIndexes == null || interceptors == null)
			throw new IllegalArgumentException("[lICWr1001]parameter null.");

		this.beforeIndexes = beforeIndexes;
		this.afterIndexes = afterIndexes;
		this.interceptors = interceptors;
	}

	public AdvisedInvokerBase<M, L> copy() {
		return new AdvisedInvokerBase<M, L>(beforeIndexes, afterIndexes, interceptors);
	}

	/**
	 * Returns this so it can be chained after copy().
	 */
	public AdvisedInvokerBase<M, L> setTarget(M delegate) {
		if (delegate == null)
			throw new IllegalArgumentException("[lICWr1002]parameter null.");

		this.target = delegate;
		return this;
	}

	@Lookup(pattern = "\\w*", priority = 10)
	public Object intercept(@ExcludedParam Object object, @ExcludedParam Method method, @ExcludedParam int index,
			@ExcludedParam("arrParaStart") int arrParaStart, @ExcludedParam ForwardInvoker<M> forwardInvoker,
			Object[] originalArgs) {
		Advice advice = new Advice(target, object, method);
		// Every interceptor receives this same array, built from the advice and the caller's
		// arguments, so they all read and change one shared Advice.
		Object[] paras = FastClassUtil.getParasWithExtraPara(advice, originalArgs);

		// before, in the given order
		for (int i : beforeIndexes[index]) {
			Tuple2<L, FastMethod<L>> t = interceptors[i];
			t.t2.invoke(t.t1, paras);
			// The reaction is checked after each interceptor. RETURN_RIGHT_NOW skips the remaining
			// interceptors and also the target call, and THROW_EXCEPTION_NOW raises the advice's
			// exception at once.
			Reaction reaction = advice.getReaction();
			if (reaction == Reaction.RETURN_RIGHT_NOW)
				return advice.getReturnedValue();
			else if (reaction == Reaction.THROW_EXCEPTION_NOW)
				ExceptionUtil.throwUnchecked(advice.getException());
		}

		try {
			Object returnedValue = InvocationDispatch.invokeAnotherMethod(target, arrParaStart, forwardInvoker,
					originalArgs);
			advice.setReturnedValue(returnedValue);
		} catch (Throwable t) {
			advice.setException(t);
		}

		// after, in the given order
		for (int i : afterIndexes[index]) {
			Tuple2<L, FastMethod<L>> t = interceptors[i];
			t.t2.invoke(t.t1, paras);

			Reaction reaction = advice.getReaction();
			if (reaction == Reaction.RETURN_RIGHT_NOW)
				return advice.getReturnedValue();
			else if (reaction == Reaction.THROW_EXCEPTION_NOW)
				ExceptionUtil.throwUnchecked(advice.getException());
		}

		// Reached only if no after-interceptor ended the call; an exception stored from the target
		// is raised here in place of the returned value.
		if (advice.getException() != null)
			ExceptionUtil.throwUnchecked(advice.getException());

		return advice.getReturnedValue();
	}
}
