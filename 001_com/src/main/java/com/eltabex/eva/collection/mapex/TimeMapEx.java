/*
 * Provides a map whose entries expire: each value is stored with a last-touched timestamp inside a
 * segmented concurrent map, and a task on a scheduled executor sweeps the segments every five
 * seconds, notifying a listener and removing entries older than the timeout. The getInstance
 * factories build a TimeMapImp, which holds the data and the sweep, and wrap it in TimeMapInf,
 * which exposes plain values and refreshes timestamps on put, replace, putIfAbsent and get.
 * dispose on the wrapper cancels the sweep, stops the scheduler only when a factory created it,
 * and empties the map.
 */
package com.eltabex.eva.collection.mapex;

import com.eltabex.eva.collection.TimeMap;
import com.eltabex.eva.collection.TimeMapListener;
import com.eltabex.eva.collection.TimeMapUtil;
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
 * 指定したタイムアウト時刻に達したときに、タイムアウトの通達を行うマップ。<br>
 * 内部にConcurrentHashMapExを持つ形になる。<br>
 * @param <K> キー
 * @param <V> 値
 */
public abstract class TimeMapEx<K, V> implements IDisposable, ConcurrentMap<K, V> {
	/**
	 * 調整用公開クラスインスタンス取得
	 * @param <K> コンストラクタ用キーの型
	 * @param <V> コンストラクタ用値の型
	 * @param strategy コンストラクタ用マップ戦略
	 * @param timeoutMills コンストラクタ用タイムアウト時間
	 * @return 調整用公開クラスインスタンス
	 */
	public static <K, V> TimeMap<K, V> getInstance(MapExKeyIdentifier strategy,
			long timeoutMills) {
		// With no listener given, TimeMapUtil.MOCK_LISTENER receives the timeout notices, and a
		// dedicated scheduler is created for the map.
		return withOwnScheduler(strategy, timeoutMills, TimeMapUtil.MOCK_LISTENER);
	}
	
