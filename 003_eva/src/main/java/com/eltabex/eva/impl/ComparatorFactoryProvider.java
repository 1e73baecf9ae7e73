package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;

/**
 * This class provides a {@link ComparatorSpecFactory} for a given class.
 * 
 * @param <T> the type of entities for which the factory instance creates 
 *        objects
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ComparatorFactoryProvider<T> implements Factory {

    /**
     * Private constructor
     */
    private ComparatorFactoryProvider() {
    }

    /**
     * Returns a factory instance for the parameterized class
     * 
     * @param forClass 
     *            Class to obtain comparison instance for
     * @param <T>
     * @return provider
     */
    @SuppressWarnings("unchecked")
    public static <T> ComparatorFactoryProvider<T> forClass(Class<T> forClass) {
        // The provider keeps no per-type state, so one shared instance serves every type. The
        // class argument is not used, and the cast only fixes the type parameter.
        return (ComparatorFactoryProvider<T>) INSTANCE;
    }

    private static final ComparatorFactoryProvider<?> INSTANCE = new ComparatorFactoryProvider<>();


    public static ComparatorFactoryProvider<?> sharedInstance() {
        return INSTANCE;
    }

    
    public ComparatorSpecFactory<T> createComparatorFactory(Object... params) {
        // Any argument count other than one or two, including none, throws IllegalStateException.
        switch(params.length) {
        case 1:
            return ComparatorAbstractFactory.getComparatorFactory((Class<T>) params[0]);
        case 2:
            return ComparatorAbstractFactory.getComparatorFactory((Class<T>) params[0], (Class<? extends java.lang.annotation.Annotation>) params[1]);
        default:
            throw new IllegalStateException();
        }
    }


    @Override
    public Object getInstance(Object[] args) {
        // Passes args on as the varargs array itself.
        return createComparatorFactory(args);
    }
    
}
