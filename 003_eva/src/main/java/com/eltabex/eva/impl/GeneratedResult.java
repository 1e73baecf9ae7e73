package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The generator of a bean type with its properties and initializer: a generator descriptor that
 * also gives the typed property list. Bean stores and accessors take it as the spec of their
 * bean type.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface GeneratedResult<T> extends GeneratorDescriptor<BeanGenerator<T>, PropertiesInfo<T>> {

	PropertyList<T, ? extends Property<?>> getTypedProperties();
}
