/*
 * An IdentityHashMap with up to 64 extra immutable entries copied in at construction; get compares
 * keys against these by reference first and only then falls back to the inherited map.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Map;

@Obfuscate
public final class SmallIdentityMap<K,V> extends IdentityHashMap<K, V> {
	
	private static final long serialVersionUID = 954519387120568795L;
	
	private final Map.Entry<K, V>[] entries;
	
	private SmallIdentityMap(Map<K, V> copy) {
		int size = copy.size();
		if(size > 64) {
			throw new IllegalArgumentException("[cUlDp1001]Too many default mappings will cause poor performance.");
		}
		// The copied entries live only in this array, and the inherited map starts empty.
		entries = new Entry[size];
		int i = 0;
		for(Map.Entry<K, V> entry : copy.entrySet()) {
			entries[i++] = new AbstractMap.SimpleImmutableEntry<K, V>(entry);
		}
	}
	
	@Override
	public final V get(Object key) {
		// A key present in both places resolves to the array's value.
		for(int i = 0, c = entries.length;i < c;i++) {
			Map.Entry<K, V> e = entries[i];
			if(e.getKey() == key) {
				return e.getValue();
			}
		}
		return super.get(key);
	}
	
}
