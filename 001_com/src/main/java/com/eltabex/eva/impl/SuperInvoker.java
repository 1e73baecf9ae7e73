/*
 * Declares two call families, each with fixed overloads for zero to three arguments plus a varargs
 * form: invokeSuperImp takes only arguments, while invokeSuper also takes a target of type T.
 * Every variant returns Object and may throw any Exception.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface SuperInvoker<T> {
	
	public Object invokeSuperImp() throws Exception;
	
	public Object invokeSuperImp(Object p1) throws Exception;
	
	public Object invokeSuperImp(Object p1, Object p2) throws Exception;
	
	public Object invokeSuperImp(Object p1, Object p2, Object p3) throws Exception;
	
	public Object invokeSuperImp(Object... params) throws Exception;
	
	public Object invokeSuper(T obj) throws Exception;
	
	public Object invokeSuper(T obj, Object p1) throws Exception;
	
	public Object invokeSuper(T obj, Object p1, Object p2) throws Exception;
	
	public Object invokeSuper(T obj, Object p1, Object p2, Object p3) throws Exception;
	
	public Object invokeSuper(T obj, Object... params) throws Exception;
	
}
