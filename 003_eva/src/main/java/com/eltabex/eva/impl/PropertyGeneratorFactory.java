/*
 * Builds a generated class for a bean type from a PropertyBuilder and wraps it together with the
 * builder's profile and context. For an interface, the generated class implements that interface
 * and TypedStore, and extends the store class only when ConstructorRules allows it. For a class,
 * it extends the bean class itself and implements TypedStore. The builder serves as the identity
 * provider during generation, and buildContext runs only after the generator class has been
 * defined and instantiated.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class PropertyGeneratorFactory {

    private static final <T> GeneratorResult<T> buildGenerator(PropertyBuilder<T> builder) {
        final GeneratorConfig genBuilder = new GeneratorConfig()
                .setIdentityProvider(builder)
                .setMethodFilter(ObjectMethodFilter.INSTANCE);
        final Class<T> genType = builder.getOwnerClass();
        final Class<? extends BitStructStore> source = builder.getGeneratorClass();

        if (genType.isInterface()) {
            if (ConstructorRules.canExtendWith(source, genType))
                genBuilder.setSuperclass(source);
            genBuilder.setInterfaces(genType, TypedStore.class);
        } else {
            genBuilder.setSuperclass(genType);
            genBuilder.setInterfaces(TypedStore.class);
        }

        final PropertyGenerator<T> generator = (PropertyGenerator<T>) GeneratorFactory5.instantiateGenerator(
                GeneratorFactory5.defineGenerator(source, PropertyGenerator.class, genBuilder));
        final PropertyContext<T> context = builder.buildContext();
        return new GeneratorResultImpl<T>(context.getProperties(), generator, context);
    }

    public static final <T> GeneratorResult<T> createGenerator(PropertyBuilder<T> builder) {
        return buildGenerator(builder);
    }

    public static final <T> GeneratorResult<T> generatorFor(Class<T> type, Class<? extends BitStructStore> source) {
        final PropertyBuilder<T> pb = new PropertyBuilder<T>(type, source);
        return createGenerator(pb);
    }
}
