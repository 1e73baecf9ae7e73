package com.eltabex.eva.cache;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.msstyle.IDisposable;
import com.eltabex.eva.util.WithSerialNumber;

import java.util.SortedMap;

/**
 * Provider of sorted maps keyed by WithSerialNumber
 *
 * @param <K>
 * @param <V>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface SortedMapProvider<K extends WithSerialNumber, V> extends IDisposable {

    /**
     * Get SortedMap
     *
     * @param clz
     * @return
     */
    SortedMap<K, V> getSortedMap(Class<?> clz);

}
