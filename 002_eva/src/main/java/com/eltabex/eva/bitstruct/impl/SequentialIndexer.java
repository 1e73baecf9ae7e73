/*
 * Hands out indexes in call order. Every other callback operation throws
 * UnsupportedOperationException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

import java.lang.reflect.Method;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class SequentialIndexer implements MethodPairCallback {

	private int counter;
	
	@Override
	public int nextIndex(Method method) {		
		// Post-increment means the first call returns 0, then 1, 2 and so on. The counter is not
		// synchronized, so callers should not share one instance across threads.
		return this.counter++;
	}

	@Override
	public int getIndex(Method method) {
		throw new UnsupportedOperationException("[oCGSr1001]");
	}

	@Override
	public Object handleMethodPair(String basename, Method readMethod,
			Method writeMethod) {
		throw new UnsupportedOperationException("[oCGSr1002]");
	}

	@Override
	public Class getHostClass() {
		throw new UnsupportedOperationException("[oCGSr1003]");
	}

}
