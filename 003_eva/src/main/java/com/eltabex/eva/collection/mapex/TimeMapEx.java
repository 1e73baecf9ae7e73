package com.eltabex.eva.collection.mapex;

import com.eltabex.eva.collection.TimeMap;
import com.eltabex.eva.collection.TimeMapListener;
import com.eltabex.eva.collection.TimeMapUtil;
import com.eltabex.eva.collection.TimeMapUtil.OuterEntry;
import com.eltabex.eva.collection.TimeMapUtil.TaggedValue;
import com.eltabex.eva.collection.mapex.ConcurrentHashMapEx.Segment;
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
 * Element of the HashMap is a time-out. <br>
 * It is saved , after associating the time the element value is registered.<br>
 * After an element was not referred to more than time-out time, <br>
 * time-Out event is generated to the TimeMapListener, and the element is deleted from the map.<br>
 * <br>
 * <B>Note:</B> The graph to express the element of the above is shown. <br>
 * X axis is time-out length, Y axis is access time of the element. <br>
 * <br>
 * |①②③▲▲▲▲▲④⑤⑥7⑧⑨⑩11<br>
 * ----①②③▲▲▲▲▲④⑤⑥7⑧⑨⑩11<br>
 * --------①②③▲▲▲▲▲④⑤⑥7⑧⑨⑩11<br>
 * ------------※※※【※▲|▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲<br>
 * -------以下、要素がタイムアウトするまで※から▲まで続く--------<br>
 * -----------------------①②③▲▲▲▲▲④⑤⑥7⑧⑨⑩11<br>
 * ------------------------------①②③▲▲▲▲▲④⑤⑥7⑧⑨⑩11<br>
 * -------------------------------------∩<br>
 * -------------------------------------以降、時系列の更新が行われる<br>
 * 	
 * @param <K> key type.
 * @param <V> value type.
 */
public abstract class TimeMapEx<K, V> implements IDisposable, ConcurrentMap<K, V>{
	/**
	 * Obtain the instance with a mock listener.
	 * @param identifier identifier.
	 * @param timeout timeout.
	 * @return Time Map
	 */
	public static <K, V> TimeMap<K, V> getInstance(MapExKeyIdentifier identifier, long timeout){
		// Each instance gets its own single-thread scheduler for the timeout scan.
		final ScheduledExecutorService schedule = Executors.newSingleThreadScheduledExecutor();
		final TimeMapImp<K, V> imp = new TimeMapImp<K, V>(identifier, timeout, TimeMapUtil.MOCK_LISTENER, schedule);
		imp.ownedSchedule = schedule;
		return new TimeMapInf<K, V>(imp);
	}
	
	/**
	 * Obtain the instance.
	 * @param identifier identifier.
	 * @param timeout timeout.
	 * @param listener listener.
	 * @return Time Map
	 */
	public static <K, V> TimeMap<K, V> getInstance(MapExKeyIdentifier identifier, long timeout, TimeMapListener<K, V> listener){
		final ScheduledExecutorService schedule = Executors.newSingleThreadScheduledExecutor();
		final TimeMapImp<K, V> imp = new TimeMapImp<K, V>(identifier, timeout, listener, schedule);
		imp.ownedSchedule = schedule;
		return new TimeMapInf<K, V>(imp);
	}
	
	/**
	 * Obtain the instance.
	 * @param identifier identifier.
	 * @param timeout timeout.
	 * @param listener listener.
	 * @param schedule Scheduled executor service to perform asynchronous processing.
	 * @return Time Map
	 */
	public static <K, V> TimeMap<K, V> getInstance(MapExKeyIdentifier identifier, long timeout, TimeMapListener<K, V> listener, ScheduledExecutorService schedule){
		return new TimeMapInf<K, V>(new TimeMapImp<K, V>(identifier, timeout, listener, schedule));
	}
	
	/**
	 * Time Map.
	 */
	static final class TimeMapImp<K, V> extends ConcurrentHashMapEx<K, TaggedValue<V>> implements IDisposable{

        private static final long serialVersionUID = 1L;
        
		/**
		 * timeOut.
		 */
		private final long timeoutMillis;
		
		/**
		 * listener.
		 */
		private final TimeMapListener<K, V> listener;
		
		/**
		 * Timeout Task.
		 */
		private final ScheduledFuture<?> timeoutTask;
		
		/**
		 * Scheduler created for this map only, shut down on dispose; null when supplied by the caller.
		 */
		private ScheduledExecutorService ownedSchedule;
		
