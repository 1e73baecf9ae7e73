/*
 * Links a property set, the generator working on it and its typed spec, and exposes the set's type
 * directly.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface GeneratorBinding<G extends Generator, I extends TypedSpec>
{
	public Class getType();

	public PropertySet<?, ? extends PropertyDescriptor<?>> getHolder();

	public G getGenerator();

	public I getSpec();
}
