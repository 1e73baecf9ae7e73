package com.eltabex.eva.impl;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;

/**
 * Generate a new map based on an implementation of {@link Map}, with default data.
 * 
 *
 * @param <T> The target class, which must be a implementation of java.util.Map.  
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MapGeneratorFactory<T extends Map<?, ?>> implements Factory {
    private static final MapGeneratorFactory<?> INSTANCE = new MapGeneratorFactory<>();

    private MapGeneratorFactory() {
        
    }

    public static <T extends Map<?, ?>> MapGeneratorFactory<T> of(final Class<T> type) {
        // One shared instance serves every type; the class argument only fixes the generic type
        // and is not read.
        return (MapGeneratorFactory<T>) INSTANCE;
    }


    public static MapGeneratorFactory<?> instance() {
        return INSTANCE;
    }

    /**
     * <p>
     * Creates a static generator with default data,
     * and intends to generate a class based on a particular implementation of {@link Map}.
     * </p>
     * 
     *
     * @param arguments a variadic array containing,
     *           <li>Class type : the target class; <strong>must NOT be final or abstract</strong>.</li>
     *           <li>{@link Map} : keys and values of default data.</li>
     *
     * @return a static generator used for products.
     */
    public StaticGenerator<T> create(Object... arguments) {
        // arguments[0] must be the map class and arguments[1] the default data; the result checks
        // key types and rejects put, since generateWithDefaults passes true for both.
        return MapProxyGenerator.generateWithDefaults((Class<T>) arguments[0], (Map<?, ?>) arguments[1]);
    }

    @Override
    public Object getInstance(Object[] arguments) {
        return create(arguments);
    }
}
