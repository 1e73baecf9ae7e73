/*
 * Pairs a Java type with the property set bound to it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface TypedSpec<T>
{
	public Class<T> getType();
	
	public PropertySet<T, ? extends PropertyDescriptor<?>> getBinder();
}
