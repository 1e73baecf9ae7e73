/*
 * Checks ByteFilters.getFilter over rows faked with a dynamic proxy of ArrayInf that answers only
 * getByte. The tester row carries the condition value at the same slot index as the data rows.
 * kept returns the values of the passing rows in column order.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

public class ByteFiltersTest {

    /** A row whose byte slots hold the given values. */
    private static ArrayInf<?> row(byte... values) {
        return (ArrayInf<?>) Proxy.newProxyInstance(ArrayInf.class.getClassLoader(), new Class<?>[] { ArrayInf.class },
                (proxy, m, args) -> {
                    if (m.getName().equals("getByte")) {
                        // Any other method throws, so the filter may read only bytes by index.
                        return values[(Integer) args[0]];
                    }
                    throw new UnsupportedOperationException(m.getName());
                });
    }

    private static List<Byte> kept(OP op, int index, byte condition, byte... column) {
        // Arrays of index + 1 bytes make the tested slot exist; every other slot stays zero.
        byte[] testerValues = new byte[index + 1];
        testerValues[index] = condition;
        ArrayInf<?> tester = row(testerValues);
        ArrayInfFilter filter = ByteFilters.getFilter(op, index);
        List<Byte> kept = new ArrayList<>();
        for (byte v : column) {
            byte[] values = new byte[index + 1];
            values[index] = v;
            if (filter.filter(tester, row(values))) {
                kept.add(v);
            }
        }
        return kept;
    }

    @Test
    public void filterForAConditionKeepsTheMatchingRows() {
        byte[] column = { 1, 5, 3, 7, 5 };
        assertEquals(List.of((byte) 5, (byte) 5), kept(OP.EQUAL, 2, (byte) 5, column));
        assertEquals(List.of((byte) 7), kept(OP.GREATER, 2, (byte) 5, column));
        assertEquals(List.of((byte) 1, (byte) 3), kept(OP.LESS, 2, (byte) 5, column));
        // Index 6 shows the slot index is honoured; >= 5 keeps 5, 7 and the second 5.
        assertEquals(List.of((byte) 5, (byte) 7, (byte) 5), kept(OP.GREATER_OR_EQUAL, 6, (byte) 5, column));
    }

    @Test(expected = IllegalArgumentException.class)
    public void operatorWithoutByteFilterIsRejected() {
        // LIKE has no byte filter, so getFilter throws IllegalArgumentException.
        ByteFilters.getFilter(OP.LIKE, 0);
    }
}
