/*
 * Passes the schema, generator and context to the base descriptor and returns the schema as a
 * profile; the schema given must be a PropertyProfile, or properties() throws ClassCastException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class GeneratorResultImpl<T> extends BasicGeneratorDescriptor<PropertyGenerator<T>, PropertyContext<T>>
        implements GeneratorResult<T> {

    public GeneratorResultImpl(PropertySchema<?, ? extends TypedProperty<?>> properties,
            PropertyGenerator<T> generator,
            PropertyContext<T> init) {
        super(properties, generator, init);
    }

    @Override
    public PropertyProfile<T> properties() {
        return (PropertyProfile<T>) properties;
    }
}
