/*
 * A single-method supplier whose getInstance returns an object of type T.
 */
package com.eltabex.eva.proxy;

import com.eltabex.eva.anno.DontObfuscate;

public interface ObjectGetter<T> {
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	T getInstance();
}
