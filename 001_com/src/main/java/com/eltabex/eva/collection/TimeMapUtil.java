package com.eltabex.eva.collection;

import com.eltabex.eva.util.EqualityUtil;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Utility class for {@link TimeMap}.
 * 
 * @see TimeMap
 */
public final class TimeMapUtil {

	/**
	 * inner entry class used by {@link TimeMap}. This class holds <code>V</code>
	 * value object and its last-accessed time as milli second.
	 * 
	 * @param <T1>
	 *            value type
	 */
	public static final class TaggedValue<T1> extends ReentrantLock {
		
		private static final long serialVersionUID = 1L;
		/**
		 * the user object.
		 */
		public volatile T1 value;

		/**
		 * this entry's last access time. the value is current time as milli
		 * seconds.
		 */
		public volatile long timestamp;
		

		/**
		 * Instances used only for equality probes are created with timestamp 0.
		 */
		public TaggedValue(T1 value, long timestamp) {

			this.value = value;
			this.timestamp = timestamp;
		}

		@Override
		public final boolean equals(Object obj) 
		{
			// Equality and hashCode depend only on value, never on timestamp. This is what lets
			// containsValue, remove(key, value) and replace(key, old, new) match using probe
			// instances.
			return EqualityUtil.eq(this.value, ((TaggedValue<?>) obj).value);
		}

		@Override
		public final int hashCode() 
		{
			return this.value.hashCode();
		}
	}

	/**
	 * <code>{@link Map.Entry}</code> class for {@link TimeMap#entrySet()} 
	 * 
	 * @param <K>
	 *        the type of keys held by this entry.
	 * @param <V>
	 *        the type of mapped values.
	 */
	public static final class OuterEntry<K, V> implements Map.Entry<K, V> {
	   
		/**
		 * Map's entry object.
		 */
		private final Map.Entry<K, TaggedValue<V>> entry;

		/**
		 * Creates a new entry with the specified map's entry.
		 * 
		 * @param entry
		 *            the underlying entry with which to create our decorator.
		 */
		public OuterEntry(Map.Entry<K, TaggedValue<V>> entry) 
		{
			this.entry = entry;
		}
		
	    public final K getKey() 
	    {
	        return this.entry.getKey();
	    }

	    public final V getValue() 
	    {
	        return this.entry.getValue().value;
	    }

	    @Override
		public final int hashCode() 
	    {
	        final K key = getKey();
	        final V value = getValue();
	        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
	    }
	    
	    @Override
		public final boolean equals(Object obj) 
	    {
	        if (!(obj instanceof Map.Entry)) 
	        	return false;
	    	
	        final Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
			// Two entries are equal when their keys and their values are equal.
			return this.entry.getKey().equals(other.getKey())
					&& EqualityUtil.eq(getValue(), other.getValue());
		}
	    
	    public final V setValue(V value) 
	    {
	        // Writes a new TaggedValue through the underlying entry, which also resets that
	        // entry's access time.
	        final long time_stamp = System.currentTimeMillis();
	        final TaggedValue<V> timeStampedValue = new TaggedValue<V>(value, time_stamp);
	        final TaggedValue<V> current_value;
	        if(null == (current_value = this.entry.setValue(timeStampedValue)))
	        	return null;
	        
	        return current_value.value;
	    }
	}

	/**
	 * Default listener for {@link TimeMap}. this listener does nothing.
	 */
	public static final TimeMapListener MOCK_LISTENER = new TimeMapListener() {
			public final void OnTimeout(Object key, Object value) {	}
		};
	
	/**
	 * Minimum timeout is 10 s, so MIN_TIME_OUT_MILLIS = 10 * 1000 = 10000. The TimeMap cleanup
	 * period is half of it, 5 s.
	 */
	public static final int MIN_TIME_OUT_SECONDS = 10; // minimum seconds
	public static final long MIN_TIME_OUT_MILLIS = MIN_TIME_OUT_SECONDS * 1000; // minimum millis
	
	private TimeMapUtil() {
	}

}
