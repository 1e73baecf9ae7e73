package com.eltabex.eva.cache;

import com.eltabex.eva.msstyle.IDisposable;

import java.util.Map;

/**
 * Map provider
 *
 * @param <K>
 * @param <V>
 */
public interface MapProvider<K, V> extends IDisposable {

    /**
     * get Map
     *
     * @param clz
     * @return
     */
    Map<K, V> getMap(Class<?> clz);
}