		/**
		 * Constructor.
		 * @param identifier identifier.
		 * @param timeout timeOut.
		 * @param listener listener
		 * @param schedule Scheduled executor service to perform asynchronous processing.
		 */
		private TimeMapImp(MapExKeyIdentifier identifier, long timeout, TimeMapListener<K, V> listener, ScheduledExecutorService schedule){
			this(identifier, 16, 0.75f, 16, timeout, listener, schedule);
		}
		
		/**
		 * Constructor.
		 * @param identifier	identifier
		 * @param initialCapacity	initialCapacity
		 * @param loadFactor	loadFactor
		 * @param concurrencyLevel	concurrencyLevel
		 * @param timeout	timeout
		 * @param listener	listener
		 * @param schedule Scheduled executor service to perform asynchronous processing.
		 */
		@SuppressWarnings("unchecked")
		private TimeMapImp(MapExKeyIdentifier identifier, int initialCapacity, float loadFactor, int concurrencyLevel, 
						long timeout, TimeMapListener<K, V> listener, ScheduledExecutorService schedule){
			super(identifier, initialCapacity, loadFactor, concurrencyLevel);
			
			if(listener == null)throw new IllegalArgumentException("[mUlTx1001]parameter null.");
			// Timeouts under 10 seconds are rejected. With the 5-second scan, an entry with a
			// 10000 ms timeout is removed between about 10 and 15 seconds after its last access.
			if(timeout < 10000L)throw new IllegalArgumentException("[mUlTx1002]illegal timeout setting.");
			
			this.listener = listener;
			this.timeoutMillis = timeout;
			// The first scan runs 5 seconds after construction, then every 5 seconds.
			this.timeoutTask = schedule.scheduleAtFixedRate(new Runnable(){
				public void run(){
					final TimeMapListener<K, V> listener = TimeMapImp.this.listener;
					final long now = System.currentTimeMillis();
					final long timeout = TimeMapImp.this.timeoutMillis;
					Segment<K, TaggedValue<V>>[] segments = TimeMapImp.this.segments;
					
					for(int j = segments.length-1; j>= 0; j--){
						Segment<K, TaggedValue<V>>segment = segments[j];
						// Segments with no entries are skipped without taking the lock.
						if(segment.count == 0)continue;
						try{
							// The segment stays locked while its table is walked and the listener
							// runs, so a slow listener stalls puts and gets on that segment.
							segment.lock();
							HashEntry<K, TaggedValue<V>>[] table = segment.table;
							for (int i=table.length-1; i>=0; i--) {
								HashEntry<K,TaggedValue<V>> e = table[i];		//Obtain the element of the table.
								if (e == null) continue;
								do {
									// The comparison is strictly greater, so an entry whose age
									// equals the timeout survives this scan.
									if(((now-e.value.timestamp) > timeout)){
										// The listener is told before the entry is removed.
										try{
											listener.OnTimeout(e.key, e.value.value);
										}catch(RuntimeException ex){
											// The scan continues so later entries still time out.
										}
										TimeMapImp.this.remove(e.key);
									}
								} while ((e = e.next) != null);
							}
						}finally{
							segment.unlock();
						}
					}
				}
			}, 5,5, TimeUnit.SECONDS);
		}
		
		/* (非 Javadoc)
		 * @see com.eltabex.eva.msstyle.IDisposable#dispose()
		 */
		public void dispose(){
			// cancel(true) may interrupt a scan in progress. clear then drops the remaining
			// entries without calling the listener.
			this.timeoutTask.cancel(true);
			if(this.ownedSchedule != null)this.ownedSchedule.shutdown();
			this.clear();
		}
		
		/**
		 * Obtain the segment corresponding to the specified hash value.
		 * @param hash hash value.
		 * @return Segment.
		 */
		public Segment<K, TaggedValue<V>> getSegment(int hash){
			// This exposes the segment so TimeMapInf can lock the same segment the map uses for a
			// key.
			return super.segmentFor(hash);
		}
		
	}
	
	/**
	 * time map interface.
	 */
	static final class TimeMapInf<K, V> extends TimeMap<K, V>{
		/**
		 * delegate.
		 */
		private final TimeMapImp<K, V> delegate;
		
		/**
		 * Constructor.
		 * @param imp map to which delegate.
		 */
		private TimeMapInf(TimeMapImp<K, V> imp){
			this.delegate = imp;
		}
		
