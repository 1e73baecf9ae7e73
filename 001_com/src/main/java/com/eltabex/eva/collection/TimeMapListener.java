package com.eltabex.eva.collection;

/**
 * Time out listener interface for {@linkplain TimeMap}.
 * 
 * @param <K>
 *            entry's key type, not null.
 * @param <V>
 *            entry's value type, can not be null.
 * @see TimeMap
 */
public interface TimeMapListener<K, V> {

	/**
	 * called by "TimeMap's cleanup thread" if the timed-out entry
	 * is found in the inner <code>Map</code>.
	 * 
	 * @param key
	 *            the entry's key.
	 * @param value
	 *            an value of the entry, not null.
	 */
	void OnTimeout(K key, V value);
}
