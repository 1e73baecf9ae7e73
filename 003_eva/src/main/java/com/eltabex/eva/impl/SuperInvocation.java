/*
 * Declares two families of calls that return Object and may throw any Exception: invokeSuperImp
 * takes only arguments, while invokeSuper takes a target of type T first. Each has zero to three
 * fixed arguments or an Object... array.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface SuperInvocation<T> {
	Object invokeSuperImp() throws Exception;
	Object invokeSuperImp(Object p0) throws Exception;
	Object invokeSuperImp(Object p0,Object p1) throws Exception;
	Object invokeSuperImp(Object p0,Object p1,Object p2) throws Exception;
	Object invokeSuperImp(Object... params) throws Exception;
	Object invokeSuper(T t) throws Exception;
	Object invokeSuper(T t,Object p0) throws Exception;
	Object invokeSuper(T t,Object p0,Object p1) throws Exception;
	Object invokeSuper(T t,Object p0,Object p1,Object p2) throws Exception;
	Object invokeSuper(T t,Object... params) throws Exception;
}
