package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MethodPairCallback extends MethodCallback{

	
	/**
	 * Called with a property base name and its read and write methods.
	 */
	public Object handleMethodPair(String basename,Method readMethod, Method writeMethod);
	
}
