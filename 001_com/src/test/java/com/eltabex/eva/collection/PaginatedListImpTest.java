/*
 * Tests PaginatedListImp over a, b, c built with 2 as its first argument: toArray with a
 * zero-length array on a later page, and add and addAll on a full first page.
 */
package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PaginatedListImpTest {

    @Test
    public void toArrayWithAnEmptyArrayReturnsThePage() {
        PaginatedListImp<String> page =
                new PaginatedListImp<>(2, true, new ArrayList<>(Arrays.asList("a", "b", "c")));
        // The next page holds only "c", so toArray must return a new one-element array.
        page.nextPage();
        assertArrayEquals(new String[] {"c"}, page.toArray(new String[0]));
    }

    @Test
    public void addOnAFullPageShowsTheElementAsItsLast() {
        PaginatedListImp<String> page =
                new PaginatedListImp<>(2, false, new ArrayList<>(Arrays.asList("a", "b", "c")));
        assertTrue(page.add("x"));
        assertArrayEquals(new Object[] {"a", "x"}, page.toArray());
        assertTrue(page.addAll(Arrays.asList("y")));
        assertArrayEquals(new Object[] {"a", "y"}, page.toArray());
    }
}
