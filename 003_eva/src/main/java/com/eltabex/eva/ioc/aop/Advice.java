package com.eltabex.eva.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Method;

/**
 * Advice offers some useful information about a method is been calling now. It
 * also can specify the next reaction on the method call.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class Advice {

	/**
	 * RETURN_RIGHT_NOW means take {@link Advice#getReturnedValue()} as the
	 * result of the method call and return it.
	 * <p>
	 * THROW_EXCEPTION_NOW means throw {@link Advice#getException()} as the
	 * result of the method call.
	 * <p>
	 * PASS means run the original method so that the {@link Advice} has no
	 * interesting.
	 * 
	 */
	@DontObfuscate(DontObfuscate.Reason.API)
	public enum Reaction {
		RETURN_RIGHT_NOW, THROW_EXCEPTION_NOW, PASS
	}
	/**
	 * Target, proxy and method are fixed for the call; only the reaction and its result can
	 * change.
	 */
	private final Object target;
	private final Object proxy;
	private final Method method;
	/**
	 * Starts as PASS, so an Advice that nobody changes lets the original method run.
	 */
	private Reaction reaction = Reaction.PASS;
	/**
	 * Both this and returnedValue stay null until set, and setting either one leaves the reaction
	 * unchanged.
	 */
	private Throwable exception;
	private Object returnedValue;

	/**
	 * Create an Advice.
	 * 
	 * @param target
	 *          The target instance for calling the method.
	 * @param proxy
	 *          The proxy instance for proxying the target.
	 * @param method
	 *          The method been called now :).
	 */
	public Advice(Object target, Object proxy, Method method) {
		this.target = target;
		this.proxy = proxy;
		this.method = method;
	}

	/**
	 * Get the target instance for calling the method.
	 */
	public Object getTarget() {
		return target;
	}

	/**
	 * Get the proxy instance for proxying the target.
	 */
	public Object getProxy() {
		return proxy;
	}

	/**
	 * Get the method been called now :).
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * Get the {@link Reaction} for this method call.
	 */
	public Reaction getReaction() {
		return reaction;
	}

	/**
	 * Set the {@link Reaction} for this method call.
	 * <p>
	 * this method always return itself;
	 * 
	 * @param value
	 */
	public Advice setReaction(Reaction value) {
		// Nothing ties the reaction to a value or exception being present, so callers set both,
		// e.g. setReturnedValue(x).setReaction(RETURN_RIGHT_NOW).
		this.reaction = value;
		return this;
	}

	/**
	 * Get the exception that has been thrown after the method been called.
	 * <p>
	 * When reaction is {@link Reaction#THROW_EXCEPTION_NOW}, this value will be
	 * the result of the method call.
	 * <p>
	 */
	public Throwable getException() {
		return exception;
	}

	/**
	 * Set the exception that has been thrown after the method been called.
	 * <p>
	 * When reaction is {@link Reaction#THROW_EXCEPTION_NOW}, this value will be
	 * the result of the method call.
	 * <p>
	 * this method always return itself;
	 * 
	 * @param exception
	 */
	public Advice setException(Throwable exception) {
		this.exception = exception;
		return this;
	}

	/**
	 * Get the value that has been returned after the method been called.
	 * <p>
	 * When reaction is {@link Reaction#RETURN_RIGHT_NOW}, this value will be the
	 * result of the method call.
	 */
	public Object getReturnedValue() {
		return returnedValue;
	}

	/**
	 * Set the value that has been returned after the method been called.
	 * <p>
	 * When reaction is {@link Reaction#RETURN_RIGHT_NOW}, this value will be the
	 * result of the method call.
	 * <p>
	 * this method always return itself;
	 * 
	 * @param rtn
	 */
	public Advice setReturnedValue(Object rtn) {
		this.returnedValue = rtn;
		return this;
	}

	/**
	 * The proxy is left out of the text.
	 */
	public String toString() {
		return new StringBuilder().append("target=").append(target)
			.append(",method=").append(method).append(",reaction=").append(
				reaction).append(",return=").append(returnedValue).append(
				",exception=").append(exception).toString();
	}
}
