package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class WeakValueHashMapTest {

    @Test
    public void valuesAddedByPutAllAreReadBack() {
        WeakValueHashMap map = new WeakValueHashMap();
        String value = "one";
        map.putAll(Collections.singletonMap("k", value));
        assertSame(value, map.get("k"));
    }
}
