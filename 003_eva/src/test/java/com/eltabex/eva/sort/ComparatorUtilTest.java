/*
 * Checks that ComparatorUtil.getCachedComparator returns one shared instance per comparator class
 * and that it orders as that class does. ByLength orders strings by length.
 */
package com.eltabex.eva.sort;

import static org.junit.Assert.*;

import java.util.Comparator;

import org.junit.Test;

public class ComparatorUtilTest {

    public static class ByLength implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            return Integer.compare(a.length(), b.length());
        }
    }

    @Test
    public void cachedComparatorIsBuiltOnceAndUsed() {
        Comparator c1 = ComparatorUtil.getCachedComparator(ByLength.class);
        Comparator c2 = ComparatorUtil.getCachedComparator(ByLength.class);
        assertSame(c1, c2);
        assertTrue(c1.compare("ab", "abc") < 0);
    }
}
