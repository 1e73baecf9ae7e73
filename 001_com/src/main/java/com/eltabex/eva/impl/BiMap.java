/*
 * A Map that can return its inversion, with key and value types swapped.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;

@Obfuscate
public interface BiMap<K, V> extends Map<K, V> {
	
	public BiMap<V, K> getInversion();
	
}
