/*
 * Wraps an EventMarker so it can serve as a hash or sort key whose hash, equality and ordering
 * come from the marker's fuzzy operations rather than its own equals. The fuzzy hash is read once
 * at construction, and a null marker gets hash 0. The coverage checks pass straight through to the
 * marker's $cover and $covered.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.IMP)
public class FuzzyMarkerKey implements Comparable {
    protected final EventMarker marker;
    protected final int fuzzyHashCode;

    public FuzzyMarkerKey(EventMarker marker) {
        this.marker = marker;
        // The hash is cached, so a marker whose $fuzzyHashCode changes after construction would
        // leave the key in the wrong hash bucket.
        this.fuzzyHashCode = marker == null ? 0 : marker.$fuzzyHashCode();
    }

    @Override
    public int hashCode() {
        return this.fuzzyHashCode;
    }

    public int fuzzyHashCode() {
        return this.fuzzyHashCode;
    }

    @Override
    public boolean equals(Object anObject) {
        // The argument is cast, so it must be a FuzzyMarkerKey.
        return this.fuzzyEquals((FuzzyMarkerKey)anObject);
    }

    public boolean fuzzyEquals(FuzzyMarkerKey other) {
        if (other == this) {
            return true;
        } else {
            EventMarker otherMarker = other.marker;
            // The same marker object, or two null markers, counts as equal without consulting the
            // marker.
            if (this.marker == otherMarker) {
                return true;
            } else if (this.marker == null || this.fuzzyHashCode != other.fuzzyHashCode) {
                return false;
            } else if (!this.marker.$fuzzyEquals(otherMarker)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        return this.fuzzyCompare((FuzzyMarkerKey)o);
    }

    public int fuzzyCompare(FuzzyMarkerKey other) {
        if (other == this) {
            return 0;
        } else {
            EventMarker otherMarker = other.marker;
            // Identical markers, including two nulls, compare as 0; otherwise the order is
            // whatever $fuzzyCompareTo returns.
            if (this.marker == otherMarker) {
                return 0;
            } else {
                return this.marker.$fuzzyCompareTo(otherMarker);
            }
        }
    }

    /**
     * True when this key's marker covers the given key's marker, as decided by $cover.
     */
    public boolean covers(FuzzyMarkerKey small) {
        return this.marker.$cover(small.marker);
    }

    /**
     * Returns the IntStack that $covered computes for this marker against the larger key's marker.
     */
    public IntStack coveredBy(FuzzyMarkerKey large) {
        return this.marker.$covered(large.marker);
    }
}
