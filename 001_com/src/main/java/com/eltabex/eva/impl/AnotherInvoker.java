/*
 * Declares invocation entry points whose first argument is the target object, with fixed overloads
 * for zero to three further arguments and a varargs form for any count.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * AnotherInvoker requires a target as first parameter.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface AnotherInvoker<I> {
	public Object invokeAnother(I _self) throws Exception;

	public Object invokeAnother(I _self, Object _param1) throws Exception;

	public Object invokeAnother(I _self, Object _param1, Object _param2)
			throws Exception;

	public Object invokeAnother(I _self, Object _param1, Object _param2,
			Object _param3) throws Exception;

	public Object invokeAnother(I _self, Object... _parames) throws Exception;
}
