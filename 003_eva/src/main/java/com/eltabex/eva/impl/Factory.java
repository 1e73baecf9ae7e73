/*
 * Builds an instance from variable arguments. InstanceCache and SingletonCache key each result by
 * the factory and those arguments.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Factory<T> {

	public T getInstance(Object... args);

}
