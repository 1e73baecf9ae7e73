package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Adds access to the PropertiesInfo for A to a KeyedMethodResolver.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BeanInfoSource<A> extends KeyedMethodResolver {
	public PropertiesInfo<A> getInfo();
}
