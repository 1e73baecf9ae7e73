/*
 * A read-only view of a generator together with the type, property schema and initializer it was
 * described with.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface GeneratorDescriptor<G extends Generator, I extends SchemaTypeDescriptor> {

	Class type();

	PropertySchema<?, ? extends TypedProperty<?>> properties();

	G generator();

	I initializer();

}
