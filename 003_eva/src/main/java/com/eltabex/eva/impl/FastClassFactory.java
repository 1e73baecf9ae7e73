package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.reflect.FastClass;

/**
 * Generate a class based on an implementation of {@link FastClass}.
 * 
 *
 * @param <T> The target class. 
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FastClassFactory<T> implements Factory {
    
    private static final FastClassFactory<?> INSTANCE = new FastClassFactory<>();

    private FastClassFactory() {
        
    }

    public static <T> FastClassFactory<T> of(final Class<T> type) {
        // One shared instance serves every type; the class argument is not read.
        return (FastClassFactory<T>) INSTANCE;
    }
    
    public static FastClassFactory<?> instance() {
        return INSTANCE;
    }

    /**
     * <p>Creates a {@link FastClass} which intends to generate a class based on a particular implementation of {@link FastClass}. <p>
     *
     * @param arguments a variadic array containing,
     *           <li>Class type : the target class; <strong>must NOT be abstract</strong>.</li>
     *
     * @return a {@link FastClass} for the target class; not {@code null}.
     */
    public FastClass<T> create(Object... arguments) {
        // Only arguments[0] is read; an abstract class makes wrap throw IllegalArgumentException.
        return ReflectionGenerators.wrap((Class<T>) arguments[0]);
    }

    @Override
    public Object getInstance(Object[] arguments) {
        return create(arguments);
    }
}
