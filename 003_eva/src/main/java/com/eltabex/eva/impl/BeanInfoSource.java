package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Adds access to the PropertiesInfo for A to a MethodResolver2.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BeanInfoSource<A> extends MethodResolver2 {
	public PropertiesInfo<A> getInfo();
}
