/*
 * A TreeMap that also holds two free object slots reachable through the CollectionImpInf
 * accessors, and that can make nested collections stored in it load themselves. Entries are walked
 * in comparator order, so the deciding key is the smallest non-null key and the deciding value is
 * the first non-null value in key order. eagerToGetCollection runs at most once per instance. That
 * first key and that first value each decide, by whether they implement EagerToGetCollection,
 * whether every later key or value is cast and loaded too. hasCollectionElement consults only that
 * key and value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.EagerToGetCollection;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

@Obfuscate(Obfuscate.Reason.IMP)
public class CollectionTreeMap<K, V> extends TreeMap<K, V> implements
		CollectionImpInf {

	private static final long serialVersionUID = 1L;

	/**
	 * Set in the finally block, so a pass that throws is still marked done and is not retried.
	 */
	private boolean eagerDone = false;

	private Object pervious;

	private Object extraKey;

	public CollectionTreeMap() {
	}

	/**
	 * A null key only reaches the null checks below when this comparator accepts one; with natural
	 * ordering a TreeMap rejects null keys.
	 */
	public CollectionTreeMap(Comparator<? super K> comparator) {

		super(comparator);
	}

	@Override
	public Object pervious() {
		return pervious;
	}

	@Override
	public void pervious(Object pervious) {
		this.pervious = pervious;
	}

	@Override
	public Object anotherKey() {
		return extraKey;
	}

	@Override
	public void anotherKey(Object keyObj) {
		this.extraKey = keyObj;
	}

	@Override
	public Object entity(Object member) {
		return member;
	}

	@Override
	public void eagerToGetCollection() {

		if (eagerDone)
			return;
		try {
			// The first non-null key and value decide whether all keys or
			// values are treated as eager collections.
			boolean allKeysAreEager = false;
			boolean allValuesAreEager = false;

			boolean isFirstKeyProcessed = false;
			boolean isFirstValProcessed = false;

			for (Map.Entry<K, V> entry : this.entrySet()) {

				Object key;
				Object value;

				// Runs before the first-key step, so the deciding key, loaded there, is not loaded
				// twice on its own iteration. Later non-null keys must implement
				// EagerToGetCollection, or the cast throws ClassCastException.
				if (allKeysAreEager) {

					key = entry.getKey();
					if (key != null) {
						((EagerToGetCollection) key).eagerToGetCollection();

					}
				}

				if (allValuesAreEager) {
					value = entry.getValue();
					if (value != null) {

						((EagerToGetCollection) value).eagerToGetCollection();
					}

				}

				if (!isFirstKeyProcessed) {
					key = entry.getKey();

					if (key != null) {
						if (key instanceof EagerToGetCollection) {

							((EagerToGetCollection) key).eagerToGetCollection();
							allKeysAreEager = true;

						}

						isFirstKeyProcessed = true;

					}

				}

				// A null value does not count, so the next entry's value decides; a non-eager
				// first value leaves every value untouched.
				if (!isFirstValProcessed) {
					value = entry.getValue();

					if (value != null) {
						if (value instanceof EagerToGetCollection) {

							((EagerToGetCollection) value)
									.eagerToGetCollection();
							allValuesAreEager = true;

						}

						isFirstValProcessed = true;

					}

				}

			}

		} finally {
			eagerDone = true;
		}

	}

	@Override
	public boolean hasCollectionElement() {
		// True only when the first non-null key or the first non-null value is an
		// EagerToGetCollection reporting elements; empty or all-null maps give false.
		boolean isFirstKeyProcessed = false;
		boolean isFirstValProcessed = false;

		for (Map.Entry<K, V> entry : this.entrySet()) {

			if (!isFirstKeyProcessed) {
				Object key = entry.getKey();

				if (key != null) {
					isFirstKeyProcessed = true;

					if (key instanceof EagerToGetCollection) {
						if (((EagerToGetCollection) key).hasCollectionElement()) {

							return true;
						}
					}
				}

			}

			if (!isFirstValProcessed) {

				Object value = entry.getValue();

				if (value != null) {
					isFirstValProcessed = true;
					if (value instanceof EagerToGetCollection) {

						if (((EagerToGetCollection) value).hasCollectionElement()) {

							return true;
						}

					}
				}

			}

			// Once a key and a value have both been checked, the answer is false. For {1 ->
			// emptyEagerList}, the Integer key is passed over and the value reports false, so the
			// result is false.
			if (isFirstKeyProcessed && isFirstValProcessed) {
				return false;

			}

		}

		return false;
	}
}
