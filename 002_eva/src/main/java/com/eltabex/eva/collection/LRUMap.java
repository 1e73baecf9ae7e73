package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map holding at most maxSize entries; a put beyond that removes the least recently
 * used entry (gets and puts count as uses).
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class LRUMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    protected final int maxSize;

    public LRUMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
