/*
 * A concurrent map whose entries expire once they have gone unused for longer than a timeout of at
 * least ten seconds. Callers get a TimeMapInf, which wraps each value in a TaggedValue holding the
 * value and the time of its last use, stores it in a TimeMapImp, and unwraps it on the way out.
 * get and putIfAbsent check and refresh that time under the segment lock, removing a stale entry
 * on the spot. A task that repeats every five seconds removes the other stale entries and reports
 * each one to a listener. Other reads delegate straight to the inner map, so an expired entry
 * still counts in size, containsKey and keySet until the sweep removes it.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.msstyle.IDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
* スレッドセーフかつ自動的にタイムアウトするMap<br>
* <br>
* ・スレッドセーフなため、ConcurrentHashMapを継承<br>
* ・Mapの構造はTaggedValueに{時間 : 値}だけ持たせる<br>
*/
public abstract class TimeMap<K, V> implements IDisposable, ConcurrentMap<K, V> {

	/** Shared daemon scheduler used by the short factories for the periodic sweep. */
	private static final ScheduledExecutorService SHARED_SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		// A daemon thread does not keep the JVM alive. Because there is only this one thread,
		// every map built by the two shorter factories sweeps on it in turn, so a slow listener
		// delays the sweeps of the others.
		public Thread newThread(Runnable r) {
			final Thread t = new Thread(r, "TimeMap-sweeper");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * デフォルトのファクトリ
	 *
	 * @param timeoutMillis この時間（ミリ秒単位）を超えたエントリは削除されます。
	 * @param <K> Key
	 * @return TimeoutMap
	 */
	public static <K, V> TimeMap<K, V> getInstance(long timeoutMillis) {
        // The 5-second sweep runs on the shared daemon scheduler. The no-op
        // listener means expired entries are dropped silently.
        final TimeMapImp<K, V> v = new TimeMapImp<K, V>(timeoutMillis, TimeMapUtil.MOCK_LISTENER, SHARED_SCHEDULER);
		return new TimeMapInf(v);
	}

    /**
     * タイムアウトした際に呼ばれるInterfaceを渡すファクトリ
     *
     * @param timeoutMillis このミリ秒よりも古いエントリは削除される
     * @param listener タイムアウトしたエントリがサイレント削除されるときに呼ばれる
     * @param <K> Key
     * @return 自立消滅Map
     */
    public static <K, V> TimeMap<K, V> getInstance(long timeoutMillis, final TimeMapListener<K, V> listener) {
        final TimeMapImp<K, V> v = new TimeMapImp<K, V>(timeoutMillis, listener, SHARED_SCHEDULER);
        return new TimeMapInf<K, V>(v);
    }

	/**
	 * The caller's scheduler runs the sweep. dispose cancels only this map's task and never shuts
	 * the scheduler down.
	 */
	public static <K, V> TimeMap<K, V> getInstance(long timeoutMillis, final TimeMapListener<K, V> listener, ScheduledExecutorService schedule) {
        final TimeMapImp<K, V> v = new TimeMapImp<K, V>(timeoutMillis, listener, schedule);
		return new TimeMapInf<K, V>(v);
	}

	static final class TimeMapInf<K, V> extends TimeMap<K, V> {

		private final TimeMapImp<K, V> imp;

        private TimeMapInf(TimeMapImp<K, V> imp) {
            this.imp = imp;
        }

        public V putIfAbsent(final K key, final V value) {
            final long now = System.currentTimeMillis();
            final TimeMapUtil.TaggedValue<V> vv = new TimeMapUtil.TaggedValue<V>(value, now);
            // key.hashCode() is called directly, so a null key throws NullPointerException, here
            // and in get.
            final int hash = ConcurrentHashMap.hash(key.hashCode());
            @SuppressWarnings({"unchecked", "unused"})
            ConcurrentHashMap.Segment<K, TimeMapUtil.TaggedValue<V>> seg = this.imp.getSegment(hash);
            try {
                seg.lock();
                // A null result is reported as no previous mapping. Otherwise, the previous tagged
                // value decides what happens next.
                TimeMapUtil.TaggedValue<V> old = seg.directlyPut(key, hash, vv, true);
                if (old == null) {
                    return null;
                }
                // An expired mapping counts as absent, as in get, so the new value replaces it.
                if (now - old.timestamp > imp.timeoutMillis) {
                    seg.directlyPut(key, hash, vv, false);
                    return null;
                }
                // A live mapping stays as it is, but the call counts as a use and restarts its
                // timeout.
                old.timestamp = now;
                return old.value;
            } finally {
                seg.unlock();
            }
        }

        public boolean remove(Object key, Object value) {
            // The timestamp 0 only fills the slot. TaggedValue.equals compares values alone, so
            // this probe matches a stored value whatever its time; the same holds in replace and
            // containsValue.
            final TimeMapUtil.TaggedValue<V> vv = new TimeMapUtil.TaggedValue<V>((V) value, 0);
            return this.imp.remove(key, vv);
        }

        public V replace(K key, V value) {
            final long now = System.currentTimeMillis();
            // The new wrapper carries the current time, so a replacement restarts the timeout.
            final TimeMapUtil.TaggedValue<V> vv = new TimeMapUtil.TaggedValue<V>(value, now);
            final TimeMapUtil.TaggedValue<V> ans = this.imp.replace(key, vv);
            return (ans == null) ? null : ans.value;
        }

        public boolean replace(K key, V oldValue, V newValue) {
            final long now = System.currentTimeMillis();
            final TimeMapUtil.TaggedValue<V> oldVal = new TimeMapUtil.TaggedValue<V>(oldValue, 0);
            final TimeMapUtil.TaggedValue<V> newVal = new TimeMapUtil.TaggedValue<V>(newValue, now);
            return this.imp.replace(key, oldVal, newVal);
        }

        public void clear() {
            this.imp.clear();
        }

        public boolean containsKey(Object key) {
            return this.imp.containsKey(key);
        }

        public boolean containsValue(Object value) {
            final TimeMapUtil.TaggedValue<V> vv = new TimeMapUtil.TaggedValue<V>((V) value, 0);
            return this.imp.containsValue(vv);
        }

        public Set<Entry<K, V>> entrySet() {
            // Builds a snapshot of wrapped entries and returns it read-only, so entries added
            // later do not appear. Each OuterEntry still wraps the inner map's entry.
            final Set<Map.Entry<K, V>> set = new HashSet<Map.Entry<K, V>>();
            final Set<Map.Entry<K, TimeMapUtil.TaggedValue<V>>> givenEntries = this.imp.entrySet();
            for(Map.Entry<K, TimeMapUtil.TaggedValue<V>> v : givenEntries) {
                set.add(new TimeMapUtil.OuterEntry<K, V>(v));
            }
            return Collections.unmodifiableSet(set);
        }

        public V get(Object key) {
            int hash = ConcurrentHashMap.hash(key.hashCode());
            ConcurrentHashMap.Segment<K, TimeMapUtil.TaggedValue<V>> seg = this.imp.getSegment(hash);
            try {
                seg.lock();
                TimeMapUtil.TaggedValue<V> v = seg.directlyGet(key, hash);
                if (v == null) {
                    return null;
                }

                final long now = System.currentTimeMillis();
                // For example, with a 10000 ms timeout, a value last used at 1000 is still
                // returned at 11000, because an elapsed time of 10000 is not above the limit. At
                // 11001 it is removed and reported as absent.
                final long last = now - v.timestamp;
                if (last > imp.timeoutMillis) {
                    // The removal here does not call the listener; only the sweep reports
                    // timeouts.
                    seg.directlyRemove(key, hash, null);
                    return null;
                }
                v.timestamp = now;
                return v.value;
            } finally {
                seg.unlock();
            }
        }

        public boolean isEmpty() {
            return this.imp.isEmpty();
        }

        public Set<K> keySet() {
            // Unlike entrySet and values, the key set is returned as the inner map gives it, not
            // copied.
            return this.imp.keySet();
        }

        public V put(K key, V value) {
            final long now = System.currentTimeMillis();
            final TimeMapUtil.TaggedValue<V> vv = new TimeMapUtil.TaggedValue<V>(value, now);
            final TimeMapUtil.TaggedValue<V> ans = this.imp.put(key, vv);
            return (ans == null) ? null : ans.value;
        }

        public void putAll(Map<? extends K, ? extends V> m) {
            // Each entry goes through put, so every value gets its own current timestamp.
            for (Entry<? extends K, ? extends V> e : m.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }

        public V remove(Object key) {
            final TimeMapUtil.TaggedValue<V> ans = this.imp.remove(key);
            return (ans == null) ? null : ans.value;
        }

        public int size() {
            return this.imp.size();
        }

        public Collection<V> values() {
            // A read-only snapshot of the unwrapped values, taken at the time of the call.
            final List<V> vals = new ArrayList<V>();
            final Collection<TimeMapUtil.TaggedValue<V>> ori = this.imp.values();
            for (TimeMapUtil.TaggedValue<V> timedV : ori) {
                vals.add(timedV.value);
            }
            return Collections.unmodifiableList(vals);
        }

        public void dispose() {
            this.imp.dispose();
        }
    }

    // ==========================================================================

	static final class TimeMapImp<K, V> extends ConcurrentHashMap<K, TimeMapUtil.TaggedValue<V>> implements IDisposable {

		/**
		 * TimeMapImp holds the tagged values and owns the sweep task. timeoutMillis is read by the
		 * sweep and also by TimeMapInf's get and putIfAbsent.
		 */
		private static final long serialVersionUID = 1L;

		private final TimeMapListener<K, V> listener;

		private final ScheduledFuture<?> timeoutTask;

        private final long timeoutMillis;

		/**
		 * デフォルトコンストラクタ
		 *
		 * @param timeoutMillis この時間（ミリ秒単位）を超えたエントリは削除されます。
		 */
        private TimeMapImp(final long timeoutMillis, TimeMapListener<K, V> listener, ScheduledExecutorService schedule) {
            // Passes 16, 0.75 and 16 as the table's initial capacity, load factor and concurrency
            // level.
            this(16, 0.75F, 16, timeoutMillis, listener, schedule);
		}

		/**
		 * タイムアウトした際に呼ばれるInterfaceを渡すコンストラクタ
		 *
		 * @param initialCapacity Map.initialCapacity
		 * @param loadFactor Map.loadFactor
		 * @param concurrencyLevel Map.concurrencyLevel
		 * @param timeoutMillis タイムアウトまでの時間（ミリ秒）
		 * @param listener タイムアウト時に呼び出し
		 * @param schedulerService スケジューラ
		 */
        private TimeMapImp(int initialCapacity, float loadFactor, int concurrencyLevel,
                final long timeoutMillis, final TimeMapListener<K, V> listener, ScheduledExecutorService schedulerService) {
			// A null listener is refused because the sweep calls it for every expired entry. A
			// timeout below TimeMapUtil.MIN_TIME_OUT_MILLIS, which is ten seconds, is refused as
			// well.
			if(listener == null) {
                throw new IllegalArgumentException("[cUlTp1001]parameter null.");
			}
            if(timeoutMillis < TimeMapUtil.MIN_TIME_OUT_MILLIS) {
                throw new IllegalArgumentException("[cUlTp1002]illegal timeout setting.");
            }
			this.listener = listener;
			this.timeoutMillis = timeoutMillis;

			// 5秒ごとにタイムアウトしたエントリを削除する
            timeoutTask = schedulerService.scheduleAtFixedRate(
                    new Runnable() {

                        // Each run reads the clock once for all entries and skips segments whose
                        // count is zero without locking them. It scans the remaining segments
                        // under their lock, from the last bucket to the first.
                        public void run() {

                            final TimeMapListener<K, V> listener = TimeMapImp.this.listener;
                            final long now = System.currentTimeMillis();
                            final long cutLine = TimeMapImp.this.timeoutMillis;

                            final TimeMapImp.Segment<K, TimeMapUtil.TaggedValue<V>>[] segments =  TimeMapImp.this.segments;
                            for(int i=segments.length - 1;i>=0;--i) {
                                final Segment<K, TimeMapUtil.TaggedValue<V>> seg = segments[i];
                                if(seg.count == 0) {
                                    continue;
                                }
                                try {
                                    seg.lock();
                                    final HashEntry<K, TimeMapUtil.TaggedValue<V>>[] tbl = seg.table;
                                    for(int j=tbl.length - 1;j>=0;--j) {
                                        HashEntry<K, TimeMapUtil.TaggedValue<V>> e;
                                        if((e = tbl[j]) != null) {
                                            do {
                                                // An entry is due once more than timeoutMillis has
                                                // passed since its last use. The listener receives
                                                // the unwrapped value before the entry is removed.
                                                if (now - e.value.timestamp > cutLine) {
                                                    try {
                                                        listener.OnTimeout(e.key, e.value.value);
                                                    } catch (RuntimeException ex) {
                                                        // A failing listener must not end the sweep.
                                                    }
                                                    TimeMapImp.this.remove(e.key);
                                                }
                                            } while((e = e.next) != null);
                                        }
                                    }
                                } finally {
                                    seg.unlock();
                                }
                            }

                        }
                    }
                    , 5, 5, TimeUnit.SECONDS);
		}

        public void dispose() {
            // cancel(true) may interrupt a sweep in progress; the clear that follows empties
            // whatever that sweep left.
            this.timeoutTask.cancel(true);
            this.clear();
        }

        public Segment<K, TimeMapUtil.TaggedValue<V>> getSegment(int hash) {
            return this.segmentFor(hash);
        }
	}

}
