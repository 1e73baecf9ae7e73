package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Generic type description whose schema is typed to the same T.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface SchemaTypeDescriptor<T> {

	/**
	 * Returns the described type.
	 */
	Class<T> getType();

	/**
	 * Returns the property schema for this type.
	 */
	PropertySchema<T, ? extends TypedProperty<?>> getProperties();

}
