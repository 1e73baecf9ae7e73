/*
 * Adds per-entry lifetimes to a caller-supplied concurrent map whose values are TaggedValue
 * wrappers holding the user value and its last-access time. get and putIfAbsent refresh that time
 * or treat an old entry as absent. A task scheduled every five seconds removes entries that stayed
 * expired across two consecutive runs and reports each one to the listener. Per-key read locks
 * from the LockPool let lookups run together, while the cleanup's write lock shuts them out during
 * its recheck. dispose cancels the task and swaps in a map that throws on every call.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.TimeMapUtil.OuterEntry;
import com.eltabex.eva.collection.TimeMapUtil.TaggedValue;
import com.eltabex.eva.impl.LockPool;
import com.eltabex.eva.msstyle.DisposedObjectException;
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@ThreadSafe(true)
public final class TimeMapWrapper<K, V> implements IDisposable,
		ConcurrentMap<K, V> {

	/**
	 * Not final because dispose replaces it with DISPOSED_MAP; stored values compare by user value
	 * only (TaggedValue.equals), so value-based calls ignore timestamps.
	 */
	private ConcurrentMap<K, TaggedValue<V>> map;
	private final ScheduledFuture<?> cleanupTask;
	private final TimeMapListener<K, V> listener;
	private final long timeoutMillis;

	/**
	 * get and putIfAbsent take the read lock, and the cleanup task takes the write lock, of the
	 * lock this pool returns for a key.
	 */
	private LockPool locks = new LockPool();

	/**
	 * Set only by the getInstance overloads that create their own executor; with a caller-supplied
	 * executor it stays null, so dispose leaves that executor running.
	 */
	private volatile ScheduledExecutorService ownedExecutor;

	/**
	 * Each method throws DisposedObjectException, so any call after dispose fails instead of
	 * reaching the old map.
	 */
	private static final ConcurrentMap<?, ?> DISPOSED_MAP = new ConcurrentMap<Object, Object>() {
		public final Object putIfAbsent(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1003]");
		}

		public final boolean remove(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1004]");
		}

		public final Object replace(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1005]");
		}

		public final boolean replace(Object key, Object oldValue,
				Object newValue) {
			throw new DisposedObjectException("[cUlTr1006]");
		}

		public final void clear() {
			throw new DisposedObjectException("[cUlTr1007]");
		}

		public final boolean containsKey(Object key) {
			throw new DisposedObjectException("[cUlTr1008]");
		}

		public final boolean containsValue(Object value) {
			throw new DisposedObjectException("[cUlTr1009]");
		}

		public final Set<Entry<Object, Object>> entrySet() {
			throw new DisposedObjectException("[cUlTr1010]");
		}

		public final Object get(Object key) {
			throw new DisposedObjectException("[cUlTr1011]");
		}

		public final boolean isEmpty() {
			throw new DisposedObjectException("[cUlTr1012]");
		}

		public final Set<Object> keySet() {
			throw new DisposedObjectException("[cUlTr1013]");
		}

		public final Object put(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1014]");
		}

		public final void putAll(Map<? extends Object, ? extends Object> map) {
			throw new DisposedObjectException("[cUlTr1015]");
		}

		public final Object remove(Object key) {
			throw new DisposedObjectException("[cUlTr1016]");
		}

		public final int size() {
			throw new DisposedObjectException("[cUlTr1017]");
		}

		public final Collection<Object> values() {
			throw new DisposedObjectException("[cUlTr1018]");
		}
	};

	/**
	 * Uses a fresh single-thread executor and the no-op listener; dispose shuts that executor
	 * down.
	 */
	public static <K, V> TimeMapWrapper<K, V> getInstance(
			ConcurrentMap<K, TaggedValue<V>> map, long timeoutMillis) {

		final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		final TimeMapWrapper<K, V> wrapper = new TimeMapWrapper<K, V>(map, timeoutMillis,
				TimeMapUtil.MOCK_LISTENER, executor);
		wrapper.ownedExecutor = executor;
		return wrapper;
	}

	public static <K, V> TimeMapWrapper<K, V> getInstance(
			ConcurrentMap<K, TaggedValue<V>> map, long timeoutMillis,
			TimeMapListener<K, V> listener) {

		final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		final TimeMapWrapper<K, V> wrapper = new TimeMapWrapper<K, V>(map, timeoutMillis, listener,
				executor);
		wrapper.ownedExecutor = executor;
		return wrapper;
	}

	/**
	 * The caller keeps ownership of the executor: dispose cancels only this map's task.
	 */
	public static <K, V> TimeMapWrapper<K, V> getInstance(
			ConcurrentMap<K, TaggedValue<V>> map, long timeoutMillis,
			TimeMapListener<K, V> listener,
			ScheduledExecutorService scheduledExecutorService) {

		return new TimeMapWrapper<K, V>(map, timeoutMillis, listener,
				scheduledExecutorService);
	}

	private TimeMapWrapper(ConcurrentMap<K, TaggedValue<V>> map,
			final long timeoutMillis, TimeMapListener<K, V> listener,
			final ScheduledExecutorService singleThreadScheduledExecutor) {

		// The timeout must be at least MIN_TIME_OUT_MILLIS (10 000 ms), and both checks throw
		// before any task is scheduled.
		if (null == map || null == listener)
			throw new IllegalArgumentException("[cUlTr1001]parameter null.");
		if (timeoutMillis < TimeMapUtil.MIN_TIME_OUT_MILLIS)
			throw new IllegalArgumentException(
					"[cUlTr1002]illegal timeout setting.");

		this.map = map;
		this.listener = listener;
		this.timeoutMillis = timeoutMillis;
		this.cleanupTask = singleThreadScheduledExecutor
				.scheduleAtFixedRate(new Runnable() {

					// Candidates found by the previous run; it starts empty, so the first run only
					// collects. With timeout 10000 ms and an entry last touched at 0, runs come at
					// 5, 10, 15 and 20 s: at 10 s the age of 10000 is not over the limit, at 15 s
					// the entry is listed, and at 20 s it is removed if still untouched.
					private List<Map.Entry<K, TaggedValue<V>>> expiredEntries = Collections.emptyList();

					public void run() {
						final ConcurrentMap<K, TaggedValue<V>> timeMap = TimeMapWrapper.this.map;
						final TimeMapListener<K, V> listener = TimeMapWrapper.this.listener;
						final long now = System.currentTimeMillis();
						final Set<Map.Entry<K, TaggedValue<V>>> allEntries = TimeMapWrapper.this.map
								.entrySet();
						final long timeoutMillis = TimeMapWrapper.this.timeoutMillis;
						
						// 上次取得的已经超时的元素有没有清除完毕
						for(final Map.Entry<K, TaggedValue<V>> entry : expiredEntries)
						{
							final K key = entry.getKey();
							final ReentrantReadWriteLock.WriteLock lock = TimeMapWrapper.this.locks.getLock(key).writeLock();

							final TaggedValue<V> tv = entry.getValue();
							// Under the key's write lock no get can refresh the timestamp
							// meanwhile. The entry goes only if it is still expired against this
							// run's now and the map still holds this exact TaggedValue instance
							// (identity, so a re-put of an equal value survives), and only if the
							// conditional remove succeeds.
							boolean remove;
							try {
								lock.lock();
								// 双重check
								remove = (now - tv.timestamp) > timeoutMillis
										&& timeMap.get(key) == tv && timeMap.remove(key, tv);
							} finally {
								lock.unlock();
							}
							
							// The listener runs after the lock is released, only for entries this
							// run removed, and its RuntimeExceptions are swallowed.
							if (remove)
								try {
									listener.OnTimeout(key, tv.value);
								} catch (RuntimeException e) {
									// A failing listener must not end the scheduled cleanup.
								}
						}
						
						// 重新计算一遍已经超时元素
						this.expiredEntries = new ArrayList<Entry<K, TaggedValue<V>>>();
						// Collected without locks and with the same now, so these are only
						// candidates, rechecked on the next run.
						for (final Map.Entry<K, TaggedValue<V>> entry : allEntries)
						{
							if ((now - entry.getValue().timestamp) > timeoutMillis) 
								this.expiredEntries.add(entry);
						}
					}
				}, TimeMapUtil.MIN_TIME_OUT_SECONDS / 2, TimeMapUtil.MIN_TIME_OUT_SECONDS / 2, TimeUnit.SECONDS);

	}

	public final void clear() {

		map.clear();
	}

	public final boolean containsKey(Object key) {

		return map.containsKey(key);

	}

	public final boolean containsValue(Object value) {

		final TaggedValue<Object> cv = new TaggedValue<Object>(value, 0); // compare value
		// The zero-stamped probe matches any stored wrapper with an equal value, expired or not.
		return map.values().contains(cv);
	}

	public final Set<Entry<K, V>> entrySet() {

		final Set<Entry<K, V>> set = new HashSet<Entry<K, V>>();

		final Set<Entry<K, TaggedValue<V>>> implEntryset = map.entrySet();
		// Builds an unmodifiable snapshot; setValue on one of its entries hands a freshly stamped
		// TaggedValue to the underlying map entry.
		for (final Entry<K, TaggedValue<V>> entry : implEntryset)
			set.add(new OuterEntry<K, V>(entry));

		return Collections.unmodifiableSet(set);
	}

	public final V get(Object key) {

		// Several readers may hold this at once; it only excludes the cleanup's recheck for the
		// same key.
		final ReentrantReadWriteLock.ReadLock lock = locks.getLock(key).readLock();
		try {
			lock.lock();
			final TaggedValue<V> tagged_value;
			if (null == (tagged_value = map.get(key)))
				return null;

			final long now;
			// With timeout 10000, an entry stamped at 1000 and read at 11001 has age 10001, so it
			// is removed and null returned; read at 11000 it is still valid.
			if ((now = System.currentTimeMillis()) - tagged_value.timestamp > timeoutMillis) 
			{
				// Conditional remove by value equality, so a concurrent put of a different value
				// is kept.
				map.remove(key, tagged_value);
				return null;
			}

			// Sliding lifetime: each successful read restarts the timeout.
			tagged_value.timestamp = now;
			
			return tagged_value.value;
		} finally {
			lock.unlock();
		}
	}

	public final boolean isEmpty() {

		return map.isEmpty();
	}

	public final Set<K> keySet() {

		// Returns the underlying map's key set directly, which can include expired keys not yet
		// cleaned up.
		return map.keySet();
	}

	public final V put(K key, V value) {

		final long now = System.currentTimeMillis();
		final TaggedValue<V> ntv = new TaggedValue<V>(value, now); // new tagged value
		final TaggedValue<V> tv;
		// Replaces without an expiry check and returns the prior value even if it had expired.
		if (null == (tv = map.put(key, ntv)))
			return null;
		
		return tv.value;
	}

	public final void putAll(Map<? extends K, ? extends V> map) {

		for (Entry<? extends K, ? extends V> entry : map.entrySet())
			put(entry.getKey(), entry.getValue());
	}

	public final V remove(Object key) {

		final TaggedValue<V> tv;
		// Returns the removed value even if it had already expired.
		if (null == (tv = map.remove(key)))
			return null;
		return tv.value;
	}

	public final int size() {

		return map.size();
	}

	public final Collection<V> values() {

		final List<V> list = new ArrayList<V>();
		final Collection<TaggedValue<V>> impl_values = map.values();
		for (final TaggedValue<V> ov : impl_values)
			list.add(ov.value);
		return Collections.unmodifiableList(list);
	}

	public final void dispose() {

		// cancel(true) may interrupt a cleanup run in progress.
		cleanupTask.cancel(true);
		if (null != ownedExecutor)
			ownedExecutor.shutdown();
		map = (ConcurrentMap<K, TaggedValue<V>>) DISPOSED_MAP;
	}

	@Override
	public final V putIfAbsent(K key, V newValue) {

		final ReentrantReadWriteLock.ReadLock lock = locks.getLock(key).readLock();
		final long now = System.currentTimeMillis();
		final TaggedValue<V> ntl = new TaggedValue<V>(newValue, now);
		try {
			lock.lock();
			TaggedValue<V> current;
			if (null == (current = map.putIfAbsent(key, ntl)))
				return null;
			// An expired mapping counts as absent, as in get, so the new value replaces it.
			if (now - current.timestamp > timeoutMillis) {
				// replace matches current by value equality, and the caller sees null as if the
				// key had been absent.
				map.replace(key, current, ntl);
				return null;
			}
			current.timestamp = now;
			return current.value;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final boolean remove(Object key, Object value) {

		// The zero timestamp has no effect, since TaggedValue equality looks only at the value.
		final TaggedValue<Object> tv = new TaggedValue<Object>(value, 0);
		return map.remove(key, tv);
	}

	@Override
	public final V replace(K key, V newValue) {

		final long now = System.currentTimeMillis();
		final TaggedValue<V> ntl = new TaggedValue<V>(newValue, now); // newTagged Value
		final TaggedValue<V> current;
		// Returns the previous value whether or not it had expired.
		if (null == (current = map.replace(key, ntl)))
			return null;

		return current.value;
	}

	@Override
	public final boolean replace(K key, V oldValue, V newValue) {

		final long now = System.currentTimeMillis();
		// oldValue is matched by value equality only, so the stored timestamp does not matter.
		final TaggedValue<V> otl = new TaggedValue<V>(oldValue, 0); // oldTagged Value
		final TaggedValue<V> ntl = new TaggedValue<V>(newValue, now); // newTagged Value

		return map.replace(key, otl, ntl);
	}
}