		@Override
		public V putIfAbsent(K key, V value){
			final long now = System.currentTimeMillis();
			final TaggedValue<V> tv = new TaggedValue<V>(value, now);
			// A null key throws here. The map's own hash is used so the segment matches the one
			// the entry lives in.
			final int hash = ConcurrentHashMapEx.hash(key.hashCode()); 
			final Segment<K, TaggedValue<V>> segment = this.delegate.getSegment(hash);
			TaggedValue<V> old;

			try{
				segment.lock();
				old = segment.directlyPut(key, hash, tv, true);
				// When the key already exists, its timestamp is refreshed before the old value is
				// returned, so a failed putIfAbsent still counts as an access.
				if(old == null)return null;
				
				//疑似的に更新してから返す
				old.timestamp = now;
			}finally{
				segment.unlock();
			}

			return old.value;
		}
		
		@Override
		public boolean remove(Object key, Object value){
			// The timestamp given here is not an access time. Matching rests on TaggedValue
			// equality.
			final TaggedValue<V> tv = new TaggedValue<V>(value, 0L);
			return this.delegate.remove(key, tv);
		}
		
		@Override
		public V replace(K key, V value){
			final long now = System.currentTimeMillis();
			final TaggedValue<V> tv = new TaggedValue<V>(value, now);
			// A successful replace stores a fresh timestamp, restarting the timeout.
			TaggedValue<V> old = this.delegate.replace(key, tv);
			if(old == null)return null;
			return old.value;
		}
		
		@Override
		public boolean replace(K key, V oldValue, V newValue){
			final long now = System.currentTimeMillis();
			final TaggedValue<V> oldTv = new TaggedValue<V>(oldValue, 0L);
			final TaggedValue<V> newTv = new TaggedValue<V>(newValue, now);
			return this.delegate.replace(key, oldTv, newTv);
		}
		
		@Override
		public void clear(){
			this.delegate.clear();
		}
		
		@Override
		public boolean containsKey(Object key){
			// containsKey does not refresh the timestamp, so it does not keep an entry alive.
			return this.delegate.containsKey(key);
		}
		
		@Override
		public boolean containsValue(Object value){
			final TaggedValue<V> tv = new TaggedValue<V>(value, 0L);
			return this.delegate.containsValue(tv);
		}
		
		@Override
		public Set<Entry<K,V>> entrySet(){
			// The result is an unmodifiable snapshot. Later map changes do not show in it, and
			// reading it refreshes no timestamps.
			Set<Entry<K, TaggedValue<V>>> delegateSet = this.delegate.entrySet();
			Set<Entry<K, V>> result = new HashSet<Entry<K, V>>();

			for(Entry<K, TaggedValue<V>> entry: delegateSet){
				result.add(new OuterEntry<K, V>(entry));
			}
			
			return Collections.unmodifiableSet(result);
		}
		
		@Override
		public V get(Object key){
			// get refreshes the timestamp under the segment lock, so a read keeps the entry alive.
			// A null key throws.
			final int hash = ConcurrentHashMapEx.hash(key.hashCode());
			final Segment<K, TaggedValue<V>> segment = this.delegate.getSegment(hash);
			TaggedValue<V> value;
			
			try{
				segment.lock();
				value = segment.directlyGet(key, hash);
				if(value == null)return null;
				
				//疑似的に更新してから返す
				value.timestamp = System.currentTimeMillis();
			}finally{
				segment.unlock();
			}

			return value.value;
		}
		
		@Override
		public boolean isEmpty(){
			return this.delegate.isEmpty();
		}
		
		@Override
		public Set<K> keySet(){
			// Unlike entrySet and values, the key set is not copied here.
			return this.delegate.keySet();
		}
		
		@Override
		public V put(K key, V value){
			final long now = System.currentTimeMillis();
			final TaggedValue<V> tv = new TaggedValue<V>(value, now);
			final TaggedValue<V> old = this.delegate.put(key, tv);
			if(old == null)return null;

			return old.value;
		}
		
		@Override
		public void putAll(Map<? extends K,? extends V> m){
			for(Entry<? extends K, ? extends V> row: m.entrySet()){
				// Entries are put one by one, each with its own timestamp, and the loop is not
				// atomic as a whole.
				this.put(row.getKey(), row.getValue());
			}
		}
		
		@Override
		public V remove(Object key){
			final TaggedValue<V> tv = this.delegate.remove(key);
			if(tv == null)return null;
			return tv.value;
		}
		
		@Override
		public int size(){
			return this.delegate.size();
		}
		
		@Override
		public Collection<V> values(){
			// The values are copied into an unmodifiable list, and timestamps are not refreshed.
			Collection<TaggedValue<V>> delegateValues = this.delegate.values();
			List<V> result = new ArrayList<V>();

			for(TaggedValue<V> element: delegateValues){
				result.add(element.value);
			}
			
			return Collections.unmodifiableList(result);
		}
		
		@Override
		public void dispose(){
			this.delegate.dispose();
		}
	}
}
