/*
 * Checks StructPtr and the pointer slots handled by PtrUtil.PTR_CREATER. One test writes two Point
 * structs into a 12-byte array through a pointer that advances and then steps back. The other two
 * store pointers into byte buffers with the setter t2 and read them back with the creator t1. They
 * expect the same object back, or null after null was stored. Point has an int field followed by a
 * short field, in @FieldSeq order.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.struct.FieldSeq;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.StructMapper;
import com.eltabex.eva.struct.defo.DefoStructMappers;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Needs the runtime class generator (impl.GeneratorFactory5 -> GeneratorDefiner).
 */
public class StructPtrTest {

    @Struct
    public interface Point {
        @FieldSeq(1) int getX();
        void setX(int x);
        @FieldSeq(2) short getY();
        void setY(short y);
    }

    @Test
    public void structWrittenThroughPointerReadsBack() {
        // Twelve bytes are used because the test writes two Points into them.
        byte[] data = new byte[12];
        StructPtr<Point> p = new StructPtr<Point>(Point.class, com.eltabex.eva.impl.StructStore.class,
                com.eltabex.eva.impl.BitStructStore.class, data);
        StructMapper<Point> mapper = DefoStructMappers.getMapper(Point.class);
        Point a = mapper.createStruct();
        a.setX(5);
        a.setY((short) -3);
        // Writes a at the current position and moves on. The second assign writes x = 6 at the new
        // position without moving, so deref reads the second Point and lastThenDeref steps back to
        // the first.
        p.assignThenNext(a);
        a.setX(6);
        p.assign(a);
        Point second = p.deref();
        Point first = p.lastThenDeref();
        assertEquals(5, first.getX());
        assertEquals((short) -3, first.getY());
        assertEquals(6, second.getX());
    }

    @Test
    public void nullAssignedOverAPointerReadsBackNull() {
        MonitoredBuf slot = MAByteBuffer.Wrap(new byte[8]);
        StructPtr<Point> p = new StructPtr<Point>(Point.class, com.eltabex.eva.impl.StructStore.class,
                com.eltabex.eva.impl.BitStructStore.class, new byte[12]);
        // Stores p in the slot's first PTR_SIZE bytes. Reading those bytes back must yield the
        // very same object.
        PtrUtil.PTR_CREATER.t2.set(slot, 0, PtrUtil.PTR_SIZE, p);
        assertSame(p, PtrUtil.PTR_CREATER.t1.create(slot, 0, PtrUtil.PTR_SIZE));
        PtrUtil.PTR_CREATER.t2.set(slot, 0, PtrUtil.PTR_SIZE, null);
        assertNull(PtrUtil.PTR_CREATER.t1.create(slot, 0, PtrUtil.PTR_SIZE));
    }

    @Test
    public void manyPointersEachReadBackTheirOwn() {
        // Enough pointers that some share an identity hash.
        final int n = 300000;
        // Each of the n pointers gets its own 4-byte slot at offset 4 * i. For example, pointer 2
        // occupies bytes 8 to 11.
        MonitoredBuf slots = MAByteBuffer.Wrap(new byte[4 * n]);
        MonitoredBuf data = MAByteBuffer.Wrap(new byte[4]);
        List<IntPtr> ptrs = new ArrayList<IntPtr>();
        for (int i = 0; i < n; i++) {
            ptrs.add(new IntPtr(data));
            PtrUtil.PTR_CREATER.t2.set(slots, 4 * i, 4, ptrs.get(i));
        }
        for (int i = 0; i < n; i++) {
            // assertSame requires slots whose pointers share an identity hash to still return
            // their own pointer.
            assertSame(ptrs.get(i), PtrUtil.PTR_CREATER.t1.create(slots, 4 * i, 4));
        }
    }
}
