package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Creates (or looks up) an instance from the given arguments.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface InstanceFactory2<T> extends Factory<T> {

	T getInstance(Object... args);
}
