package com.eltabex.eva.reflect;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Method;

/**
 * Fixed-arity overloads cover zero to three arguments beside varargs. By Java overload rules, a
 * lone Object[] argument selects invoke(targetObj, arg0), not the varargs form.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface FastMethod<T>
{
	public Method method();
    /**
     * Invoke method without arguments.
     */
	public Object invoke(T targetObj);
    /**
     * Invoke method with one argument(array or single param).
     */
	public Object invoke(T targetObj, Object arg0);
    /**
     * Invoke method with two arguments(array or single param).
     */
	public Object invoke(T targetObj, Object arg0, Object arg1);
    /**
     * Invoke method with three arguments(array or single param).
     */
	public Object invoke(T targetObj, Object arg0, Object arg1, Object arg2);
    /**
     * Invoke method with any number of arguments.
     */
	public Object invoke(T targetObj, Object ... arg0);
}
