/*
 * Exercises the byte buffer kinds: the growing heap buffer, the fixed heap buffer, the
 * copy-on-write wrapper and MAByteBuffer. Covers buffer-wide and per-call byte order, growth and
 * what it keeps, the bounds of wrapped ranges and slices after Clear, and reads and writes that
 * leave the position alone. Glimpse offsets here are relative to the current position, as the
 * asserts show.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.buf.monitor.MonitoredBuf;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.ByteOrder;

import static org.junit.Assert.*;

public class ByteBufTest {

    /** Values written in either byte order read back the same, also after the buffer has grown. */
    @Test
    public void growingBufferKeepsValuesInBothOrders() {
        // Capacity 8 is far below the 280 bytes written below, so the loop forces repeated growth.
        ByteBuf buf = DHeapByteBuf.Allocate(8);
        buf.Order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 20; i++) {
            buf.PutInt(0x01020304 + i);
            // The BIG_ENDIAN argument overrides the buffer's little-endian order for this call
            // only, and reading must pass the same order.
            buf.PutLong(0x1122334455667788L + i, ByteOrder.BIG_ENDIAN);
            buf.PutShort((short) (-i));
        }
        assertTrue(buf.Array().length > 8);
        buf.Flip();
        // Each round writes 4 + 8 + 2 = 14 bytes, and 20 rounds give 280.
        assertEquals(20 * 14, buf.Remaining());
        // 0x01020304 was written little-endian, so its first byte is the low byte 0x04.
        assertEquals(0x04, buf.Glimpse(0));
        for (int i = 0; i < 20; i++) {
            assertEquals(0x01020304 + i, buf.GetInt());
            assertEquals(0x1122334455667788L + i, buf.GetLong(ByteOrder.BIG_ENDIAN));
            assertEquals((short) (-i), buf.GetShort());
        }
        assertFalse(buf.HasRemaining());
    }

    @Test
    public void byteOrderDecidesByteLayout() {
        ByteBuf buf = HeapByteBuf.Allocate(8);
        buf.PutInt(0x0A0B0C0D).PutInt(0x0A0B0C0D, ByteOrder.LITTLE_ENDIAN);
        assertArrayEquals(new byte[]{0x0A, 0x0B, 0x0C, 0x0D, 0x0D, 0x0C, 0x0B, 0x0A}, buf.Array());
        // After two puts the position is 8, so -8 looks at offset 0. The big-endian bytes 0A 0B 0C
        // 0D read little-endian give 0x0D0C0B0A.
        assertEquals(0x0D0C0B0A, buf.Order(ByteOrder.LITTLE_ENDIAN).GlimpseInt(-8));
    }

    @Test
    public void copyOnWriteLeavesSourceUnchanged() {
        byte[] source = {1, 2, 3, 4, 5, 6, 7, 8};
        MonitoredBuf cow = COWByteBuf.Wrap(source);
        assertFalse(cow.Modified());
        // ReplaceInt writes at offset 2 without moving the position. PutChar then fills bytes 0–1
        // and leaves the position at 2, which is why GlimpseChar(-2) finds 'x' and GlimpseInt(0)
        // finds the replaced int.
        cow.ReplaceInt(2, 0x7F7F7F7F);
        cow.PutChar('x');
        assertTrue(cow.Modified());
        // The wrapped array keeps its bytes even though the buffer reports Modified.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, source);
        assertEquals('x', cow.GlimpseChar(-2));
        assertEquals(0x7F7F7F7F, cow.GlimpseInt(0));
    }

    @Test
    public void sharedBufferWritesThrough() {
        byte[] source = new byte[4];
        MAByteBuffer.Wrap(source).Order(ByteOrder.LITTLE_ENDIAN).PutShort((short) 0x0102);
        // Little-endian puts the low byte 2 first, and the change appears in source, so this
        // buffer writes into the wrapped array.
        assertArrayEquals(new byte[]{2, 1, 0, 0}, source);
    }

    @Test(expected = IllegalArgumentException.class)
    public void positionPastLimitIsRejected() {
        // A position of 3 is past the limit of 2 and must be refused.
        MAByteBuffer.Allocate(4).Limit(2).Position(3);
    }

    /** A buffer over part of an array stays inside that part after Clear. */
    @Test
    public void wrappedRangeKeepsItsCapacity() {
        // The buffer covers offset 2, length 4 of an 8-byte array, so Clear must restore 4
        // remaining, not 8 or 6.
        ByteBuf buf = HeapByteBuf.Wrap(new byte[8], 2, 4);
        assertEquals(4, buf.Capacity());
        assertEquals(4, buf.Clear().Remaining());
    }

    /** A slice taken at a nonzero position keeps its length after Clear. */
    @Test
    public void sliceKeepsItsCapacity() {
        // Position 3 in 8 bytes leaves 5, which becomes the slice's capacity.
        ByteBuf slice = MAByteBuffer.Wrap(new byte[8]).Position(3).Slice();
        assertEquals(5, slice.Capacity());
        assertEquals(5, slice.Clear().Remaining());
    }

    /** Bytes written past the first grown size, after Clear, survive the next growth. */
    @Test
    public void growingAfterClearKeepsAllBytes() {
        ByteBuf buf = DHeapByteBuf.Allocate(8);
        for (int i = 0; i < 12; i++) buf.Put((byte) i);
        // After 12 puts the buffer has grown past 8; Clear makes its grown size n available again.
        buf.Clear();
        int n = buf.Remaining();
        // Writing n + 1 bytes forces a second growth, which must keep all n bytes written since
        // Clear.
        for (int i = 0; i < n + 1; i++) buf.Put((byte) (100 + i));
        buf.Flip();
        for (int i = 0; i < n + 1; i++) assertEquals((byte) (100 + i), buf.Get());
    }

    /** Replace from a stream writes the bytes and leaves the position alone. */
    @Test
    public void replaceFromStreamKeepsPosition() throws Exception {
        ByteBuf buf = HeapByteBuf.Allocate(4);
        // Four stream bytes fill capacity 4. The position stays 0, so GetInt reads them in the
        // default big-endian order as 0x01020304.
        buf.Replace(new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        assertEquals(0, buf.Position());
        assertEquals(0x01020304, buf.GetInt());
    }
}
