/*
 * Wraps a caller-supplied map of TaggedValue holders as a ConcurrentMap that stamps each value
 * with its last-access time and drops mappings left idle longer than timeoutMillis. get and
 * putIfAbsent refresh the stamp under the read side of the lock that lockStripes returns for the
 * key. A background task sweeps every five seconds, removes stale mappings under the write side of
 * that lock, and then reports each one to the listener. Expired mappings are also dropped lazily
 * by get and replaced by putIfAbsent. After dispose, the backing map is swapped for a stub on
 * which every method throws DisposedObjectException.
 */
package com.eltabex.eva.collection;

import static com.eltabex.eva.collection.TimeMapUtil.MOCK_LISTENER;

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

/**
 * <p>①キー単位でリードロックと排他ロックをする。
 * <p>②一定時間参照されないデータは消す
 */
@ThreadSafe(true)
public final class TimeMapWrapper<K, V> implements IDisposable,
		ConcurrentMap<K, V> {

	/**
	 * Readers take the read side and the sweep takes the write side, so a sweep cannot remove a
	 * key between a reader's expiry check and its timestamp refresh.
	 */
	private LockPool lockStripes;

	/**
	 * This field is not final because dispose replaces it with disposedMap.
	 */
	private ConcurrentMap<K, TaggedValue<V>> backingMap;
	private final TimeMapListener<K, V> listener;
	private final ScheduledFuture<?> cleanupTask;
	private final long timeoutMillis;
	/**
	 * Only the two factory overloads that create their own scheduler set this field, so dispose
	 * shuts down only a scheduler this class made, and a caller-supplied one keeps running.
	 */
	private volatile ScheduledExecutorService ownedScheduler;

	// このオブジェクト経由でアクセスすると例外を返す内部リソース
	@SuppressWarnings({"unchecked","rawtypes"})
	private static final ConcurrentMap<?, ?> disposedMap =  new ConcurrentMap() {

		@Override
		public Object putIfAbsent(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1003]");
		}

		@Override
		public boolean remove(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1004]");
		}

		@Override
		public Object replace(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1005]");
		}

		@Override
		public boolean replace(Object key, Object oldValue, Object newValue) {
			throw new DisposedObjectException("[cUlTr1006]");
		}

		@Override
		public void clear() {
			throw new DisposedObjectException("[cUlTr1007]");
		}

		@Override
		public boolean containsKey(Object key) {
			throw new DisposedObjectException("[cUlTr1008]");
		}

		@Override
		public boolean containsValue(Object value) {
			throw new DisposedObjectException("[cUlTr1009]");
		}

		@Override
		public Set entrySet() {
			throw new DisposedObjectException("[cUlTr1010]");
		}

		@Override
		public Object get(Object key) {
			throw new DisposedObjectException("[cUlTr1011]");
		}

		@Override
		public boolean isEmpty() {
			throw new DisposedObjectException("[cUlTr1012]");
		}

		@Override
		public Set keySet() {
			throw new DisposedObjectException("[cUlTr1013]");
		}

		@Override
		public Object put(Object key, Object value) {
			throw new DisposedObjectException("[cUlTr1014]");
		}

		@Override
		public void putAll(Map m) {
			throw new DisposedObjectException("[cUlTr1015]");
		}

		@Override
		public Object remove(Object key) {
			throw new DisposedObjectException("[cUlTr1016]");
		}

		@Override
		public int size() {
			throw new DisposedObjectException("[cUlTr1017]");
		}

		@Override
		public Collection values() {
			throw new DisposedObjectException("[cUlTr1018]");
		}
		
	};

	public static <K, V> TimeMapWrapper<K, V> getInstance(ConcurrentMap<K, TaggedValue<V>> backingMap,
																											 long timeoutMillis) {
		// Each instance gets a private single-thread scheduler, and recording it in ownedScheduler
		// lets dispose shut it down.
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		TimeMapWrapper<K, V> wrapper = new TimeMapWrapper<K, V>(backingMap, timeoutMillis, MOCK_LISTENER, scheduler);
		wrapper.ownedScheduler = scheduler;
		return wrapper;
	}

	public static <K, V> TimeMapWrapper<K, V> getInstance(ConcurrentMap<K, TaggedValue<V>> backingMap,
																											 long timeoutMillis,
																											 TimeMapListener<K, V> listener) {
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		TimeMapWrapper<K, V> wrapper = new TimeMapWrapper<K, V>(backingMap, timeoutMillis, listener, scheduler);
		wrapper.ownedScheduler = scheduler;
		return wrapper;
	}

	/**
	 * The caller owns schedule: dispose cancels the sweep task on it but never shuts the scheduler
	 * down.
	 */
	public static <K, V> TimeMapWrapper<K, V> getInstance(ConcurrentMap<K, TaggedValue<V>> backingMap,
																											 long timeoutMillis,
																											 TimeMapListener<K, V> listener,
																											 ScheduledExecutorService schedule) {
		return new TimeMapWrapper<K, V>(backingMap, timeoutMillis, listener, schedule);
	}


	private TimeMapWrapper(final ConcurrentMap<K, TaggedValue<V>> backingMap,
										long timeoutMillis,
										final TimeMapListener<K, V> listener,
										ScheduledExecutorService scheduler) {
		lockStripes = new LockPool();

		if (backingMap == null || listener == null) {
			throw new IllegalArgumentException("[cUlTr1001]parameter null.");
		}
		// Timeouts below 10000 ms are rejected; for example 9999 throws and 10000 is accepted.
		if (timeoutMillis < 10000) {
			throw new IllegalArgumentException("[cUlTr1002]illegal timeout setting.");
		}

		this.backingMap = backingMap;
		this.listener = listener;
		this.timeoutMillis = timeoutMillis;

		// The first sweep runs five seconds after construction and then every five seconds after
		// that; each run first deletes what the previous run collected, and then collects afresh.
		this.cleanupTask = scheduler.scheduleAtFixedRate(new Runnable() {

			// These are the entries the previous run found stale, carried over to the next run; on
			// the first run the list is empty, so that run only collects.
			private List<Map.Entry<K, TaggedValue<V>>>
					staleEntries = Collections.emptyList();

			public void run() {
				final ConcurrentMap<K, TaggedValue<V>> 
						backingMap = TimeMapWrapper.this.backingMap;
				final TimeMapListener<K, V> listener = TimeMapWrapper.this.listener;
				final long now = System.currentTimeMillis();
				final Set<Map.Entry<K, TaggedValue<V>>> entrySet = TimeMapWrapper.this.backingMap.entrySet();
				final long timeout = TimeMapWrapper.this.timeoutMillis;

				// 一度自身をチェックし、時間が経過したエントリのリストを生成する。
				// その後、リストを元にロックを取得して時間経過しているエントリだけを削除する。
				// (エントリの取得と削除時のロック処理間でエントリが更新されるかも)
				for (Map.Entry<K, TaggedValue<V>> entry : staleEntries) {
					boolean isStale = false;
					K key = entry.getKey();
					ReentrantReadWriteLock.WriteLock lock = lockStripes.getLock(key).writeLock();
					TaggedValue<V> tv = entry.getValue();
					// ロック取得してチェック
					try {
						lock.lock();
						// The entry is removed only if the map still holds the same holder object
						// and it is still old by this run's clock; e.g. with timeout 10000 and
						// stamp 0, the entry is seen at 15000, a get at 17000 moves its stamp to
						// 17000, and at 20000 its age is 3000, so it stays.
						if (backingMap.get(key) == tv && now - tv.timestamp > timeout) {
							isStale = backingMap.remove(key, tv);
						}
					}
					finally {
						lock.unlock();
					}

					// 削除に失敗せず、本当にタイムアウトしていたらタイムアウトリスナーを呼び出す。
					if (isStale) {
						// The listener runs after the lock is released, so the callback never
						// holds the key's write lock.
						try {
							listener.OnTimeout(key, tv.value);
						} catch (RuntimeException e) {
							// A failing listener must not end the scheduled cleanup.
						}
					}
				}

				// The scan takes no locks, and what it finds is only removed on the next run after
				// a recheck, so a mapping can outlive its timeout by up to about two sweep
				// periods, around ten seconds.
				staleEntries = new ArrayList<Map.Entry<K, TaggedValue<V>>>();
				for (Map.Entry<K, TaggedValue<V>> entry : entrySet) {
					TaggedValue<V> value = entry.getValue();
					if ((now - value.timestamp) > timeout) {
						staleEntries.add(entry);
					}
				}
			}
		}, 5, 5, TimeUnit.SECONDS);
	}

	/**
	 * clear, containsKey, isEmpty and size go straight to the backing map with no lock or age
	 * check, so mappings that have expired but not yet been swept still count.
	 */
	public void clear() {
		backingMap.clear();
	}

	public boolean containsKey(Object key) {
		return backingMap.containsKey(key);
	}

	public boolean containsValue(Object value) {
		// The value is wrapped with timestamp 0 only as a probe; whether it matches a stored
		// holder is decided by TaggedValue's equality.
		TaggedValue<V> tv = new TaggedValue<V>((V) value, 0);
		return backingMap.values().contains(tv);
	}

	/**
	 * This builds an unmodifiable snapshot, so later changes to the map are not reflected and no
	 * timestamps are refreshed.
	 */
	public Set<Map.Entry<K, V>> entrySet() {
		Set<Map.Entry<K, V>> entrySet = new HashSet<Map.Entry<K, V>>();
		for (Map.Entry<K, TaggedValue<V>> entry : backingMap.entrySet()) {
			Entry<K, V> outerEntry = new OuterEntry<K, V>(entry);
			entrySet.add(outerEntry);
		}
		return Collections.unmodifiableSet(entrySet);
	}

	/**
	 * A mapping older than timeoutMillis counts as absent and is removed here; otherwise its stamp
	 * moves to now, so a key that is read often enough never expires.
	 */
	public V get(Object key) {
		ReentrantReadWriteLock.ReadLock lock = lockStripes.getLock(key).readLock();
		try {
			lock.lock();
			TaggedValue<V> tv = backingMap.get(key);
			if (tv == null) {
				return null;
			}
			long now = System.currentTimeMillis();
			long diff = now - tv.timestamp;
			if (diff > timeoutMillis) {
				// The conditional remove leaves alone any holder that another thread stored in the
				// meantime.
				backingMap.remove(key, tv);
				return null;
			}
			tv.timestamp = now;
			return tv.value;
		}
		finally {
			lock.unlock();
		}
	}

	public boolean isEmpty() {
		return backingMap.isEmpty();
	}

	/**
	 * Unlike entrySet and values, this returns the backing map's own key set rather than a copy,
	 * and keys of expired mappings stay in it until they are swept.
	 */
	public Set<K> keySet() {
		return backingMap.keySet();
	}

	/**
	 * put takes no key lock; it stores a fresh holder stamped now and returns the old value even
	 * if that value had already expired.
	 */
	public V put(K key, V value) {
		long now = System.currentTimeMillis();
		TaggedValue<V> newTV = new TaggedValue<V>(value, now);
		TaggedValue<V> tv = backingMap.put(key, newTV);
		if (tv == null) {
			return null;
		}
		return tv.value;
	}

	public void putAll(Map<? extends K, ? extends V> t) {
		for (Map.Entry<? extends K, ? extends V> entry : t.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * remove takes no key lock and returns the removed value even if it had already expired.
	 */
	public V remove(Object key) {
		TaggedValue<V> tv = backingMap.remove(key);
		if (tv == null) {
			return null;
		}
		return tv.value;
	}

	public int size() {
		return backingMap.size();
	}

	/**
	 * This returns an unmodifiable snapshot of the unwrapped values.
	 */
	public Collection<V> values() {
		List<V> values = new ArrayList<V>();
		Collection<TaggedValue<V>> tvalues = backingMap.values();
		for (TaggedValue<V> value : tvalues) {
			values.add(value.value);
		}
		return Collections.unmodifiableList(values);
	}


	/**
	 * cancel(true) interrupts a sweep that is running; after this, every map method throws.
	 */
	public void dispose() {
		// 定期的にバックングマップにアクセスするタスクをやめる
		this.cleanupTask.cancel(true);
		if (ownedScheduler != null) {
			ownedScheduler.shutdownNow();
		}
		// バックングマップ経由でアクセスすると例外をスローする無名
		// コンクリートクラスを設定する。
		backingMap = (ConcurrentMap<K, TaggedValue<V>>) disposedMap;
	}

	/**
	 * When the key is present and not expired, newTV is dropped and the existing entry's
	 * timestamp is refreshed, as in get.
	 */
	public V putIfAbsent(K key, V value) {
		// As in get, the read lock stops the sweep from removing the key between putIfAbsent and
		// the timestamp refresh.
		ReentrantReadWriteLock.ReadLock lock = lockStripes.getLock(key).readLock();
		long now = System.currentTimeMillis();
		TaggedValue<V> newTV = new TaggedValue<V>(value, now);
		try {
			lock.lock();
			TaggedValue<V> tv = backingMap.putIfAbsent(key, newTV);
			if (tv == null) {
				return null;
			}
			// An expired mapping counts as absent, as in get, so the new value replaces it.
			if (now - tv.timestamp > timeoutMillis) {
				backingMap.replace(key, tv, newTV);
				return null;
			}
			tv.timestamp = now;
			return tv.value;
		}
		finally {
			lock.unlock();
		}
	}

	public boolean remove(Object key, Object value) {
		// The same timestamp-0 probe as in containsValue is used, so the removal depends on
		// TaggedValue's equality.
		TaggedValue<V> tv = new TaggedValue<V>((V) value, 0);
		return backingMap.remove(key, tv);
	}

	public V replace(K key, V value) {
		long now = System.currentTimeMillis();
		TaggedValue<V> newTV = new TaggedValue<V>(value, now);
		// The new holder is stamped now; for an absent key the map is left unchanged and null is
		// returned.
		TaggedValue<V> tv = backingMap.replace(key, newTV);
		if (tv == null) {
			return null;
		}
		return tv.value;
	}

	public boolean replace(K key, V oldValue, V newValue) {
		long now = System.currentTimeMillis();
		// oldValue is matched through a timestamp-0 probe, and newValue gets a fresh stamp.
		TaggedValue<V> oldTV = new TaggedValue<V>(oldValue, 0);
		TaggedValue<V> newTV = new TaggedValue<V>(newValue, now);
		return backingMap.replace(key, oldTV, newTV);
	}

}