	/**
	 * 専用スケジューラを生成し、マップ破棄時に停止されるよう登録する
	 * @param <K> コンストラクタ用キーの型
	 * @param <V> コンストラクタ用値の型
	 * @param strategy コンストラクタ用マップ戦略
	 * @param timeoutMills コンストラクタ用タイムアウト時間
	 * @param listener コンストラクタ用リスナ
	 * @return 調整用公開クラスインスタンス
	 */
	private static <K, V> TimeMap<K, V> withOwnScheduler(MapExKeyIdentifier strategy,
			long timeoutMills, TimeMapListener<K, V> listener) {
		// A single-thread scheduler is created per map, so each map built this way keeps one
		// thread until it is disposed.
		final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
		final TimeMapImp<K, V> map = new TimeMapImp<K, V>(strategy, timeoutMills, listener, service);
		// The constructor has already scheduled the sweep on this executor; recording it as
		// ownedService afterwards is what makes dispose call shutdownNow on it.
		map.ownedService = service;
		return new TimeMapInf<K, V>(map);
	}
	
	
	/**
	 * 調整用公開クラスインスタンス取得 
	 * @param <K> コンストラクタ用キーの型
	 * @param <V> コンストラクタ用値の型
	 * @param strategy コンストラクタ用マップ戦略
	 * @param timeoutMills コンストラクタ用タイムアウト時間
	 * @param listener コンストラクタ用リスナ
	 * @return 調整用公開クラスインスタンス
	 */
	public static <K, V> TimeMap<K, V> getInstance(MapExKeyIdentifier strategy,
			long timeoutMills, TimeMapListener<K, V> listener) {
		return withOwnScheduler(strategy, timeoutMills, listener);
	}
	
	
	/**
	 * 調整用公開クラスインスタンス取得
	 * @param <K> コンストラクタ用キーの型
	 * @param <V> コンストラクタ用値の型
	 * @param strategy コンストラクタ用マップ戦略
	 * @param timeoutMills コンストラクタ用タイムアウト時間
	 * @param listener コンストラクタ用リスナ
	 * @param executor コンストラクタ用内部スケジューラ
	 * @return 調整用公開クラスインスタンス
	 */
	public static <K, V> TimeMap<K, V> getInstance(MapExKeyIdentifier strategy,
			long timeoutMills, TimeMapListener<K, V> listener, ScheduledExecutorService executor) {
		// The caller's executor is not recorded as ownedService, so dispose cancels only this
		// map's sweep and leaves the executor running.
		return new TimeMapInf<K, V>(new
				TimeMapImp<K, V>(strategy, timeoutMills, listener, executor));
	}
	
	
	/**
	 * ConcurrentHashMapExのラッパクラス
	 * @param <K> キー
	 * @param <V> 値
	 */
	static final class TimeMapImp<K, V> extends ConcurrentHashMapEx<K, TimeMapUtil.TaggedValue<V>>
	implements IDisposable {
		/**
		 * シリアルバージョン
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * 通達リスナ
		 */
		private final TimeMapListener<K, V> listener;
		/**
		 * 巡回タスク。
		 */
		private final ScheduledFuture<?> cleanupTask;
		/**
		 * タイムアウト時間。
		 */
		private final long timeoutMillis;
		/**
		 * 本マップ専用に生成されたスケジューラ。外部から渡された場合はnull。
		 */
		private transient volatile ScheduledExecutorService ownedService;
		
		/**
		 * コンストラクタ
		 * @param strategy マップ戦略
		 * @param timeoutMillis タイムアウト時間
		 * @param listener 通達リスナ
		 * @param service 巡回タスク用スケジューラ
		 * @exception IllegalArgumentException パラメータがnull。もしくはtimeoutが適切でない場合スロー。
		 */
		private TimeMapImp(MapExKeyIdentifier strategy, long timeoutMillis,
				TimeMapListener<K, V> listener, ScheduledExecutorService service){
			// Delegates with initial capacity 16, load factor 0.75 and concurrency level 16.
			this(strategy, 16,
					0.75F,
					16,
					timeoutMillis, listener, service);
		}

		/**
		 * コンストラクタ
		 * @param strategy マップ戦略
		 * @param initialCapacity 初期容量
		 * @param loadFactor ロードファクタ
		 * @param concurrencyLevel 並行レベル
		 * @param timeoutMillis タイムアウト時間
		 * @param listener 通達リスナ
		 * @param service 巡回タスク用スケジューラ
		 * @exception IllegalArgumentException パラメータがnull。もしくはtimeoutが適切でない場合スロー。
		 */
		private TimeMapImp(MapExKeyIdentifier strategy, int initialCapacity, float loadFactor,
				int concurrencyLevel, long timeoutMillis,
				TimeMapListener<K, V> listener, ScheduledExecutorService service) {
			super(strategy, 16, 0.75F, 16);
			
			if(listener == null){
				throw new IllegalArgumentException("[mUlTx1001]parameter null.");
			}
			// The timeout must be at least ten seconds: 9999 is rejected, 10000 is accepted.
			if(timeoutMillis < 10 * 1000){
				throw new IllegalArgumentException("[mUlTx1002]illegal timeout setting.");
			}
			
			//各種メンバ保持
			this.listener = listener;
			// The sweep below first runs five seconds after construction and then every five
			// seconds at a fixed rate, on the scheduler passed in.
			this.timeoutMillis = timeoutMillis;
			
			//起動
			this.cleanupTask = service.scheduleAtFixedRate(new Runnable() {
				public void run() {
					TimeMapListener<K, V> listener = TimeMapImp.this.listener;
					// One clock reading serves the whole sweep, and expiry is strict: with a 10000
					// ms timeout, an entry stamped at 1000 survives a sweep at 11000 and is
					// removed by the one at 16000, so removal can lag the timeout by up to five
					// seconds.
					final long now = System.currentTimeMillis();
					final long timeoutMillis = TimeMapImp.this.timeoutMillis;
					//セグメント単位で探索
					Segment<K, TimeMapUtil.TaggedValue<V>>[] segments = TimeMapImp.this.segments;
					for(int i = segments.length - 1; i >= 0; --i){
						Segment<K, TimeMapUtil.TaggedValue<V>> segment = segments[i];
						// Empty segments are skipped without taking their lock.
						if(segment.count == 0){
							continue;
						}
						try{
							// The segment lock is held for the whole bucket scan, including the
							// listener calls, so TimeMapInf.get and putIfAbsent on keys in this
							// segment wait until the scan ends.
							segment.lock();
							//内部ハッシュテーブルを取得
							HashEntry<K, TimeMapUtil.TaggedValue<V>>[] tables = segment.table;
							for(int j = tables.length - 1; j >= 0; --j){
								HashEntry<K, TimeMapUtil.TaggedValue<V>> entry = tables[j];
								// Walks the bucket's chain; a null bucket head ends the walk at
								// once.
								do{
									if(entry == null){
										break;
									}
									//経過時間判定
									if(now - entry.value.timestamp > timeoutMillis){
										//通達→削除を繰り返す
										try{
											// The listener receives the key and the unwrapped
											// value before the entry is removed.
											listener.OnTimeout(entry.key, entry.value.value);
										}catch(RuntimeException e){
											// A RuntimeException from the listener goes to the
											// sweep thread's uncaught-exception handler instead of
											// propagating, so one failing notice neither stops the
											// sweep nor keeps the entry; an exception escaping run
											// would suppress all later runs of a fixed-rate task.
											Thread t = Thread.currentThread();
											t.getUncaughtExceptionHandler().uncaughtException(t, e);
										}
										TimeMapImp.this.remove(entry.key);
									}
								}while(entry != null && (entry = entry.next) != null);
							}
						}
						finally{
							segment.unlock();
						}
					}
				}
			}, 5, 5, TimeUnit.SECONDS);
		}
		
		/**
		 * {@inheritDoc}
		 * @see IDisposable#dispose()
		 */
		@Override
		public final void dispose() {
			//タスクを停止し、マップを空にする
			this.cleanupTask.cancel(true);
			// Only a scheduler created by withOwnScheduler is shut down; an executor supplied by
			// the caller keeps running.
			if(this.ownedService != null){
				this.ownedService.shutdownNow();
			}
			// Entries still present are cleared without any timeout notice.
			this.clear();
		}
		
		/**
		 * セグメントを取得する
		 * @param hash キーハッシュ値
		 * @return セグメント
		 */
		public final Segment<K, TimeMapUtil.TaggedValue<V>> getSegment(int hash){
			// Exposes the segment lookup so TimeMapInf can lock the segment for a key's hash and
			// call its direct accessors.
			return this.segmentFor(hash);
		}
	}
	
