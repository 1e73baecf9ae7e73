/*
 * Stateless singleton that builds a generator for an interface from three positional parameters.
 * of() ignores its class argument and returns the one shared instance, cast to the requested type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class LookupFactory<T> implements InstanceFactory2 {

    private static final LookupFactory<?> instance = new LookupFactory<>();

    private LookupFactory() {

    }

    @SuppressWarnings("unchecked")
    public static <T> LookupFactory<T> of(Class<T> clazz) {
        return ((LookupFactory<T>) instance);
    }

    public static LookupFactory<?> instance() {
        return (instance);
    }

    @SuppressWarnings("unchecked")
    public GeneratorResult<T> create(Object... params) {
        // params must hold the interface class, an annotation class and a ComparableBean subclass,
        // in that order. A shorter array throws ArrayIndexOutOfBoundsException, and wrong element
        // types throw ClassCastException.
        Class<T> interfaceClass = (Class<T>) params[0];
        Class<? extends Annotation> anno = (Class<? extends Annotation>) params[1];
        Class<? extends ComparableBean> implClass = (Class<? extends ComparableBean>) params[2];
        return (PropertyGeneratorFactory.createGenerator(new PropertyBuilder<>(interfaceClass, anno, implClass)));
    }

    @Override
    public Object getInstance(Object[] params) {
        return create(params);
    }
}
