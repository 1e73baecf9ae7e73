package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;

@Obfuscate
public final class BijectiveHashMap<K,V> extends BiMapBase<K,V> {
	public BijectiveHashMap(Map<K,V> root,Map<V,K> inverse) {
		super(root,inverse);
	}
	public BijectiveHashMap() {}
	
	@Override
	public V put(K key, V value) {
		// Removing the key's old value first lets the same key-value pair be put again without
		// failing the check.
		invertedMap.remove(map.get(key));
		if (invertedMap.containsKey(value))
			throw new IllegalArgumentException("[cUlBn1001]It violates the bijection rule.");
		map.put(key,value);
		invertedMap.put(value,key);
		// Always returns null, not the previous value.
		return null;
	}
	@Override
	public void putAll(Map<? extends K,? extends V> m) {
		for (Map.Entry<? extends K,? extends V> e:m.entrySet())
			put(e.getKey(),e.getValue());
	}
}
