package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * One shared instance serves every type. forClass only narrows the generic type and ignores its
 * argument.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class AccessorFactory2<T> implements Factory {
    private static final AccessorFactory2<?> INSTANCE = new AccessorFactory2();

    private AccessorFactory2() {
    }

    public static <T> AccessorFactory2<T> forClass(Class<T> clazz) {
        return (AccessorFactory2)INSTANCE;
    }

    public static AccessorFactory2<?> instance() {
        return INSTANCE;
    }

    /**
     * args[0] must be the Class to compile for. Every call builds a new compiler.
     */
    public AbstractCompiler<T> resolve(Object... args) {
        Class<T> clazz = (Class)args[0];
        return PredicateCompilers.forClass(clazz);
    }

    @Override
    public Object getInstance(Object[] arguments) {
        return this.resolve(arguments);
    }
}
