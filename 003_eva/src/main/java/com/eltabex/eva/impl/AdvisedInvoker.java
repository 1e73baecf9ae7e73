/*
 * Runs one advised call: it builds an Advice for the target, runs the before-interceptors listed
 * for the call's index, and forwards the call to the target through InvocationDispatch. It then
 * runs the after-interceptors and returns or rethrows what the advice holds. The target and the
 * interceptor tables come from AdvisedInvokerBase, and this subclass keeps the same intercept flow
 * while narrowing the type that copy returns.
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
public class AdvisedInvoker<M, L extends ObjectMonitor> extends AdvisedInvokerBase<M, L> {

	public AdvisedInvoker(int[][] beforeIndexes, int[][] afterIndexes, Tuple2<L, FastMethod<L>>[] interceptors) {
		super(beforeIndexes, afterIndexes, interceptors);
	}

	@Override
	public AdvisedInvoker<M, L> copy() {
		// The copy shares the index and interceptor arrays with this one but starts with a null
		// target, so setTarget must be called on it before intercept.
		return new AdvisedInvoker<M, L>(beforeIndexes, afterIndexes, interceptors);
	}

	@Override
	@SuppressWarnings("unchecked")
	@Lookup(pattern = "\\w*", priority = 10)
	public Object intercept(@ExcludedParam Object object, @ExcludedParam Method method, @ExcludedParam int index,
			@ExcludedParam("arrParaStart") int arrParaStart, @ExcludedParam ForwardInvoker<M> forwardInvoker,
			Object[] originalArgs) {
		Advice advice = new Advice(target, object, method);
		Object[] paras = FastClassUtil.getParasWithExtraPara(advice, originalArgs);

		// before, in the given order
		for (int i : beforeIndexes[index]) {
			Tuple2<L, FastMethod<L>> t = interceptors[i];
			t.t2.invoke(t.t1, paras);
			Reaction reaction = advice.getReaction();
			if (reaction == Reaction.RETURN_RIGHT_NOW)
				return advice.getReturnedValue();
			else if (reaction == Reaction.THROW_EXCEPTION_NOW)
				ExceptionUtil.throwUnchecked(advice.getException());
		}

		// A throw from the target is caught and stored in the advice instead of propagating, so
		// the after-interceptors still run and can return first. It is rethrown only at the end.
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

		if (advice.getException() != null)
			ExceptionUtil.throwUnchecked(advice.getException());

		return advice.getReturnedValue();
	}
}
