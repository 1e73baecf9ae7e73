/*
 * A Map whose inverse() returns a BidirectionalMap with keys and values swapped.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;

@Obfuscate
public interface BidirectionalMap<K,V> extends Map<K,V> {
	BidirectionalMap<V,K> inverse();
}
