/*
 * Serializes the package's own ConcurrentHashMap to bytes in memory and reads it back, checking
 * that the copy keeps both entries and still accepts writes.
 */
package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ConcurrentHashMapTest {

    @Test
    @SuppressWarnings("unchecked")
    public void serializedCopyKeepsItsEntries() throws Exception {
        ConcurrentHashMap<String, Integer> map = new ConcurrentHashMap<String, Integer>();
        map.put("a", 1);
        map.put("b", 2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes it before toByteArray reads the bytes.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(map);
        }
        ConcurrentHashMap<String, Integer> copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (ConcurrentHashMap<String, Integer>) in.readObject();
        }
        assertEquals(2, copy.size());
        assertEquals(Integer.valueOf(1), copy.get("a"));
        // A null return shows "c" was absent, and the get after it proves the copy takes new
        // entries.
        assertNull(copy.put("c", 3));
        assertEquals(Integer.valueOf(3), copy.get("c"));
    }
}
