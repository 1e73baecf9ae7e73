package com.eltabex.eva.collection;

import com.eltabex.eva.collection.TimeMapUtil.OuterEntry;
import com.eltabex.eva.collection.TimeMapUtil.TaggedValue;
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

/**
 * A concurrent hash map whose entries have upper-limited lifetimes.
 * 
 * <p>
 * TimeMap is an concurrent hash map.<br>
 * {@link #put(Object, Object) put} an entry then it can be {@link #get(Object)
 * get} soon at the same time. However after lifetime timeout, it can not be
 * get, and will be deleted.
 * 
 * @param <K>
 *            the type of keys maintained by this map
 * @param <V>
 *            the type of mapped values
 * @see TimeMapUtil
 */
public abstract class TimeMap<K, V> implements IDisposable,
		ConcurrentMap<K, V> {

	/**
	 * Facade over TimeMapImp. Each value is stored wrapped in a TaggedValue that holds its last
	 * access time, and callers only ever see the plain value. Expiry is enforced in two places:
	 * lazily in get, and by the impl's periodic cleanup task.
	 */
	static final class TimeMapInf<K, V> extends TimeMap<K, V> {

		private final TimeMapImp<K, V> impl;

		private TimeMapInf(TimeMapImp<K, V> impl) {
			this.impl = impl;
		}

		@Override
		public final V putIfAbsent(K key, V newValue) {

			long now = System.currentTimeMillis();
			TaggedValue<V> ntl = new TaggedValue<V>(newValue, now);
			// key.hashCode() throws NullPointerException for a null key. The hash picks the
			// segment whose lock covers the whole lookup-and-touch below.
			int hash = ConcurrentHashMap.hash(key.hashCode());
			ConcurrentHashMap.Segment<K, TimeMapUtil.TaggedValue<V>> segment = impl
					.getSegment(hash);
			TaggedValue<V> current;
			try {
				// Holding the segment lock makes insert-or-lookup and the timestamp refresh one
				// step. The cleanup task scans under the same lock, so it cannot remove the entry
				// between them.
				segment.lock();
				// A non-null result is the mapping already present. Its timestamp is refreshed, so
				// a putIfAbsent that finds an entry counts as an access to it.
				if (null == (current = segment.directlyPut(key, hash, ntl, true)))
					return null;
				// An expired mapping counts as absent, as in get, so the new value replaces it.
				if (now - current.timestamp > impl.timeoutMillis) {
					segment.directlyPut(key, hash, ntl, false);
					return null;
				}
				current.timestamp = now;
				return current.value;
			} finally {
				segment.unlock();
			}
		}

		@Override
		public final boolean remove(Object key, Object value) {

			// The timestamp 0 is never read. TaggedValue.equals compares only the wrapped value,
			// so this matches on value alone.
			TaggedValue<Object> tv = new TaggedValue<Object>(value, 0);
			return impl.remove(key, tv);
		}

		@Override
		public final V replace(K key, V newValue) {

			final long now = System.currentTimeMillis();
			final TaggedValue<V> ntl = new TaggedValue<V>(newValue, now); // newTagged
																			// Value

			final TaggedValue<V> current;
			// The stored TaggedValue is new, so a replace also resets the entry's lifetime to now.
			if (null == (current = impl.replace(key, ntl)))
				return null;
			return current.value;
		}

		@Override
		public final boolean replace(K key, V oldValue, V newValue) {

			final long now = System.currentTimeMillis();
			// This is only a probe for value equality, so its timestamp is irrelevant.
			final TaggedValue<V> otl = new TaggedValue<V>(oldValue, 0); // oldTagged
																		// Value
			final TaggedValue<V> ntl = new TaggedValue<V>(newValue, now); // newTagged
																			// Value

			return impl.replace(key, otl, ntl);
		}

		public final void clear() {

			impl.clear();
		}

		public final boolean containsKey(Object key) {

			return impl.containsKey(key);
		}

		public final boolean containsValue(Object value) {

			final TaggedValue<Object> cv = new TaggedValue<Object>(value, 0); // compare
																				// value

			return impl.containsValue(cv);
		}

		/**
		 * Returns a copied snapshot. Later puts or removals do not show up in it.
		 */
		public final Set<Entry<K, V>> entrySet() {

			final Set<Entry<K, V>> set = new HashSet<Entry<K, V>>();

			final Set<Entry<K, TaggedValue<V>>> implEntryset = impl.entrySet();
			for (final Entry<K, TaggedValue<V>> entry : implEntryset)
				set.add(new OuterEntry<K, V>(entry));

			return Collections.unmodifiableSet(set);
		}

		public final V get(Object key) {

			// A null key throws NullPointerException here.
			int hash = ConcurrentHashMap.hash(key.hashCode());
			ConcurrentHashMap.Segment<K, TimeMapUtil.TaggedValue<V>> segment = impl
					.getSegment(hash);
			TaggedValue<V> value;
			try {
				segment.lock();
				if (null == (value = segment.directlyGet(key, hash)))
					return null;
				long now;
				// Expired entries are dropped on read even if cleanup has not reached them. With
				// timeout 10000 and last access at t=1000, a read at t=11000 still returns the
				// value (10000 is not > 10000). A read at t=11001 removes the entry and returns
				// null.
				if ((now = System.currentTimeMillis()) - value.timestamp > impl.timeoutMillis) {
					segment.directlyRemove(key, hash, null);
					return null;
				}
				// Reading renews the lifetime, so an entry expires only after timeoutMillis
				// without access.
				value.timestamp = now;
				return value.value;
			} finally {
				segment.unlock();
			}
		}

		public final boolean isEmpty() {

			return impl.isEmpty();
		}

		public final Set<K> keySet() {

			// Returns the impl's key view directly, not a copy. Keys that have expired but are not
			// yet cleaned up still appear.
			return impl.keySet();
		}

		public final V put(K key, V value) {

			final long now = System.currentTimeMillis();
			final TaggedValue<V> ntv = new TaggedValue<V>(value, now); // new
																		// tagged
																		// value

			final TaggedValue<V> tv;
			if (null == (tv = impl.put(key, ntv)))
				return null;

			return tv.value;
		}

		/**
		 * Entries are put one by one, not atomically, and each gets its own timestamp.
		 */
		public final void putAll(Map<? extends K, ? extends V> map) {

			for (Entry<? extends K, ? extends V> entry : map.entrySet())
				put(entry.getKey(), entry.getValue());
		}

		public final V remove(Object key) {

			final TaggedValue<V> tv;
			if (null == (tv = impl.remove(key)))
				return null;
			return tv.value;
		}

		public final int size() {

			return impl.size();
		}

		public final Collection<V> values() {

			final List<V> list = new ArrayList<V>();
			final Collection<TaggedValue<V>> impl_values = impl.values();
			for (final TaggedValue<V> ov : impl_values)
				list.add(ov.value);
			return Collections.unmodifiableList(list);
		}

		public final void dispose() {

			impl.dispose();
		}
	}

	/**
	 * Backing map of TaggedValues. It owns the timeout, the listener and the periodic cleanup
	 * task.
	 */
	static final class TimeMapImp<K, V> extends ConcurrentHashMap<K, TaggedValue<V>> implements IDisposable {

		private static final long serialVersionUID = 1L;

		private final ScheduledFuture<?> cleanupTask;
		private final TimeMapListener<K, V> listener;
		private final long timeoutMillis;
		// Set only when the executor was created by getInstance, so dispose may shut it down.
		private ScheduledExecutorService ownedExecutor;

		private TimeMapImp(final long timeoutMillis,
				TimeMapListener<K, V> listener,
				final ScheduledExecutorService singleThreadScheduledExecutor) {

			// A listener is always required. The getInstance overloads without one pass
			// MOCK_LISTENER.
			if (null == listener)
				throw new IllegalArgumentException("[cUlTp1001]parameter null.");
			// Timeouts below MIN_TIME_OUT_MILLIS (10000 ms) are rejected.
			if (timeoutMillis < TimeMapUtil.MIN_TIME_OUT_MILLIS)
				throw new IllegalArgumentException(
						"[cUlTp1002]illegal timeout setting.");

			this.listener = listener;
			this.timeoutMillis = timeoutMillis;
			// Runs every MIN_TIME_OUT_SECONDS / 2 = 5 s, with the first run after 5 s. An idle
			// entry is therefore normally removed within about 5 s after it expires.
			this.cleanupTask = singleThreadScheduledExecutor
					.scheduleAtFixedRate(new Runnable() {
						public void run() {

							final TimeMapListener<K, V> listener = TimeMapImp.this.listener;
							long now = System.currentTimeMillis();
							final long timeoutMillis = TimeMapImp.this.timeoutMillis;

							final Segment<K, TimeMapUtil.TaggedValue<V>>[] allSegments = TimeMapImp.this.segments;
							for (int i = allSegments.length - 1; i >= 0; i--) {

								Segment<K, TimeMapUtil.TaggedValue<V>> segment = allSegments[i];
								// Empty segments are skipped without taking their lock.
								if (0 == segment.count)
									continue;
								try {
									segment.lock();
									HashEntry<K, TimeMapUtil.TaggedValue<V>>[] table = segment.table;
									for (int idx = table.length - 1; idx >= 0; idx--) {

										HashEntry<K, TimeMapUtil.TaggedValue<V>> entry = table[idx];
										if (null == entry)
											continue;
										do {
											// OnTimeout runs on the executor thread before the
											// removal, while this segment's lock is held.
											if (now - entry.value.timestamp > timeoutMillis) {
												try {
													listener.OnTimeout(entry.key,
															entry.value.value);
												} catch (RuntimeException e) {
													// A failing listener must not end the scheduled cleanup.
												}
												TimeMapImp.this.remove(entry.key);
											}
										} while (null != (entry = entry.next));
									}
								} finally {
									segment.unlock();
								}
							}
						}
					}, TimeMapUtil.MIN_TIME_OUT_SECONDS / 2, TimeMapUtil.MIN_TIME_OUT_SECONDS / 2,
							TimeUnit.SECONDS);
		}

		public final void dispose() {

			// cancel(true) stops future runs and interrupts a run in progress. Clearing afterwards
			// drops the remaining entries without calling the listener.
			cleanupTask.cancel(true);
			if (null != ownedExecutor)
				ownedExecutor.shutdownNow();
			this.clear();
		}

		public final Segment<K, TimeMapUtil.TaggedValue<V>> getSegment(int hash) {
			return this.segmentFor(hash);
		}
	}

	/**
	 * Creates a new empty TimeMap with the specified timeout setting.
	 * 
	 * <p>
	 * The entry's lifetime is up to <code>timeoutMillis</code>.
	 * 
	 * @param timeoutMillis
	 *            entry tags are updated when it is accessed. After that, if
	 *            there is no access to the entry more than the given milli
	 *            seconds, it is an expired one. Minimum allowed value is ( 10 *
	 *            1000 ) milli seconds.
	 * @return a new TimeMap
	 */
	public static <K, V> TimeMap<K, V> getInstance(final long timeoutMillis) {

		// Every call creates its own single-thread scheduled executor for the cleanup task.
		final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		final TimeMapImp<K, V> impl = new TimeMapImp<K, V>(timeoutMillis,
				TimeMapUtil.MOCK_LISTENER, executor);
		impl.ownedExecutor = executor;
		return new TimeMapInf<K, V>(impl);
	}

	/**
	 * Creates a new empty TimeMap with the specified timeout setting. This map
	 * will call the <code>listener</code> when it finds that a entry has timed
	 * out.
	 * 
	 * <p>
	 * The entry's lifetime is up to <code>timeoutMillis</code>.
	 * 
	 * @param listener
	 *            can not be null.
	 * @param timeoutMillis
	 *            entry tags are updated when it is accessed. After that, if
	 *            there is not access to the entry more than the given milli
	 *            seconds, it is an expired one. Minimum allowed value is ( 10 *
	 *            1000 ) milli seconds.
	 * @return a new TimeMap
	 */
	public static <K, V> TimeMap<K, V> getInstance(final long timeoutMillis,
			TimeMapListener<K, V> listener) {

		final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		final TimeMapImp<K, V> impl = new TimeMapImp<K, V>(timeoutMillis,
				listener, executor);
		impl.ownedExecutor = executor;
		return new TimeMapInf<K, V>(impl);
	}

	/**
	 * Creates & returns new TimeMap with the specified timeout setting. This
	 * map will call the <code>listener</code> when it finds that a entry has
	 * timed out.
	 * 
	 * <p>
	 * The entry's lifetime is up to <code>timeoutMillis</code>.
	 * 
	 * @param listener
	 *            can not be null.
	 * @param timeoutMillis
	 *            entry tags are updated when it is accessed. After that, if
	 *            there is not access to the entry more than the given milli
	 *            seconds, it is an expired one.
	 */
	public static <K, V> TimeMap<K, V> getInstance(final long timeoutMillis,
			TimeMapListener<K, V> listener,
			ScheduledExecutorService scheduledExecutorService) {

		// Cleanup is scheduled on the caller's executor. The timeout is still validated against
		// MIN_TIME_OUT_MILLIS.
		return new TimeMapInf<K, V>(new TimeMapImp<K, V>(timeoutMillis,
				listener, scheduledExecutorService));
	}
}
