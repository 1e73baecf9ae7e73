package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RangeSetTest {

    private static RangeSet of(int... bounds) {
        RangeSet set = new RangeSet();
        for (int i = 0; i < bounds.length; i += 2) {
            set.add(new MutableRange(bounds[i], bounds[i + 1]));
        }
        return set;
    }

    private static String text(RangeSet set) {
        StringBuilder sb = new StringBuilder();
        for (MutableRange r : set) {
            sb.append('[').append(r.start()).append(',').append(r.end()).append(')');
        }
        return sb.toString();
    }

    /** Setting a position inside a range leaves the set as it is. */
    @Test
    public void setInsideARangeAddsNoRange() {
        RangeSet set = of(2, 6);
        set.set(4);
        assertEquals("[2,6)", text(set));
        set.set(6);
        assertEquals("[2,7)", text(set));
    }

    /** A slice lying in a gap is empty; one across the gap holds the trimmed ranges. */
    @Test
    public void sliceOfAGapIsEmpty() {
        RangeSet set = of(0, 3, 5, 8);
        assertEquals("", text(set.slice(new Range(3, 5))));
        assertEquals("[2,3)[5,6)", text(set.slice(new Range(2, 6))));
    }

    /** A window starting inside a range reports only the uncovered parts as gaps. */
    @Test
    public void gapsOfAWindowStartingInsideARange() {
        RangeSet set = of(2, 6, 8, 10);
        assertEquals("[6,8)[10,12)", text(set.gaps(new MutableRange(4, 12))));
        assertEquals("", text(set.gaps(new MutableRange(3, 5))));
    }
}
