/*
 * Builds a BitStructStore from the property context that PropertyBuilder derives from a @BitStruct
 * interface. That context sits in a minimal GeneratorResult whose generator is never needed.
 * Fields are read and written by slot indexes taken from size2 of each property. The tests check
 * that defaults land in the packed bits, that a write to one field leaves its neighbours intact in
 * both byte orders, and that values are cut to the field width. They also check that fields
 * crossing nine bytes round-trip and that a zero width is refused when the builder is made.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.anno.struct.DefaultValue;
import com.eltabex.eva.anno.struct.FieldSeq;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Bit layout and store of a bit struct, below the generated class: the layout is built by
 * PropertyBuilder, values go through BitStructStore.
 */
public class BitStructStoreTest {

    @BitStruct
    public interface Packed {
        @Bits(3) @FieldSeq(1) @DefaultValue("5") int getA();
        @Bits(5) @FieldSeq(2) @DefaultValue("17") int getB();
        @Bits(7) @FieldSeq(3) @DefaultValue("100") int getC();
        @Bits(13) @FieldSeq(4) @DefaultValue("4321") int getD();
    }

    @BitStruct(order = ByteOrder.Order.LITTLE_ENDIAN)
    public interface PackedLE {
        @Bits(3) @FieldSeq(1) int getA();
        @Bits(5) @FieldSeq(2) int getB();
        @Bits(7) @FieldSeq(3) int getC();
        @Bits(13) @FieldSeq(4) int getD();
        @Bits(64) @FieldSeq(5) long getE();
    }

    private static <T> BitStructStore<T> storeOf(Class<T> type) {
        final PropertyContext<T> ctx = new PropertyBuilder<T>(type).buildContext();
        // Properties and initializer both come from one context; generator() throws, so building
        // the store must not need it.
        final GeneratorResult<T> layout = new GeneratorResult<T>() {
            public PropertyProfile<T> properties() { return ctx.getProperties(); }
            public PropertyGenerator<T> generator() { throw new UnsupportedOperationException(); }
            public PropertyContext<T> initializer() { return ctx; }
            public Class type() { return type; }
        };
        return new BitStructStore<T>(layout);
    }

    private static int idx(BitStructStore<?> s, String name) {
        // size2() gives the slot index that getInt and setInt take.
        return s.properties.getByName(name).size2();
    }

    @Test
    public void defaultsArePackedIntoTheLayoutBits() {
        BitStructStore<Packed> s = storeOf(Packed.class);
        // 28 bits round up to 4 whole bytes.
        assertEquals(4, s.properties.bytes()); // 3+5+7+13 = 28 bits
        assertEquals(5, s.getInt(idx(s, "a")));
        assertEquals(17, s.getInt(idx(s, "b")));
        assertEquals(100, s.getInt(idx(s, "c")));
        assertEquals(4321, s.getInt(idx(s, "d")));
    }

    @Test
    public void oddWidthFieldsKeepTheirNeighbours() {
        for (Class<?> type : new Class<?>[]{Packed.class, PackedLE.class}) {
            BitStructStore<?> s = storeOf(type);
            int a = idx(s, "a"), b = idx(s, "b"), c = idx(s, "c"), d = idx(s, "d");
            // Alternating all-ones and zero values make any write that leaks into a neighbouring
            // field show in the final asserts.
            s.setInt(a, 0);
            s.setInt(b, 31);
            s.setInt(c, 0);
            s.setInt(d, 8191);
            s.setInt(a, 7);
            s.setInt(c, 127);
            s.setInt(b, 0);
            assertEquals(type.getName(), 7, s.getInt(a));
            assertEquals(0, s.getInt(b));
            assertEquals(127, s.getInt(c));
            assertEquals(8191, s.getInt(d));
            // a value wider than the field is cut to its bits
            s.setInt(b, 0x25);
            assertEquals(5, s.getInt(b));
            assertEquals(7, s.getInt(a));
            assertEquals(127, s.getInt(c));
        }
    }

    @Test
    public void fieldSpanningNineBytesRoundTrips() {
        // a to d take 28 bits, so the 64-bit e runs from bit 28 to bit 91, across bytes 3 to 11,
        // nine bytes; its top bit is set as well.
        BitStructStore<PackedLE> s = storeOf(PackedLE.class);
        int d = idx(s, "d"), e = idx(s, "e");
        s.setInt(d, 8191);
        s.setLong(e, 0x8123456789ABCDEFL);
        assertEquals(0x8123456789ABCDEFL, s.getLong(e));
        assertEquals(8191, s.getInt(d));
    }

    @BitStruct(order = ByteOrder.Order.LITTLE_ENDIAN)
    public interface Narrow {
        @Bits(6) @FieldSeq(1) int getA();
        @Bits(60) @FieldSeq(2) long getB();
    }

    @Test
    public void narrowLongSpanningNineBytesRoundTrips() {
        // The 6-bit a pushes the 60-bit b to bits 6 to 65, across bytes 0 to 8, nine bytes.
        BitStructStore<Narrow> s = storeOf(Narrow.class);
        int a = idx(s, "a"), b = idx(s, "b");
        s.setInt(a, 63);
        s.setLong(b, 0x0FEDCBA987654321L);
        assertEquals(0x0FEDCBA987654321L, s.getLong(b));
        assertEquals(63, s.getInt(a));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nonPositiveBitsAreRejected() {
        // The constructor alone must throw; buildContext is never reached.
        new PropertyBuilder<Bad>(Bad.class);
    }

    @BitStruct
    public interface Bad {
        @Bits(0) int getA();
    }
}
