package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Holds the three parts given at construction; none may be null. getTypedProperties is the
 * initializer's property list.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class GeneratedResultImpl<T> extends BasicGeneratorDescriptor<BeanGenerator<T>, PropertiesInfo<T>>
		implements GeneratedResult<T> {

	public GeneratedResultImpl(PropertySchema<?, ? extends TypedProperty<?>> properties,
			BeanGenerator<T> generator, PropertiesInfo<T> initializer) {
		super(properties, generator, initializer);
	}

	@Override
	public PropertyList<T, ? extends Property<?>> getTypedProperties() {
		return (PropertyList) initializer.getProperties();
	}
}
