package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.reflect.FixedArray;

/**
 * Construct a new fixed-length array.
 * 
 *
 * @param <T> The type of elements.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FixedArrayFactory<T> implements Factory {
    private static final FixedArrayFactory<?> INSTANCE = new FixedArrayFactory<>();

    private FixedArrayFactory() {
        
    }

    public static <T> FixedArrayFactory<T> of(final Class<T> type) {
        // One shared instance serves every element type; the class argument is not read.
        return (FixedArrayFactory<T>) INSTANCE;
    }


    public static FixedArrayFactory<?> instance() {
        return INSTANCE;
    }

    /**
     * <p>
     * Generate a fixed-length array.
     * </p>
     * 
     *
     * @param arguments a variadic array containing,
     *           <li>Class type : the type of elements.</li>
     *           <li>{@code int[]} : dimensions.</li>
     *
     * @return the fixed-length array.
     */
    public FixedArray<T> create(Object... arguments) {
        // arguments[0] is the element class and arguments[1] an int[] of dimensions; anything
        // after them is ignored.
        return FixedArray.<T> getInstance((Class<T>) arguments[0], (int[]) arguments[1]);
    }

    @Override
    public Object getInstance(Object[] arguments) {
        return create(arguments);
    }
}
