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
        page.nextPage();
        assertArrayEquals(new String[] {"c"}, page.toArray(new String[0]));
    }
}
