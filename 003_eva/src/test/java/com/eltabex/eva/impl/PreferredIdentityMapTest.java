/*
 * Checks that a PreferredIdentityMap built from a HashMap survives Java serialization: it is
 * written to an in-memory byte array, read back, and must still be a PreferredIdentityMap.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PreferredIdentityMapTest {

    @Test
    public void mapBuiltFromAHashMapSerializes() throws Exception {
        Map<String, String> defaults = new HashMap<>();
        defaults.put("a", "1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // writeObject throws NotSerializableException when anything reachable from the map
            // cannot be serialized, so that kind of failure shows up here.
            out.writeObject(new PreferredIdentityMap<String, String>(defaults));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertTrue(in.readObject() instanceof PreferredIdentityMap);
        }
    }
}
