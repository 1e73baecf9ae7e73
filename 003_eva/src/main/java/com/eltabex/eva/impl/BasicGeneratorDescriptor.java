/*
 * An immutable holder that bundles a property schema, a generator and an initializer, and caches
 * the schema's type at construction. Equality and hashing use only those three parts and never the
 * cached type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class BasicGeneratorDescriptor<G extends Generator, I extends SchemaTypeDescriptor> implements GeneratorDescriptor<G, I> {
	
	protected final Class type;
	protected final PropertySchema<?, ? extends TypedProperty<?>> properties;
	protected final G generator;
	protected final I initializer;
	
	public BasicGeneratorDescriptor(
			PropertySchema<?, ? extends TypedProperty<?>> properties, G generator, I initializer) {
		super();
		// All three parts are required, so a null part fails here at once rather than later in
		// hashCode or equals.
		if(properties==null||generator==null||initializer==null)
			throw new IllegalArgumentException("[cCGGp1001]parameter null.");
		this.type=properties.getType();
		this.properties = properties;
		this.generator = generator;
		this.initializer = initializer;
	}
	
	@Override
	public Class type() {
		return type;
	}
	
	@Override
	public PropertySchema<?, ? extends TypedProperty<?>> properties() {
		return properties;
	}
	
	@Override
	public G generator() {
		return generator;
	}
	
	@Override
	public I initializer() {
		return initializer;
	}
	
	@Override
	public int hashCode() {
		// The sum of the three parts' hash codes, matching equals, which compares exactly these
		// three parts.
		return properties.hashCode()
				+generator.hashCode()+initializer.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Accepts any GeneratorDescriptor implementation and compares it through its accessors,
		// not only instances of this class.
		if(!(obj instanceof GeneratorDescriptor)) return false;
		GeneratorDescriptor tar=(GeneratorDescriptor) obj;
		if(!this.properties.equals(tar.properties())) return false;
		if(!this.generator.equals(tar.generator())) return false;
		if(!this.initializer.equals(tar.initializer())) return false;
		return true;
	}

}
