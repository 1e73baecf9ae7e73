/*
 * Declares invokeAnother for a target of type T with zero to three fixed arguments or an Object...
 * array, each returning Object and allowed to throw any Exception.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ForwardInvoker<T> {
	Object invokeAnother(T t) throws Exception;
	Object invokeAnother(T t,Object p0) throws Exception;
	Object invokeAnother(T t,Object p0,Object p1) throws Exception;
	Object invokeAnother(T t,Object p0,Object p1,Object p2) throws Exception;
	Object invokeAnother(T t,Object... args) throws Exception;
}
