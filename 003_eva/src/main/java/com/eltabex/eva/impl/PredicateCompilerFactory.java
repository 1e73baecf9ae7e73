/*
 * Single shared factory that, through getInstance or resolve, returns the compiler
 * PredicateCompilers gives for the Class passed as the first argument.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class PredicateCompilerFactory<T> implements Factory {
    private static final PredicateCompilerFactory<?> INSTANCE = new PredicateCompilerFactory();

    private PredicateCompilerFactory() {
    }

    public static <T> PredicateCompilerFactory<T> forClass(Class<T> clazz) {
        // The class argument is ignored; every element type gets the one shared instance, cast to
        // the requested type.
        return (PredicateCompilerFactory)INSTANCE;
    }

    public static PredicateCompilerFactory<?> instance() {
        return INSTANCE;
    }

    public AbstractCompiler<T> resolve(Object... args) {
        // args must hold at least one element, and it must be a Class, or the index or the cast
        // fails.
        Class<T> clazz = (Class)args[0];
        return PredicateCompilers.forClass(clazz);
    }

    @Override
    public Object getInstance(Object[] arguments) {
        return this.resolve(arguments);
    }
}
