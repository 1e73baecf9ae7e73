/*
 * Support types for TimeMap: a listener that ignores timeouts, the minimum allowed timeout, the
 * tagged wrapper stored in the inner map, and an entry view that hides the wrapper. TaggedValue
 * equality depends only on the wrapped value, which is what lets TimeMap build lookup probes with
 * a timestamp of 0.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.util.EqualityUtil;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class TimeMapUtil {

    private TimeMapUtil() {}

    /**
     * 何もしないリスナー
     */
    public static final TimeMapListener MOCK_LISTENER = new TimeMapListener() {
        // Used by the one-argument TimeMap factory, so expired entries are dropped without any
        // notice.
        public final void OnTimeout(Object key, Object value) {
        }
    };

    /**
     * 最小秒数
     */
    public static final int MIN_TIME_OUT_SECONDS = 10;
    /**
     * 最小ミリ秒数
     */
    public static final long MIN_TIME_OUT_MILLIS = 1000 * MIN_TIME_OUT_SECONDS;

    /**
     * Manager Map内の値
     *
     * @param <T1> 格納したい値の型
     */
    public static final class TaggedValue<T1> extends ReentrantLock {

        private static final long serialVersionUID = 1L;

        public TaggedValue(T1 value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }

        /**
         * value and timestamp are volatile, so a time refreshed by get under the segment lock is
         * visible to the sweep thread when it compares against the cutoff.
         */
        public volatile T1 value;

        public volatile long timestamp;

        /**
         * Only the value counts and the timestamp is ignored, so probes built with time 0 match
         * stored wrappers. o is cast without a type check, so it must be a TaggedValue.
         */
        public boolean equals(Object o) {
            return EqualityUtil.eq(this.value, ((TaggedValue)o).value);
        }

        /**
         * Stays consistent with equals because both look only at the value.
         */
        public int hashCode() {
            // A null value hashes to 0.
            return (this.value == null) ? 0 : this.value.hashCode();
        }
    }

    /**
     * 内部Map.Entryのラッパー
     * @param <K> key
     * @param <V> value
     */
    public static final class OuterEntry<K, V> implements Map.Entry<K, V> {

        private final Map.Entry<K, TaggedValue<V>> entry;

        /**
         * Shows the key and the plain value of a wrapped inner entry while keeping the TaggedValue
         * hidden.
         */
        public OuterEntry(Map.Entry<K, TaggedValue<V>> entry) {
            this.entry = entry;
        }

        public K getKey() {
            return this.entry.getKey();
        }

        public V getValue() {
            return this.entry.getValue().value;
        }

        public int hashCode() {
            // The hash combines key and value, matching equality.
            final K k = getKey();
            final V v = getValue();
            // The key hash XOR the value hash, with null counting as 0, as the Map.Entry contract
            // specifies.
            return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
        }

        public boolean equals(Object o) {
            if(!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<K, ?> e = (Map.Entry<K, ?>) o;
            return EqualityUtil.eq(getKey(), e.getKey()) && EqualityUtil.eq(getValue(), e.getValue());
        }

        /**
         * Hands the wrapped entry a fresh wrapper stamped with the current time and returns the
         * previous plain value, or null if there was none.
         */
        public V setValue(V value) {
            final long now = System.currentTimeMillis();
            final TaggedValue<V> vv = new TaggedValue<V>(value, now);
            final TaggedValue<V> ans = this.entry.setValue(vv);
            return (ans == null) ? null : ans.value;
        }

    }

}
