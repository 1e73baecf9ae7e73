/*
 * Sort key for cached query results. Each real key holds a distance derived from an EventMarker, a
 * serial from a global counter, an index, the marker and the condition. compare orders by distance
 * first, then by sentinel, then by index, then by fuzzy marker order and strict condition order,
 * and negates the result so larger distances come first. MIN and MAX keys hold a sentinel instead
 * of a condition and serve as bounds around one distance: at equal distance a MAX key sorts before
 * every real key and a MIN key after.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.CompareWithProperties;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.cache.defo.CachedKey;

import java.util.concurrent.atomic.AtomicLong;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DistanceKey<T> implements CachedKey {
	
	@Override
	public long serialNumber() {
		return serial;
	}
	
	@SuppressWarnings({ "unchecked"})
	@Override
	public ConditionObj<T> condition() {
		return (ConditionObj<T>) props;
	}
	
	public EventMarker getMarker() {
		return marker;
	}
	
	/**
	 * Sum of the squares of the modification count, the span from first to last modified position
	 * and the first modified position. For example, 2 modifications with first position 3 and last
	 * position 5 give 4 + (3-5)² + 9 = 4 + 4 + 9 = 17, so the sign of the span does not matter.
	 */
	private static int computeDistance(EventMarker marker) {
		final int modifications = marker.$modifications();
		final int firstChanged = marker.$firstModifiedPos();
		final int lengthChanged = firstChanged - marker.$lastModifiedPos();
		return modifications*modifications + lengthChanged*lengthChanged + firstChanged*firstChanged;
	}
	
	private DistanceKey(long sn, EventMarker marker, int index, ConditionObjImp props) {
		// The condition object must also implement CompareWithProperties, or this cast throws.
		this.props = (CompareWithProperties) props;
		this.index = index;
		this.marker = marker;
		this.serial = sn;
		this.distance = computeDistance(marker);
	}			

	/**
	 * Keys made from a bare distance get index 0 and the shared empty marker, so among them only
	 * the condition decides the order.
	 */
	private DistanceKey(long sn, int distance, CompareWithProperties props) {
		this.props = props;
		this.index = 0;
		this.marker = EmptyMarkerFactory.EMPTY_MARKER;
		this.serial = sn;
		this.distance = distance;
	}

	/**
	 * Shared by all keys. incrementAndGet gives each real key a distinct positive serial, while
	 * bound keys use 0.
	 */
	private static final AtomicLong serialCounter = new AtomicLong();
	
	private static  long nextSerial() {
		return serialCounter.incrementAndGet();
	}
	
	public static DistanceKey create(EventMarker marker, int index, ConditionObjImp props) {
		return new DistanceKey(nextSerial(),marker,index,props);
	}
	
	static DistanceKey create(int distance, CompareWithProperties props) {
		return new DistanceKey(nextSerial(),distance,props);
	}

	/**
	 * Bound keys use serial 0 and a sentinel condition. equals returns false for them even against
	 * themselves, so they act only as range limits and never as lookup keys.
	 */
	public static DistanceKey createMin(EventMarker marker) {
		return new DistanceKey(0,computeDistance(marker),minSentinel);
	}
	
	static DistanceKey createMin(int distance) {
		return new DistanceKey(0, distance, minSentinel);
	}
	
	public static DistanceKey createMax(EventMarker marker) {
		return new DistanceKey(0,computeDistance(marker),maxSentinel);
	}	
	
	static DistanceKey createMax(int distance) {
		return new DistanceKey(0, distance, maxSentinel);
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append("sn=").append(serial)
			.append(",distnace=").append(distance)
			.append(",condition=").append(props)
			.toString();
	}
	
	@Override
	public int hashCode() {
		// The hash is the distance alone, which agrees with equals because equals first requires
		// equal distances.
		return distance;
	}
				
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof DistanceKey))
			return false;		
		final DistanceKey other = (DistanceKey) obj;
				
		if(distance - other.distance !=0)
			return false;
		
		// The sentinel test comes before the identity test, so the sentinel methods that throw are
		// never reached from equals.
		final CompareWithProperties otherProps = other.props;
		if(this.props == minSentinel || this.props == maxSentinel
				|| otherProps == minSentinel || otherProps == maxSentinel)
			return false;
		
		if(obj==this)
			return true;
	
		if(!marker.$fuzzyEquals(other.marker))
			return false;
		
		return this.props.$strictlyEquals(other.props);
	}
	
	/**
	 * The cast fails for any CachedKey that is not a DistanceKey.
	 */
	public int compare(CachedKey<T> obj) {
		
		final DistanceKey other = (DistanceKey) obj;
		final int otherDistance = other.distance;
		
		int result;
		if(this.distance > otherDistance)
			result = 1;
		else if(this.distance < otherDistance)
			result = -1;
		else if(this.props == maxSentinel)
			result = 1;
		else if(this.props == minSentinel)
			result = -1;
		
		else{						
			final CompareWithProperties otherProps = other.props;
			if(otherProps == maxSentinel)
				result = -1;
			else if(otherProps == minSentinel)
				result = 1;
			else {
				// Both keys are real and their distances are equal, so the higher index goes
				// first. Ties then fall to identity, fuzzy marker order and finally strict
				// condition order.
				final int otherIndex = other.index;
				if(this.index > otherIndex)
					result = 1;
				else if(this.index < otherIndex)
					result = -1;
				else if(this == other)
					result = 0;
				else {				
					result = marker.$fuzzyCompareTo(other.marker);
					if(result == 0)
						result = this.props.$strictlyCompareTo(otherProps);			
				}
			}
		}
		
		// Negated so the order is descending: a key with distance 9 sorts before one with distance
		// 4.
		return -result;		
	}

	@Override
	public int compareTo(Object obj) {
		return compare((CachedKey) obj);		
	}
	
	@Obfuscate(Obfuscate.Reason.IMP)
	static final class Sentinel implements CompareWithProperties {

		private final String name;

		private Sentinel(String name) {
			
			this.name = name;
		}

		@Override
		public boolean $strictlyEquals(Object obj) {
			throw new IllegalStateException("[dCeCy1001]");
		}
		
		@Override
		public String toString() {
			return name;
		}
		
		@Override
		public int $strictlyCompareTo(Object obj) {
			throw new IllegalStateException("[dCeCy1002]");
		}

		@Override
		public int $strictlyHashcode() {
			throw new IllegalStateException("[dCeCy1003]");
		}			
		
	}
	
	private final long serial;
	private final CompareWithProperties props;
	private final int distance;
	private final int index;
	private final EventMarker marker;
	private static final CompareWithProperties maxSentinel = new Sentinel("MAX");
	private static final CompareWithProperties minSentinel = new Sentinel("MIN");
	
}
