/*
 * An IdentityHashMap whose get first scans up to 64 immutable entries copied from the
 * constructor's map, matching keys by ==, before falling back to the inherited table. The copies
 * live outside that table, so only get sees them, and they shadow any stored mapping for the same
 * key.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Map;

@Obfuscate
public class PreferredIdentityMap<K,V> extends IdentityHashMap<K,V> {
	private static final long serialVersionUID = 954519387120568795L;
	
	private final Map.Entry<K,V>[] entries;
	
	public PreferredIdentityMap(Map<K,V> m) {
		int es=m.size();
		if (es>64)
			throw new IllegalArgumentException("[cUlDp1001]Too many default mappings will cause poor performance.");
		this.entries=new Map.Entry[es];
		int i=0;
		for (Entry<K,V> entry:m.entrySet())
			entries[i++]=new AbstractMap.SimpleImmutableEntry<K,V>(entry);
	}
	@Override
	public V get(Object key) {
		for (int i=0,ens=entries.length; i<ens; i++) {
			Map.Entry<K,V> w=entries[i];
			if (w.getKey()==key)
				return w.getValue();
		}
		return super.get(key);
	}
}
