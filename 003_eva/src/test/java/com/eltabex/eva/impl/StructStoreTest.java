/*
 * Builds a store for a struct interface by hand and checks several things: reading and writing
 * fields by index, a default value, the size limit on strings, and that a non-accessor method adds
 * no bytes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.struct.Bytes;
import com.eltabex.eva.anno.struct.DefaultValue;
import com.eltabex.eva.anno.struct.FieldSeq;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.ptr.IntPtr;
import com.eltabex.eva.ptr.ShortPtr;
import com.eltabex.eva.struct.StructUtil;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Byte layout and store of a struct, below the generated class: the layout is built by
 * PropertyBinder, values go through StructStore, and typed pointers walk the same bytes.
 */
public class StructStoreTest {

    @Struct
    public interface Rec {
        @FieldSeq(1) int getId();
        void setId(int id);
        @FieldSeq(2) short getKind();
        void setKind(short kind);
        @FieldSeq(3) @Bytes(4) String getCode();
        void setCode(String code);
        @FieldSeq(4) @DefaultValue("7") long getStamp();
        void setStamp(long stamp);
    }

    @Struct
    public interface Job {
        @FieldSeq(1) int getId();
        void setId(int id);
        void run();
    }

    /**
     * Builds a StructStore without a generator. PropertyBinder builds the layout, and an anonymous
     * PropertyProxy exposes it. The store then wraps the layout's buffer together with the struct
     * objects made for that buffer. generator() throws, so any store path that needs a generator
     * fails here.
     */
    private static <T> StructStore<T> storeOf(Class<T> type) {
        final StructPropertyStore<T> sps = new PropertyBinder<T>(type, StructStore.class, BitStructStore.class).buildStructProperties();
        final PropertyProxy<T> proxy = new PropertyProxy<T>() {
            public StructProperties<T> properties() { return sps.getProperties(); }
            public ProxyGenerator<T> generator() { throw new UnsupportedOperationException(); }
            public StructPropertyStore<T> initializer() { return sps; }
            public Class type() { return type; }
        };
        MonitoredBuf buf = sps.getPropertiesStoreBuf();
        return new StructStore<T>(proxy, buf, sps.createStructObjects(buf));
    }

    /**
     * Maps a property name to the index that the typed get and set calls take, using size2() of
     * the property found by that name.
     */
    private static int idx(StructStore<?> s, String name) {
        return s.properties.getByName(name).size2();
    }

    @Test
    public void structWrittenThroughPointerReadsBack() {
        StructStore<Rec> s = storeOf(Rec.class);
        assertEquals(18, s.properties.bytes()); // 4 + 2 + 4 + 8
        assertEquals(7L, s.getLongField(idx(s, "stamp")));

        MonitoredBuf buf = s.$getBuffer();
        IntPtr id = new IntPtr(buf);
        id.assign(0x01020304);
        // id.next() moves past the four id bytes, so the short written here lands where the store
        // reads kind.
        new ShortPtr(id.next()).assign((short) -2);
        assertEquals(0x01020304, s.getIntField(idx(s, "id")));
        assertEquals((short) -2, s.getShortField(idx(s, "kind")));

        s.setIntField(idx(s, "id"), 99);
        s.setString(idx(s, "code"), "ab");
        assertEquals(99, new IntPtr(buf).deref());
        // code starts at byte 6, after four bytes of id and two of kind, so its first character is
        // found there.
        assertEquals('a', buf.Glimpse(6));
        // Writing id and code leaves the stamp default of 7 in place.
        assertEquals(7L, s.getLongField(idx(s, "stamp")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void stringLongerThanItsBytesIsRejected() {
        StructStore<Rec> s = storeOf(Rec.class);
        // Five characters do not fit in the four bytes that @Bytes(4) gives code.
        s.setString(idx(s, "code"), "abcde");
    }

    @Test
    public void methodWithAThreeLetterNameIsNotCountedInTheSize() {
        // Only the int id counts, so run() adds nothing to the four bytes.
        assertEquals(4, StructUtil.getTotalBytes(Job.class));
    }
}
