package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

/**
 * <p>
 * ComparatorFactory class
 * </p>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ComparatorFactory<T> implements Computation {

    /**
     * Shared instance
     */
    private static final ComparatorFactory<?> INSTANCE =
            new ComparatorFactory<>();

    /**
     * Constructor
     */
    private ComparatorFactory() {
    }

    /**
     * Method getInstance
     *
     * @return ComparatorFactory<T>
     */
    @SuppressWarnings("unchecked")
    public static <T extends Comparator>
    ComparatorFactory<T> getInstance() {

        // This unchecked cast lets every caller share one instance. It holds no state, and T is
        // erased at run time.
        return (ComparatorFactory<T>) INSTANCE;
    }

    /**
     * Method instance
     *
     * @return ComparatorFactory<?>
     */
    private static ComparatorFactory<?> instance() {
        return INSTANCE;
    }

    /**
     * Creates a comparator of the class given as first argument.
     *
     * @param args arguments; the first is the comparator class
     * @return the new comparator
     */
    private static Comparator createComparator(final Object... args) {
        // args[0] must be a Class. Empty args throw ArrayIndexOutOfBoundsException, a non-Class
        // throws ClassCastException, and further elements are ignored.
        final Class clazz = (Class<?>) args[0];
        try {
            // If the class is not a Comparator, this cast throws ClassCastException.
            return (Comparator) Instantiator.instantiate(clazz);
        } catch (InstantiationException e) {
            // Both checked failures are rethrown unchecked. The cause is kept, and its message
            // follows a fixed code prefix.
            throw new IllegalStateException(new StringBuilder("[sCGCr1001]")
                    .append(e.getMessage()).toString(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(new StringBuilder("[sCGCr1002]")
                    .append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Method compute
     *
     * @param args arguments; the first is the comparator class
     * @return the new comparator
     */
    @Override
    public final Object compute(final Object[] args) {
        return createComparator(args);
    }
}
