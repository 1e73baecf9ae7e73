/*
 * Holds one interception decision for a proxied method call. It records the target, the proxy and
 * the method, and it carries a Reaction that selects what happens next, together with the value to
 * return or the exception to throw.
 */
package com.eltabex.eva.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Method;

/**
 * Advice指的是系统提供的增强机会，每个Advice对象都有几个属性（即getXXX方法）。
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class Advice {
	@DontObfuscate(DontObfuscate.Reason.API)
	public static enum Reaction {
		/**
		 * 立即返回(返回值由setReturnedValue设置)
		 */
		RETURN_RIGHT_NOW,
		/**
		 * 立即抛出异常
		 */
		THROW_EXCEPTION_NOW,
		/**
		 * 进入被代理方法
		 */
		PASS;
	}
	
	/**
	 * Fixed at construction, along with method; only the reaction, exception and returned value
	 * can change afterwards.
	 */
	private final Object target, proxy;
	private final Method method;
	/**
	 * Defaults to PASS in the constructor, so an Advice nobody changes lets the call through to
	 * the proxied method.
	 */
	private Reaction reaction;
	private Throwable exception;
	private Object returnedValue;
	
	public Advice(Object target, Object proxy, Method method) {
		this.reaction = Reaction.PASS;
		this.target = target;
		this.proxy = proxy;
		this.method = method;
	}
	
	public Object getTarget() {
		return target;
	}
	
	public Object getProxy() {
		return proxy;
	}
	
	public Method getMethod() {
		return method;
	}
	
	/**
	 * 获得将会采取的动作
	 */
	public Reaction getReaction() {
		return reaction;
	}
	
	/**
	 * 设置将采取的动作
	 */
	public Advice setReaction(Reaction value) {
		this.reaction = value;
		return this;
	}
	
	/**
	 * 获得将被抛出的异常
	 */
	public Throwable getException() {
		return exception;
	}
	
	/**
	 * 设置将被抛出的异常
	 */
	public Advice setException(Throwable exception) {
		this.exception = exception;
		return this;
	}
	
	/**
	 * 获得将被返回的值
	 */
	public Object getReturnedValue() {
		return returnedValue;
	}
	
	/**
	 * 设置将被返回的值
	 */
	public Advice setReturnedValue(Object rtn) {
		this.returnedValue = rtn;
		return this;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("target=").append(target).append("proxy=").append(proxy).append(",method=").append(method).append(",reaction=").append(reaction).append(",return=").append(returnedValue).append(",exception=").append(exception).toString();
	}
}
