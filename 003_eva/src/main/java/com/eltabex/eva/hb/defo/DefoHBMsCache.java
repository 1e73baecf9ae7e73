/*
 * A cache over a caller-supplied Map keyed by HBMsKey that accepts five kinds of key. HBMsKey and
 * HBCsKey values are used as given. Raw K and ConditionObj values are turned into keys with
 * KeyBuilder.createMarkerKeyOf, and MarkedEventBean values with KeyBuilder.createMarkerKey. The
 * map reference is kept as passed, so this cache shares state with any other holder of it.
 */
package com.eltabex.eva.hb.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.hb.HBCsKey;
import com.eltabex.eva.hb.HBMsKey;
import com.eltabex.eva.hb.HashingByModifications;
import com.eltabex.eva.impl.KeyBuilder;
import com.eltabex.eva.impl.MarkedEventBean;

import java.util.Map;

/**
 * This mirrors DefoHBCsCache over a Map<HBMsKey, V>. K and ConditionObj keys go through
 * createMarkerKeyOf, MarkedEventBean keys through createMarkerKey, and get/remove pass true where
 * put passes false.
 */
@DontObfuscate(value = DontObfuscate.Reason.API)
public class DefoHBMsCache<K, V> implements HashingByModifications<K, V> {

	/**
	 * Single backing map for all overloads, so a key built from a K, a ConditionObj or a bean can
	 * collide with an HBMsKey or HBCsKey stored directly.
	 */
	protected final Map<HBMsKey, V> entry;

	/**
	 * コンストラクタ
	 * @param entry 内部データ
	 */
	public DefoHBMsCache(Map<HBMsKey, V> entry) {
		// Null is rejected at construction so that no later call can fail on a missing map.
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
	public V get(HBMsKey condition) {
		return entry.get(condition);
	}

	@Override
	public V put(HBMsKey condition, V obj) {
		return entry.put(condition, obj);
	}

	@Override
	public V remove(HBMsKey condition) {
		return entry.remove(condition);
	}

	@Override
	public V get(K condition) {
		// Because get builds its key with true and put with false, a put followed by a get on the
		// same K hits only if both calls yield equal HBMsKey values.
		return entry.get(KeyBuilder.createMarkerKeyOf(true, condition));
	}

	@Override
	public V put(K condition, V obj) {
		return entry.put(KeyBuilder.createMarkerKeyOf(false, condition), obj);
	}

	@Override
	public V remove(K condition) {
		return entry.remove(KeyBuilder.createMarkerKeyOf(true, condition));
	}

	@Override
	public V get(ConditionObj<K> $condition) {
		return entry.get(KeyBuilder.createMarkerKeyOf(true, $condition));
	}

	@Override
	public V put(ConditionObj<K> $condition, V obj) {
		return entry.put(KeyBuilder.createMarkerKeyOf(false, $condition), obj);
	}

	@Override
	public V remove(ConditionObj<K> $condition) {
		return entry.remove(KeyBuilder.createMarkerKeyOf(true, $condition));
	}

	@Override
	public V get(MarkedEventBean<K> $condition) {
		// MarkedEventBean keys use createMarkerKey, not createMarkerKeyOf, so they may not match
		// entries stored through the K or ConditionObj overloads.
		return entry.get(KeyBuilder.createMarkerKey(true, $condition));
	}

	@Override
	public V put(MarkedEventBean<K> $condition, V obj) {
		return entry.put(KeyBuilder.createMarkerKey(false, $condition), obj);
	}

	@Override
	public V remove(MarkedEventBean<K> $condition) {
		return entry.remove(KeyBuilder.createMarkerKey(true, $condition));
	}

	@Override
	public V get(HBCsKey condition) {
		return entry.get(condition);
	}

	/**
	 * Passing an HBCsKey to put on a Map<HBMsKey, V> compiles only because HBCsKey is assignable
	 * to HBMsKey, so these entries share one key space with the HBMsKey overloads.
	 */
	@Override
	public V put(HBCsKey condition, V obj) {
		return entry.put(condition, obj);
	}

	@Override
	public V remove(HBCsKey condition) {
		return entry.remove(condition);
	}


}
