/*
 * Declares a handle that exposes the reflective Constructor it wraps, on top of StaticGenerator.
 */
package com.eltabex.eva.reflect;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Constructor;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface FastConstructor<T> extends StaticGenerator<T>
{
	public Constructor<T> constructor();
}