	/**
	 * TimeMapImpをラッピングする形で、本来の公開クラスTimeMapを形作るクラス
	 * @param <K> キー
	 * @param <V> 値
	 */
	static final class TimeMapInf<K, V> extends TimeMap<K, V> {
		/**
		 * TimeMapEx実体
		 */
		private final TimeMapImp<K, V> map;
		/**
		 * コンストラクタ
		 * @param map TimeMapEx実体
		 */
		private TimeMapInf(TimeMapImp<K, V> map){
			this.map = map;
		}
		
		//以下、各メソッド実装
		/**
		 * {@inheritDoc}
		 * @see TimeMap#putIfAbsent(Object, Object)
		 */
		@Override
		public final V putIfAbsent(K key, V value) {
			final long timestamp = System.currentTimeMillis();
			final TimeMapUtil.TaggedValue<V> tmp = new TimeMapUtil.TaggedValue<V>(value,
					timestamp);
			// The hash comes from key.hashCode(), so a null key throws NullPointerException here.
			final int hash = ConcurrentHashMapEx.hash(key.hashCode());
			final TimeMapImp.Segment<K, TimeMapUtil.TaggedValue<V>> segment
					= this.map.getSegment(hash);
			try {
				segment.lock();
				final TimeMapUtil.TaggedValue<V> oldValue = segment.directlyPut(
						key, hash, tmp, true);
				// If the key already exists, its stored value is kept but its timestamp is reset
				// to now, so that entry's lifetime restarts.
				if (oldValue == null) {
					return null;
				}
				oldValue.timestamp = timestamp;
				return oldValue.value;
			} finally {
				segment.unlock();
			}
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#remove(Object, Object)
		 */
		@Override
		public final boolean remove(Object key, Object value) {
			// The inner map stores TaggedValue objects, so the argument is wrapped before the
			// comparison.
			final TimeMapUtil.TaggedValue<V> tmp = new TimeMapUtil.TaggedValue<V>((V) value, 0);
			return this.map.remove(key, tmp);
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#replace(Object, Object)
		 */
		@Override
		public final V replace(K key, V value) {
			final long timestamp = System.currentTimeMillis();
			final TimeMapUtil.TaggedValue<V> tmp = new TimeMapUtil.TaggedValue<V>(value,
					timestamp);
			// The new timestamp restarts the entry's lifetime; the previous wrapped value is
			// unwrapped for the caller.
			final TimeMapUtil.TaggedValue<V> oldValue = this.map.replace(key, tmp);
			if (oldValue == null) {
				return null;
			}
			return oldValue.value;
		}		
		/**
		 * {@inheritDoc}
		 * @see TimeMap#replace(Object, Object, Object)
		 */
		@Override
		public final boolean replace(K key, V oldValue, V newValue) {
			final long timestamp = System.currentTimeMillis();
			final TimeMapUtil.TaggedValue<V> tOldVal = new TimeMapUtil.TaggedValue<V>(oldValue, 0);
			final TimeMapUtil.TaggedValue<V> tNewVal = new TimeMapUtil.TaggedValue<V>(newValue,
					timestamp);
			return this.map.replace(key, tOldVal, tNewVal);
		}		
		/**
		 * {@inheritDoc}
		 * @see TimeMap#clear()
		 */
		@Override
		public final void clear() {
			this.map.clear();
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#containsKey(Object)
		 */
		@Override
		public final boolean containsKey(Object key) {
			return this.map.containsKey(key);
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#containsValue(Object)
		 */
		@Override
		public final boolean containsValue(Object arg0) {
			final TimeMapUtil.TaggedValue<V> tmp = new TimeMapUtil.TaggedValue<V>((V) arg0, 0);
			return this.map.containsValue(tmp);
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#entrySet()
		 */
		@Override
		public final Set<Map.Entry<K, V>> entrySet() {
			// Builds a copy of the current entries, each wrapped as an OuterEntry, in an
			// unmodifiable set; later map changes do not show up in it.
			Set<Map.Entry<K, V>> result = new HashSet<Entry<K, V>>();
			for(Map.Entry<K, TimeMapUtil.TaggedValue<V>> entry : this.map.entrySet()){
				result.add(new TimeMapUtil.OuterEntry<K, V>(entry));
			}
			return Collections.unmodifiableSet(result);
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#get(Object)
		 */
		@Override
		public final V get(Object key) {
			final int hash = ConcurrentHashMapEx.hash(key.hashCode());
			final TimeMapImp.Segment<K, TimeMapUtil.TaggedValue<V>> segment
					= this.map.getSegment(hash);
			try {
				segment.lock();
				final TimeMapUtil.TaggedValue<V> tmp = segment.directlyGet(key, hash);
				if (tmp == null) {
					return null;
				}
				// Reading refreshes the timestamp under the segment lock, so an entry that is read
				// with get more often than the timeout never expires.
				tmp.timestamp = System.currentTimeMillis();
				return tmp.value;
			} finally {
				segment.unlock();
			}
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#isEmpty()
		 */
		@Override
		public final boolean isEmpty() {
			return this.map.isEmpty();
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#keySet()
		 */
		@Override
		public final Set<K> keySet() {
			// Unlike entrySet and values, this returns the inner map's key set itself, without a
			// copy.
			return this.map.keySet();
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#put(Object,Object)
		 */
		@Override
		public final V put(K key, V value) {
			// Each put stamps the current time, replacing any older timestamp for the key.
			final long timestamp = System.currentTimeMillis();
			final TimeMapUtil.TaggedValue<V> tmp = new TimeMapUtil.TaggedValue<V>(value,
					timestamp);
			final TimeMapUtil.TaggedValue<V> oldValue = this.map.put(key, tmp);
			if (oldValue == null) {
				return null;
			}
			return oldValue.value;
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#putAll(Map)
		 */
		@Override
		public final void putAll(Map<? extends K, ? extends V> arg0) {
			// Each entry goes through put, so each gets its own timestamp.
			for (Entry<? extends K, ? extends V> entry : arg0.entrySet()) {
				this.put(entry.getKey(), entry.getValue());
			}
		}	
		/**
		 * {@inheritDoc}
		 * @see TimeMap#remove(Object)
		 */
		@Override
		public final V remove(Object key) {
			TimeMapUtil.TaggedValue<V> oldValue;
			if((oldValue = this.map.remove(key)) == null){
				return null;
			}
			return oldValue.value;
		}	
		/**
		 * {@inheritDoc}
		 * @see TimeMap#size()
		 */
		@Override
		public final int size() {
			return this.map.size();
		}
		/**
		 * {@inheritDoc}
		 * @see TimeMap#values()
		 */
		@Override
		public final Collection<V> values() {
			// Copies the unwrapped values into an unmodifiable list; later map changes do not show
			// up in it.
			List<V> result = new ArrayList<V>();
			for(TimeMapUtil.TaggedValue<V> val : this.map.values()){
				result.add(val.value);
			}
			return Collections.unmodifiableList(result);
		}
		/**
		 * {@inheritDoc}
		 * @see IDisposable#dispose()
		 */
		@Override
		public final void dispose() {
			// Delegates so that the sweep is cancelled before the data is cleared.
			this.map.dispose();
		}
	}
}
