package com.eltabex.eva.collection;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.BiMapBase;

import java.util.Map;
import java.util.Objects;

/**
 * Bijection is a function b of a Set X to a Set Y.
 * <PRE>
 * There is an inverse function of the function b.
 * For f(X)=Y, f-inv(Y)=X.
 * </PRE>
 */
@Obfuscate
public final class Bijection<K,V> extends BiMapBase<K, V> {

	public Bijection(Map<K, V> map, Map<V, K> invertedMap) {
		super(map, invertedMap);
	}

	public Bijection() {
		super();
	}

	@Override
	public final V put(K key, V value) {
		if (invertedMap.containsKey(value) && !Objects.equals(invertedMap.get(value), key)){
			throw new IllegalArgumentException("[cUlBn1001]It violates the bijection rule.");
		}
		invertedMap.remove(map.get(key));  
		V old = map.put(key, value);
		invertedMap.put(value, key);
		return old;
	}
	
	@Override
	public final void putAll(Map<? extends K, ? extends V> map) {
		for (Map.Entry<? extends K, ? extends V> entry:map.entrySet()){
			put(entry.getKey(), entry.getValue());
		}
	}
}
