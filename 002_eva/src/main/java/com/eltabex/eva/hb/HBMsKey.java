/*
 * Builds a key from EventMarkers, with the first marker in marker and later ones in markers.
 * Hashing, equality and ordering all use the markers' fuzzy methods. The first hash freezes the
 * key, after which addEventMarker throws. $cover and $covered relate this key's markers, position
 * by position, to those of another key.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;

import java.util.Collections;
import java.util.List;

@DontObfuscate(DontObfuscate.Reason.API)
public class HBMsKey implements Comparable<HBMsKey> {
	
	protected EventMarker marker;
	/**
	 * Starts as an immutable empty list and is replaced by the result of CollectionsEx.tryAdd when
	 * markers are added.
	 */
	protected List<EventMarker> markers = Collections.emptyList();
	
	protected int fuzzyHashCode;
	
	private boolean hashComputed;
	
	private void computeFuzzyHash() {
		if (!hashComputed) {
			hashComputed = true;

			final int markerSize = this.markers.size();
			
			// For example, with two extra markers the hash is 2 * 31 + h0, then multiplied by 31
			// and added to h1, then multiplied by 31 and added to h2, where h is each marker's
			// $fuzzyHashCode. marker must be set first.
			final int hashcode = markerSize * 31 + marker.$fuzzyHashCode();
			
			int tmpFuzzyHashcode = hashcode;
			for (int i = 0; i < markerSize; i++) {
				tmpFuzzyHashcode = 31 * tmpFuzzyHashcode + this.markers.get(i).$fuzzyHashCode();
			}
			fuzzyHashCode = tmpFuzzyHashcode;
		}
	}
	
	/**
	 * The first marker fills marker and later ones are appended. Once hashCode, fuzzyHashCode or a
	 * subclass's equals has computed the hash, further additions throw.
	 */
	public void addEventMarker(final EventMarker marker) {
		if (hashComputed) {
			throw new IllegalStateException("[hCIHy1001]");
		}
		
		if (this.marker == null) {
			this.marker = marker;
		} else {
			markers = CollectionsEx.tryAdd(markers, marker);
		}
	}
	
	
	@Override
	public int hashCode() {
		computeFuzzyHash();
		return fuzzyHashCode;
	}
	
	/**
	 * Returns the same value as hashCode; subclasses that override hashCode can still reach the
	 * marker-only hash through it.
	 */
	public int fuzzyHashCode() {
		computeFuzzyHash();
		return fuzzyHashCode;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof HBMsKey)) {
			return false;
		}
		// An HBCsKey passed here is compared by markers only, so comparing a parent key with a
		// subclass key ignores conditions.
		return fuzzyEquals((HBMsKey) obj);
	}
	
	public boolean fuzzyEquals(final HBMsKey that) {
		// Reads the cached fields only when both keys are hashed. Otherwise this check passes
		// and falls through to the marker comparison.
		if (this.hashComputed && that.hashComputed && this.fuzzyHashCode != that.fuzzyHashCode) {
			return false;
		}
		
		final int markerSize = this.markers.size();
		if (markerSize != that.markers.size()) {
			return false;
		}
		
		if (!this.marker.$fuzzyEquals(that.marker)) {
			return false;
		}
		for (int i = 0; i < markerSize; i++) {
			if (!this.markers.get(i).$fuzzyEquals(that.markers.get(i))) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int compareTo(final HBMsKey o) {
		return fuzzyCompareTo(o);
	}

	/**
	 * A key with more extra markers orders after one with fewer. With equal counts, the first
	 * marker decides, then each extra marker in turn. The hash cache is not consulted.
	 */
	public int fuzzyCompareTo(final HBMsKey that) {
		
		final List<EventMarker> markerEvents1 = this.markers;
		final List<EventMarker> markerEvents2 = that.markers;
		
		final int size1 = markerEvents1.size();
		final int size2 = markerEvents2.size();
		if (size1 > size2) {
			return 1;
		} else if (size1 < size2) {
			return -1;
		}
		
		final int fuzzyCompare = this.marker.$fuzzyCompareTo(that.marker);
		if (fuzzyCompare != 0) {
			return fuzzyCompare;
		}
		
		for (int i = 0; i < size1; i++) {
			final int compareMarker = markerEvents1.get(i).$fuzzyCompareTo(markerEvents2.get(i));
			if (compareMarker != 0) {
				return compareMarker;
			}
		}
		return 0;
	}
	
	/**
	 * Whether each marker of this key covers the corresponding marker of the given key.
	 */
	public boolean $cover(final HBMsKey that) {
		final int markerSize = this.markers.size();
		// A key with fewer markers can still cover a longer one, since only the first markerSize
		// extra markers of that key are checked.
		if (markerSize > that.markers.size()) {
			return false;
		}
		
		if (!this.marker.$cover(that.marker)) {
			return false;
		}
		for (int i = 0; i < markerSize; i++) {
			if (!this.markers.get(i).$cover(that.markers.get(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Slot 0 holds the result for the first marker and slot i + 1 the result for markers[i]. For
	 * example, two extra markers give an array of length 3. key must have at least as many extra
	 * markers as this key.
	 */
	public IntStack[] $covered(final HBMsKey key) {
		final int size = this.markers.size();
		final List<EventMarker> markers = key.markers;
		final IntStack[] plainStacks = new IntStack[size + 1];
		plainStacks[0] = this.marker.$covered(key.marker);
		for (int i = 0; i < size; i++) {
			plainStacks[i + 1] = this.markers.get(i).$covered(markers.get(i));
		}
		return plainStacks;
	}
	
}
