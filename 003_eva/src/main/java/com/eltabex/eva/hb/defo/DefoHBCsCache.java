/*
 * A cache that stores values in a caller-supplied Map keyed by HBCsKey. Every get, put and remove
 * either uses an HBCsKey as given or builds one with KeyBuilder.createCsKey from a ConditionObj or
 * a raw K. The key is built with true for lookups and removals and with false for put. The
 * instance keeps the given map reference, so outside changes to that map show up here.
 */
package com.eltabex.eva.hb.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.hb.HBCsKey;
import com.eltabex.eva.hb.HashingByConditions;
import com.eltabex.eva.impl.KeyBuilder;

import java.util.Map;

@DontObfuscate(value = DontObfuscate.Reason.API)
public class DefoHBCsCache<K, V> implements HashingByConditions<K, V> {

	/**
	 * Backing store for every operation, so its equality, ordering and thread-safety rules apply
	 * to this cache.
	 */
	protected final Map<HBCsKey, V> entry;

	/**
	 * コンストラクタ
	 * @param entry 内部データ
	 */
	public DefoHBCsCache(Map<HBCsKey, V> entry) {
		// Rejecting null here means no later method has to guard against a missing map.
		if (entry == null) {
			throw new IllegalArgumentException("[dCIDe1001]parameter null.");
		}
		this.entry = entry;
	}

	@Override
	public void clear() {
		entry.clear();
	}

	@Override
	public V get(HBCsKey condition) {
		return entry.get(condition);
	}

	@Override
	public V put(HBCsKey condition, V obj) {
		return entry.put(condition, obj);
	}

	@Override
	public V remove(HBCsKey condition) {
		return entry.remove(condition);
	}

	@Override
	public V get(ConditionObj<K> $condition) {
		// A value stored by put is found here only if createCsKey(true, x) equals the key that
		// createCsKey(false, x) produced for it.
		return entry.get(KeyBuilder.createCsKey(true, $condition));
	}

	@Override
	public V put(ConditionObj<K> $condition, V obj) {
		return entry.put(KeyBuilder.createCsKey(false, $condition), obj);
	}

	@Override
	public V remove(ConditionObj<K> $condition) {
		return entry.remove(KeyBuilder.createCsKey(true, $condition));
	}

	@Override
	public V get(K condition) {
		return entry.get(KeyBuilder.createCsKey(true, condition));
	}

	@Override
	public V put(K condition, V obj) {
		return entry.put(KeyBuilder.createCsKey(false, condition), obj);
	}

	@Override
	public V remove(K condition) {
		return entry.remove(KeyBuilder.createCsKey(true, condition));
	}

}
