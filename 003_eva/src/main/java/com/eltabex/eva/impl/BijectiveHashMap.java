package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;
import java.util.Objects;

@Obfuscate
public final class BijectiveHashMap<K,V> extends BiMapBase<K,V> {
	public BijectiveHashMap(Map<K,V> root,Map<V,K> inverse) {
		super(root,inverse);
	}
	public BijectiveHashMap() {}
	
	@Override
	public V put(K key, V value) {
		// A value already held by the same key passes the check, so the same key-value pair can be
		// put again without failing it.
		if (invertedMap.containsKey(value) && !Objects.equals(invertedMap.get(value), key))
			throw new IllegalArgumentException("[cUlBn1001]It violates the bijection rule.");
		invertedMap.remove(map.get(key));
		V old = map.put(key,value);
		invertedMap.put(value,key);
		return old;
	}
	@Override
	public void putAll(Map<? extends K,? extends V> m) {
		for (Map.Entry<? extends K,? extends V> e:m.entrySet())
			put(e.getKey(),e.getValue());
	}
}
