package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Generator descriptor of object views.
 * 
 * @param <T>  recordType
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PropertyProxy<T> extends GeneratorDescriptor<ProxyGenerator<T>, StructPropertyStore<T>> {

	/**
	 * Returns the struct properties of the record type.
	 */
	StructProperties<T> properties();
}
