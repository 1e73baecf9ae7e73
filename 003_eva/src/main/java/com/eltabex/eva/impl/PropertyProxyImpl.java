/*
 * Pairs a proxy generator and its struct property store with the schema held by the base
 * descriptor, and exposes that schema typed as StructProperties.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Basic implementation of {@code PropertyProxy}.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class PropertyProxyImpl<T> extends BasicGeneratorDescriptor<ProxyGenerator<T>, StructPropertyStore<T>>  implements PropertyProxy<T> {

	public PropertyProxyImpl(PropertySchema<?, ? extends Property<?>> schema, ProxyGenerator<T> generator, StructPropertyStore<T> store) {
		super(schema, generator, store);
	}

	@SuppressWarnings("unchecked")
	@Override
	public StructProperties<T> properties() {
		// The cast assumes the schema given to the constructor is a StructProperties, as
		// ObjectProxies passes with store.getProperties().
		return (StructProperties<T>) properties;
	}


}
