/*
 * Describes a bean of type T by its class and by the properties read from it.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BeanDescriptor<T> {

	
	public Class<T> getType();
	
	
	public BeanProperties<T,? extends BeanProperty<?>> getProperties();
}
