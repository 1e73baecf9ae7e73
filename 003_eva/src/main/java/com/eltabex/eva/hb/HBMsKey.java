/*
 * Key made of one primary EventMarker plus a list of further markers, hashed, compared and ordered
 * through the markers' fuzzy operations. The first marker added becomes the primary, and later
 * ones join the list. The hash is computed once, on first use, and then cached; after that
 * addEventMarker throws. $cover and $covered apply the markers' own cover checks pair by pair
 * against another key.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;

import java.util.Collections;
import java.util.List;

/**
 * For hashing bean by matching.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class HBMsKey implements Comparable<HBMsKey> {

    /**
     * Marker for marking marked object.
     */
    protected EventMarker marker;

    /**
     * Markers after the primary. It starts as Collections.emptyList and is reassigned to what
     * CollectionsEx.tryAdd returns.
     */
    protected List<EventMarker> markers = Collections.emptyList();

    protected int fuzzyHashCode;

    private boolean hashed;

    /**
     * Seeds with the list size times 31 plus the primary's hash, then folds in each listed marker.
     * With two listed markers, r = 2 * 31 + h0, then r * 31 + h1, then r * 31 + h2. The primary
     * must already be set.
     */
    private void computeFuzzyHash() {
        if (!hashed) {
            hashed = true;
            final int l = markers.size();
            int r = l * 31 + marker.$fuzzyHashCode();
            for (int i = 0; i < l; i++) {
                r = r * 31 + markers.get(i).$fuzzyHashCode();
            }
            this.fuzzyHashCode = r;
        }
    }

    public void addEventMarker(EventMarker marker) {
        if (hashed) {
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
        return this.fuzzyHashCode;
    }

    public int fuzzyHashCode() {
        computeFuzzyHash();
        return this.fuzzyHashCode;
    }

    @Override
    public boolean equals(Object o) {
        // Subclass keys pass this test and are compared here by markers only.
        if (!(o instanceof HBMsKey)) {
            return false;
        }
        return this.fuzzyEquals((HBMsKey) o);
    }

    public boolean fuzzyEquals(HBMsKey k2) {
        if (this.fuzzyHashCode() != k2.fuzzyHashCode()) {
            return false;
        } else {
            final int l = this.markers.size();
            List<EventMarker> bm = k2.markers;
            if (l != bm.size()) {
                return false;
            }
            EventMarker em = k2.marker;
            if (!this.marker.$fuzzyEquals(em)) {
                return false;
            }
            for (int i = 0; i < l; i++) {
                if (!this.markers.get(i).$fuzzyEquals(bm.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public int compareTo(HBMsKey o) {
        return this.fuzzyCompareTo(o);
    }

    public int fuzzyCompareTo(HBMsKey k2) {
        final int l1 = this.markers.size();
        List<EventMarker> bm = k2.markers;
        final int l2 = bm.size();
        // Keys with more listed markers order after those with fewer, before any marker is
        // compared.
        if (l1 > l2) {
            return 1;
        } else if (l1 < l2) {
            return -1;
        }
        int r;
        r = this.marker.$fuzzyCompareTo(k2.marker);
        if (r != 0) {
            return r;
        }
        for (int i = 0; i < l1; i++) {
            r = this.markers.get(i).$fuzzyCompareTo(bm.get(i));
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    /**
     * A key with fewer listed markers can cover one with more, since only k2's first l listed
     * markers are checked.
     */
    public boolean $cover(HBMsKey k2) {
        final int l = this.markers.size();
        List<EventMarker> bm = k2.markers;
        if (l > bm.size()) {
            return false;
        }
        EventMarker em = k2.marker;
        if (!this.marker.$cover(em)) {
            return false;
        }
        for (int i = 0; i < l; i++) {
            if (!this.markers.get(i).$cover(bm.get(i))) {
                return false;
            }
        }
        return true;
    }

    public IntStack[] $covered(HBMsKey k2) {
        final int l = this.markers.size();
        List<EventMarker> bm = k2.markers;
        // Slot 0 holds the primary's result and slot i + 1 that of listed marker i. k2 needs at
        // least l listed markers, because bm.get(i) is read for each one.
        IntStack[] r = new IntStack[l + 1];
        EventMarker em = k2.marker;
        r[0] = this.marker.$covered(em);
        for (int i = 0; i < l; i++) {
            r[i + 1] = this.markers.get(i).$covered(bm.get(i));
        }
        return r;
    }
}
