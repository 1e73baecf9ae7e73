/*
 * Wraps a ResettableBytes pair as a positioned byte buffer with ByteBuffer-style position, limit,
 * flip and compact rules, over the range from offset to offset + len of its arrays. Value reads
 * (Get, Glimpse, equals, hashCode, toByteBuffer) take bytes from the secondary array, while Put,
 * Replace, Compact and stream fills write to the primary array. Modification status is queried and
 * reset through the monitor. Each Get or Put is a Glimpse or Replace at shift 0 followed by
 * advancing pos, so bounds are checked before the position moves. Multi-byte values use the
 * littleEndian flag unless a ByteOrder is passed, and Slice and the copy methods build new
 * instances over the same range.
 */
package com.eltabex.eva.buf.monitor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.impl.ResettableBytes;
import com.eltabex.eva.util.Copyable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This is a class to monitor whether the bytes in this buffer is changed.
 * <p>
 * Reads go to the secondary bytes of the given {@link ResettableBytes} object,
 * writes go to its primary bytes.
 * <p>
 * Use {@link #Modified()} to query for modifications.<br>
 * Use {@link #Monitor()} to get the monitor.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class MonitoredBuf implements ByteBuf, Copyable<MonitoredBuf> {

    /**
     * Holds both arrays: reads index its secondary bytes and writes index its primary bytes,
     * always at offset plus a relative index.
     */
    private final ResettableBytes monitor;
    /**
     * Capacity in bytes, counted from offset; it is the upper bound that Limit accepts.
     */
    private final int len;
    /**
     * Absolute array index that relative index 0 maps to, in both the primary and the secondary
     * array.
     */
    private final int offset;
    /**
     * Relative cursor; the Position and Limit setters keep 0 <= pos <= limit <= len.
     */
    private int pos;
    /**
     * Relative end of the readable or writable bytes; shrinking it with Limit pulls pos down as
     * well.
     */
    private int limit;
    /**
     * False until Order is given LITTLE_ENDIAN, so a new buffer reads and writes big-endian by
     * default.
     */
    private boolean littleEndian;

    /**
     * Query whether the bytes in this buffer are modified.
     *
     * @return Whether the bytes in this buffer are modified.
     */
    public boolean Modified() {
        // Delegates to the monitor; this buffer keeps no modification flag of its own.
        return monitor.needsReset();
    }

    /**
     * Resets the modification state of the monitor.
     *
     * @param set Passed on to the monitor's reset.
     * @return This buffer
     */
    public MonitoredBuf Modified(boolean set) {
        // The flag goes to the monitor unchanged, and ResettableBytes decides what it selects.
        monitor.$reset(set);
        return this;
    }

    /**
     * Access the bytes in this buffer. This is different from the
     * {@link #Array()} method since this returns the base(secondary) version
     * and {@link #Array()} returns the primary one.
     *
     * @return The array should be glimpsed, note you should only glimpse but not
     *         modify this array.
     */
    public byte[] GlimpseArray() {
        // Returns the monitor's whole secondary array, not just this range, so index it from
        // ArrayOffset() plus Position(), as equals does.
        return monitor.getSecondaryBytes();
    }

    @Override
    public MonitoredBuf Slice() {
        // The slice begins at this buffer's current absolute position and its initial limit equals
        // Remaining(). Example: offset 2, pos 3, limit 8 gives offset 5, end 10, limit 5. The byte
        // order is carried over because the constructor leaves it big-endian.
        return new MonitoredBuf(monitor, offset + pos, offset + limit).Order(Order());
    }

    @Override
    public ByteOrder Order() {
        return littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    @Override
    public MonitoredBuf Order(ByteOrder bo) {
        if (bo != null) {
            // Any non-null order other than LITTLE_ENDIAN selects big-endian.
            littleEndian = ((bo == ByteOrder.LITTLE_ENDIAN));
            return this;
        }
        throw new IllegalArgumentException("[mUlMf1001]null parameter.");
    }

    @Override
    public int ArrayOffset() {
        // Slice passes offset + pos, so the offsets of nested slices accumulate.
        return offset;
    }

    @Override
    public int Capacity() {
        return len;
    }

    @Override
    public int Position() {
        return pos;
    }

    @Override
    public int PositionOffset() {
        return offset + pos;
    }

    @Override
    public MonitoredBuf Position(int posi) {
        // The bound is limit, not capacity: with limit 5, Position(5) is allowed and Position(6)
        // throws.
        if (posi > limit || posi < 0) {
            throw new IllegalArgumentException("[mUlMf1002]" + posi +
                    " is not in the range of 0 to " + limit);
        }
        pos = posi;
        return this;
    }

    @Override
    public MonitoredBuf PositionShift(int shift) {
        // A negative shift moves backwards; Position does all the range checking.
        return Position(pos + shift);
    }

    @Override
    public int Limit() {
        return limit;
    }

    @Override
    public MonitoredBuf Limit(int lim) {
        // Checked against capacity, so with len 10 any value from 0 to 10 is accepted.
        if (lim > len || lim < 0) {
            throw new IllegalArgumentException("[mUlMf1003]" + lim +
                    " is not in the range of 0 to " + len);
        }
        limit = lim;
        // Keeps pos <= limit: with pos 7, Limit(4) leaves pos at 4.
        pos = (pos > limit) ? limit : pos;
        return this;
    }

    @Override
    public MonitoredBuf Clear() {
        pos = 0;
        limit = len;
        return this;
    }

    @Override
    public MonitoredBuf Flip() {
        // After writing 6 bytes from position 0, Flip gives limit 6 and pos 0, ready to read them
        // back.
        limit = pos;
        pos = 0;
        return this;
    }

    @Override
    public MonitoredBuf Compact() {
        // Moves the unread bytes pos..limit to the start of the range in the primary array, then
        // places pos after them for more writing. Example: pos 3 and limit 8 copy 5 bytes to
        // relative 0..4, leaving pos 5 and limit len. System.arraycopy handles the overlap because
        // source and destination are the same array.
        byte[] ba = monitor.getPrimaryBytes();

        System.arraycopy(ba, offset + pos, ba, offset, limit - pos);
        pos = limit - pos;
        limit = len;

        return this;
    }

    @Override
    public MonitoredBuf Rewind() {
        pos = 0;
        return this;
    }

    @Override
    public boolean HasRemaining() {
        return pos < limit;
    }

    @Override
    public int Remaining() {
        return limit - pos;
    }

    @Override
    public MonitoredBuf PositionItToRemain(int remain) {
        // Example: limit 10 and remain 3 give position 7; Position rejects a negative or too-large
        // result.
        return Position(limit - remain);
    }

    @Override
    public MonitoredBuf LimitItToRemain(int remain) {
        // Example: pos 4 and remain 6 give limit 10; Limit rejects a result above capacity.
        return Limit(pos + remain);
    }

    /**
     * Covers the whole array from offset 0; capacity is taken from the secondary array's length
     * alone.
     */
    public MonitoredBuf(ResettableBytes mon) {
        if (mon != null) {
            monitor = mon;
            len = mon.getSecondaryBytes().length;
            limit = len;
            offset = 0;
        } else {
            throw new IllegalArgumentException("[mUlMf1004]null parameter");
        }
    }

    /**
     * The third argument is an end index, not a length: capacity becomes len - offset, so (mon, 2,
     * 10) covers absolute indices 2 to 9 with capacity 8. Besides null, the checks are offset >= 0
     * and end <= the secondary array length.
     */
    public MonitoredBuf(ResettableBytes mon, int offset, int len) {
        if (mon == null) {
            throw new IllegalArgumentException("[mUlMf1005]null parameter");
        }
        if (offset < 0 || len > mon.getSecondaryBytes().length) {
            throw new IllegalArgumentException("[mUlMf1006]illegal parameter:offset=" + offset +
                    ",len=" + len + ",buf.length=" + mon.getSecondaryBytes().length);
        }
        this.offset = offset;
        monitor = mon;
        this.len = len - offset;
        limit = this.len;
    }

    @Override
    public MonitoredBuf Get(byte[] dst, int offset, int length) {
        // Glimpse checks bounds and copies before pos moves, so a failed read leaves the position
        // unchanged.
        Glimpse(0, dst, offset, length);
        pos += length;
        return this;
    }

    @Override
    public MonitoredBuf Get(ByteBuffer dst) {
        // Needs an array-backed ByteBuffer and fills dst from its position for dst.remaining()
        // bytes; dst's own position is not advanced here.
        return Get(dst.array(), dst.arrayOffset() + dst.position(), dst.remaining());
    }

    @Override
    public byte Get() {
        byte b = Glimpse(0);
        pos += 1;
        return b;
    }

    @Override
    public char GetChar() {
        // Reads two bytes as an unsigned 16-bit value in the buffer's order; for example, bytes FF
        // FF give char 65535.
        return (char) GetShort();
    }

    @Override
    public short GetShort() {
        // GlimpseShort(0) applies the stored littleEndian flag and checks that two bytes remain.
        short s = GlimpseShort(0);
        pos += 2;
        return s;
    }

    @Override
    public int GetInt() {
        int i = GlimpseInt(0);
        pos += 4;
        return i;
    }

    @Override
    public long GetLong() {
        long l = GlimpseLong(0);
        pos += 8;
        return l;
    }

    @Override
    public float GetFloat() {
        float f = GlimpseFloat(0);
        pos += 4;
        return f;
    }

    @Override
    public double GetDouble() {
        double d = GlimpseDouble(0);
        pos += 8;
        return d;
    }

    @Override
    public MonitoredBuf Get(byte[] dst) {
        return Get(dst, 0, dst.length);
    }

    @Override
    public MonitoredBuf Get(OutputStream out) throws IOException {
        // Writes every remaining byte to the stream, then consumes them all by moving pos to
        // limit; an IOException from the stream propagates before pos changes.
        Glimpse(0, out);
        pos = limit;
        return this;
    }

    @Override
    public MonitoredBuf Put(byte src) {
        // Replace checks pos < limit and writes to the primary array before pos advances.
        Replace(0, src);
        pos += 1;
        return this;
    }

    @Override
    public MonitoredBuf PutChar(char src) {
        return PutShort((short) src);
    }

    @Override
    public MonitoredBuf PutShort(short src) {
        // Writes in the buffer's order; if the bounds check fails, the exception leaves pos
        // unchanged.
        ReplaceShort(0, src);
        pos += 2;
        return this;
    }

    @Override
    public MonitoredBuf PutInt(int src) {
        ReplaceInt(0, src);
        pos += 4;
        return this;
    }

    @Override
    public MonitoredBuf PutLong(long src) {
        ReplaceLong(0, src);
        pos += 8;
        return this;
    }

    @Override
    public MonitoredBuf PutFloat(float src) {
        ReplaceFloat(0, src);
        pos += 4;
        return this;
    }

    @Override
    public MonitoredBuf PutDouble(double src) {
        ReplaceDouble(0, src);
        pos += 8;
        return this;
    }

    @Override
    public MonitoredBuf Put(InputStream in) throws IOException {
        // Makes a single read of at most Remaining() bytes into the primary array; a short read
        // advances pos only by what arrived.
        int n = in.read(monitor.getPrimaryBytes(), offset + pos, limit - pos);
        // read returns -1 at end of stream, which must not move pos backwards, and 0 when nothing
        // arrived.
        if (n > 0) {
            pos += n;
        }
        return this;
    }

    @Override
    public MonitoredBuf Put(ByteBuf src) {
        // Remaining is captured first because Replace moves src to its limit, after which
        // src.Remaining() would be 0.
        int size = src.Remaining();
        Replace(src);
        pos += size;
        return this;
    }

    @Override
    public MonitoredBuf Put(byte[] src, int offset, int length) {
        // checkBounds validates the source slice, and the next check rejects more bytes than
        // remain here, so neither array is touched on failure.
        checkBounds(offset, length, src.length);
        if (length > limit - pos) {
            throw new IllegalArgumentException("[mUlMf1007]BufferOverflowException");
        }
        // The parameter offset shadows the field: it indexes src, while this.offset is the base of
        // this buffer.
        System.arraycopy(src, offset, monitor.getPrimaryBytes(), this.offset + pos, length);
        pos += length;
        return this;
    }

    @Override
    public MonitoredBuf Put(ByteBuffer src) {
        // Only array-backed sources work; after the copy the source is marked fully consumed.
        Put(src.array(), src.arrayOffset() + src.position(), src.remaining());
        src.position(src.limit());
        return this;
    }

    @Override
    public MonitoredBuf Put(byte[] src) {
        return Put(src, 0, src.length);
    }

    @Override
    public byte[] Array() {
        // Returns the primary, write-side array as the monitor gives it; callers index it with
        // ArrayOffset().
        return monitor.getPrimaryBytes();
    }

    /**
     * Check that the specified {@code off} and {@code len} are valid
     * bounds with respect to {@code size}.
     *
     * @param off  the index into the source data
     * @param len  the number of units of data
     * @param size the length of the source data
     * @throws IllegalArgumentException if the specified indices are not valid
     */
    private static void checkBounds(int off, int len, int size) {
        // ORs the four values so the sign bit is set if any of them is negative, and an off + len
        // that overflows int also turns negative. Example: off 2, len 3 and size 4 give size -
        // (off + len) = -1, so it throws.
        if ((off | len | (off + len) | (size - (off + len))) < 0) {
            throw new IllegalArgumentException("[mUlMf1009]IndexOutOfBoundsException");
        }
    }

    @Override
    public byte Glimpse() {
        return Glimpse(0);
    }

    @Override
    public char GlimpseChar() {
        return GlimpseChar(0);
    }

    @Override
    public short GlimpseShort() {
        return GlimpseShort(0);
    }

    @Override
    public int GlimpseInt() {
        return GlimpseInt(0);
    }

    @Override
    public long GlimpseLong() {
        return GlimpseLong(0);
    }

    @Override
    public float GlimpseFloat() {
        return GlimpseFloat(0);
    }

    @Override
    public double GlimpseDouble() {
        return GlimpseDouble(0);
    }

    @Override
    public byte Glimpse(int shift) {
        // shift is relative to pos, and the result must lie below limit; for example, pos 4 and
        // limit 6 accept shift 0 and 1.
        shift += pos;
        if (shift >= limit) {
            throw new IllegalArgumentException("[mUlMf1010]Buffer underflow.");
        }
        return monitor.getSecondaryBytes()[offset + shift];
    }

    @Override
    public char GlimpseChar(int shift) {
        return (char) GlimpseShort(shift);
    }

    public short GlimpseShort(int shift, boolean LE) {
        // Checks on the relative index before offset is added, rejecting a value that would run
        // past limit.
        shift += pos;
        if (limit - shift < 2) {
            throw new IllegalArgumentException("[mUlMf1011]Buffer underflow.");
        }
        shift += offset;
        byte[] ba = monitor.getSecondaryBytes();
        if (LE) {
            // The high byte needs no mask because its sign bits fall above bit 15, where the short
            // cast drops them. Little-endian bytes 34 12 give 0x1234, and so do big-endian bytes
            // 12 34.
            return (short) ((ba[shift] & 0xFF) | (ba[shift + 1] << 8));
        } else {
            return (short) ((ba[shift] << 8) | (ba[shift + 1] & 0xFF));
        }
    }

    public int GlimpseInt(int shift, boolean LE) {
        shift += pos;
        if (limit - shift < 4) {
            throw new IllegalArgumentException("[mUlMf1012]Buffer underflow.");
        }
        shift += offset;
        byte[] ba = monitor.getSecondaryBytes();
        if (LE) {
            // Only the top byte skips the 0xFF mask, since shifting it by 24 pushes its sign
            // extension out of the int; the lower bytes are masked so their sign bits cannot spill
            // into higher bytes.
            return ((ba[shift] & 0xFF) |
                    ((ba[shift + 1] & 0xFF) << 8) |
                    ((ba[shift + 2] & 0xFF) << 16) |
                    (ba[shift + 3] << 24));
        } else {
            return ((ba[shift] << 24) |
                    ((ba[shift + 1] & 0xFF) << 16) |
                    ((ba[shift + 2] & 0xFF) << 8) |
                    (ba[shift + 3] & 0xFF));
        }
    }

    public long GlimpseLong(int shift, boolean LE) {
        shift += pos;
        if (limit - shift < 8) {
            throw new IllegalArgumentException("[mUlMf1013]Buffer underflow.");
        }
        shift += offset;
        byte[] ba = monitor.getSecondaryBytes();
        if (LE) {
            // Each byte is widened to long before shifting, so shifts of 32 and more are not taken
            // mod 32 as int shifts would be; the unmasked top byte supplies bits 56 to 63.
            return (((long) (ba[shift] & 0xFF)) |
                    (((long) (ba[shift + 1] & 0xFF)) << 8) |
                    (((long) (ba[shift + 2] & 0xFF)) << 16) |
                    (((long) (ba[shift + 3] & 0xFF)) << 24) |
                    (((long) (ba[shift + 4] & 0xFF)) << 32) |
                    (((long) (ba[shift + 5] & 0xFF)) << 40) |
                    (((long) (ba[shift + 6] & 0xFF)) << 48) |
                    (((long) ba[shift + 7]) << 56));
        } else {
            return (((long) ba[shift]) << 56) |
                    (((long) (ba[shift + 1] & 0xFF)) << 48) |
                    (((long) (ba[shift + 2] & 0xFF)) << 40) |
                    (((long) (ba[shift + 3] & 0xFF)) << 32) |
                    (((long) (ba[shift + 4] & 0xFF)) << 24) |
                    (((long) (ba[shift + 5] & 0xFF)) << 16) |
                    (((long) (ba[shift + 6] & 0xFF)) << 8) |
                    (((long) (ba[shift + 7] & 0xFF)));
        }
    }

    @Override
    public float GlimpseFloat(int shift) {
        // Decodes the raw bits read in the buffer's stored order.
        return Float.intBitsToFloat(GlimpseInt(shift));
    }

    @Override
    public double GlimpseDouble(int shift) {
        return Double.longBitsToDouble(GlimpseLong(shift));
    }

    @Override
    public MonitoredBuf Replace(int shift, byte src) {
        // Uses the same relative addressing as Glimpse(int), but the byte goes to the primary
        // array.
        shift += pos;
        if (shift >= limit) {
            throw new IllegalArgumentException("[mUlMf1014]Buffer overflow.");
        }
        monitor.getPrimaryBytes()[offset + shift] = src;
        return this;
    }

    @Override
    public MonitoredBuf ReplaceChar(int shift, char src) {
        return ReplaceShort(shift, (short) src, littleEndian);
    }

    public MonitoredBuf ReplaceShort(int shift, short src, boolean LE) {
        shift += pos;
        // shift + 2 > limit is the same bound as limit - shift < 2 in GlimpseShort.
        if (shift + 2 > limit) {
            throw new IllegalArgumentException("[mUlMf1015]Buffer overflow.");
        }
        shift += offset;
        byte[] ba = monitor.getPrimaryBytes();
        if (LE) {
            // Little-endian puts the low byte first: 0x1234 is written as 34 12, while big-endian
            // writes 12 34.
            ba[shift] = (byte) src;
            ba[shift + 1] = (byte) (src >> 8);
        } else {
            ba[shift + 1] = (byte) src;
            ba[shift] = (byte) (src >> 8);
        }
        return this;
    }

    public MonitoredBuf ReplaceInt(int shift, int src, boolean LE) {
        shift += pos;
        if (shift + 4 > limit) {
            throw new IllegalArgumentException("[mUlMf1016]Buffer overflow.");
        }
        shift += offset;
        byte[] ba = monitor.getPrimaryBytes();
        if (LE) {
            ba[shift] = (byte) (src);
            ba[shift + 1] = (byte) (src >> 8);
            ba[shift + 2] = (byte) (src >> 16);
            ba[shift + 3] = (byte) (src >> 24);
        } else {
            // Big-endian fills from the last index back, so the least significant byte lands at
            // shift + 3.
            ba[shift + 3] = (byte) (src);
            ba[shift + 2] = (byte) (src >> 8);
            ba[shift + 1] = (byte) (src >> 16);
            ba[shift] = (byte) (src >> 24);
        }
        return this;
    }

    public MonitoredBuf ReplaceLong(int shift, long src, boolean LE) {
        shift += pos;
        if (shift + 8 > limit) {
            throw new IllegalArgumentException("[mUlMf1017]Buffer overflow.");
        }
        shift += offset;
        byte[] ba = monitor.getPrimaryBytes();
        if (LE) {
            // Each (byte) cast keeps only the low 8 bits of the shifted value, so the long's
            // higher bits never reach the stored byte.
            ba[shift] = (byte) (src);
            ba[shift + 1] = (byte) (src >> 8);
            ba[shift + 2] = (byte) (src >> 16);
            ba[shift + 3] = (byte) (src >> 24);
            ba[shift + 4] = (byte) (src >> 32);
            ba[shift + 5] = (byte) (src >> 40);
            ba[shift + 6] = (byte) (src >> 48);
            ba[shift + 7] = (byte) (src >> 56);
        } else {
            ba[shift + 7] = (byte) (src);
            ba[shift + 6] = (byte) (src >> 8);
            ba[shift + 5] = (byte) (src >> 16);
            ba[shift + 4] = (byte) (src >> 24);
            ba[shift + 3] = (byte) (src >> 32);
            ba[shift + 2] = (byte) (src >> 40);
            ba[shift + 1] = (byte) (src >> 48);
            ba[shift] = (byte) (src >> 56);
        }
        return this;
    }

    @Override
    public MonitoredBuf ReplaceFloat(int shift, float src) {
        // Raw bits keep NaN payloads unchanged rather than collapsing them as floatToIntBits
        // would.
        return ReplaceInt(shift, Float.floatToRawIntBits(src), littleEndian);
    }

    @Override
    public MonitoredBuf ReplaceDouble(int shift, double src) {
        return ReplaceLong(shift, Double.doubleToRawLongBits(src), littleEndian);
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // wrap's offset and length set the initial position and limit. Setting the position first
        // is valid because that initial limit, offset + len, is at least offset + pos. The view
        // shares the secondary array with absolute indices and keeps ByteBuffer's default
        // big-endian order, not this buffer's littleEndian setting.
        ByteBuffer buf = ByteBuffer.wrap(monitor.getSecondaryBytes(), offset, len);
        buf.position(offset + pos);
        buf.limit(offset + limit);
        return buf.asReadOnlyBuffer();
    }

    @Override
    public boolean equals(Object ob) {
        // Compares content over the remaining bytes only; positions, limits and byte order are
        // ignored, so any ByteBuf with the same remaining bytes matches.
        if (!(ob instanceof ByteBuf)) {
            return false;
        }
        ByteBuf that = (ByteBuf) ob;
        // Different lengths can never match, so sizes are compared before any array is touched.
        if (this.Remaining() != that.Remaining()) {
            return false;
        }

        byte[] ba = null;
        int ba_offset = 0;
        // Another MonitoredBuf is compared through its secondary array, the side this buffer
        // reads; other ByteBufs through Array().
        if (that instanceof MonitoredBuf) {
            ba = ((MonitoredBuf) that).GlimpseArray();
            ba_offset = that.Position() + that.ArrayOffset();
        } else {
            ba = that.Array();
            ba_offset = that.Position() + that.ArrayOffset();
        }
        int i = offset + pos, j = ba_offset;
        int locolimit = offset + limit;
        byte[] ba_ = monitor.getSecondaryBytes();
        // j advances alongside i, and the equal remaining lengths keep j within that buffer's
        // remaining range.
        while (i < locolimit) {
            if (ba_[i++] != ba[j++]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same remaining secondary bytes that equals compares, walking from the last
        // byte back to pos. Example: remaining bytes 1, 2 give 31 * 1 + 2 = 33, then 31 * 33 + 1 =
        // 1024.
        int h = 1;
        int locopos = pos + offset, locolimit = limit + offset;
        byte[] ba = monitor.getSecondaryBytes();
        for (int i = locolimit - 1; i >= locopos; i--) {
            h = 31 * h + ba[i];
        }
        return h;
    }

    @Override
    public MonitoredBuf Replace(byte src) {
        return Replace(0, src);
    }

    @Override
    public MonitoredBuf ReplaceChar(char src) {
        return ReplaceChar(0, src);
    }

    @Override
    public MonitoredBuf ReplaceDouble(double src) {
        return ReplaceDouble(0, src);
    }

    @Override
    public MonitoredBuf ReplaceFloat(float src) {
        return ReplaceFloat(0, src);
    }

    @Override
    public MonitoredBuf ReplaceInt(int src) {
        return ReplaceInt(0, src);
    }

    @Override
    public MonitoredBuf ReplaceLong(long src) {
        return ReplaceLong(0, src);
    }

    @Override
    public MonitoredBuf ReplaceShort(short src) {
        return ReplaceShort(0, src);
    }

    @Override
    public MonitoredBuf Glimpse(ByteBuffer dst) {
        return Glimpse(0, dst);
    }

    @Override
    public MonitoredBuf Glimpse(byte[] dst, int offset, int length) {
        return Glimpse(0, dst, offset, length);
    }

    @Override
    public MonitoredBuf Glimpse(byte[] dst) {
        return Glimpse(0, dst);
    }

    @Override
    public MonitoredBuf Glimpse(OutputStream out) throws IOException {
        return Glimpse(0, out);
    }

    @Override
    public MonitoredBuf Glimpse(int start, ByteBuffer dst) {
        // Array-backed destinations only; the destination's position is not moved.
        return Glimpse(start, dst.array(), dst.arrayOffset() + dst.position(), dst.remaining());
    }

    @Override
    public MonitoredBuf Glimpse(int start, byte[] dst, int offset, int length) {
        // checkBounds validates the destination slice, and the next check keeps the source range
        // below limit.
        checkBounds(offset, length, dst.length);
        start += pos;
        if (start + length > limit) {
            throw new IllegalArgumentException("[mUlMf1018]Buffer underflow.");
        }
        // this.offset is the base of this buffer; the parameter offset indexes dst.
        System.arraycopy(monitor.getSecondaryBytes(), this.offset + start, dst, offset, length);
        return this;
    }

    @Override
    public MonitoredBuf Glimpse(int start, byte[] dst) {
        return Glimpse(start, dst, 0, dst.length);
    }

    @Override
    public MonitoredBuf Glimpse(int start, OutputStream out) throws IOException {
        start += pos;
        // Writes from pos + start up to limit in one call and leaves the position unchanged.
        out.write(monitor.getSecondaryBytes(), offset + start, limit - start);
        return this;
    }

    @Override
    public MonitoredBuf Replace(ByteBuf src) {
        return Replace(0, src);
    }

    @Override
    public MonitoredBuf Replace(ByteBuffer src) {
        return Replace(0, src);
    }

    @Override
    public MonitoredBuf Replace(byte[] src, int offset, int length) {
        return Replace(0, src, offset, length);
    }

    @Override
    public MonitoredBuf Replace(byte[] src) {
        return Replace(0, src);
    }

    @Override
    public MonitoredBuf Replace(InputStream in) throws IOException {
        return Replace(0, in);
    }

    @Override
    public MonitoredBuf Replace(int start, ByteBuf src) {
        // Copying a buffer into itself is rejected outright.
        if (src == this) {
            throw new IllegalArgumentException("[mUlMf1019]");
        }
        int n = src.Remaining();
        start += pos;

        if (n > limit - start) {
            throw new IllegalArgumentException("[mUlMf1020]BufferOverflowException");
        }
        // A MonitoredBuf source is read from its secondary array, where that buffer's own reads
        // come from; other sources are read through Array().
        System.arraycopy(
                (src instanceof MonitoredBuf ? ((MonitoredBuf) src).GlimpseArray()
                        : src.Array()),
                src.ArrayOffset() + src.Position(),
                monitor.getPrimaryBytes(),
                offset + start,
                n);
        // The source is consumed while this buffer's position stays put; Put(ByteBuf) advances it
        // afterwards.
        src.Position(src.Limit());
        return this;
    }

    @Override
    public MonitoredBuf Replace(int start, ByteBuffer src) {
        // Array-backed sources only, with the same bound as the ByteBuf form.
        int n = src.remaining();
        start += pos;

        if (n > limit - start) {
            throw new IllegalArgumentException("[mUlMf1021]BufferOverflowException");
        }
        System.arraycopy(src.array(), src.arrayOffset() + src.position(), monitor.getPrimaryBytes(), offset + start, n);
        src.position(src.limit());
        return this;
    }

    @Override
    public MonitoredBuf Replace(int start, byte[] src, int offset, int length) {
        checkBounds(offset, length, src.length);
        start += pos;
        if (length > limit - start) {
            throw new IllegalArgumentException("[mUlMf1022]BufferOverflowException");
        }
        System.arraycopy(src, offset, monitor.getPrimaryBytes(), this.offset + start, length);
        return this;
    }

    @Override
    public MonitoredBuf Replace(int start, byte[] src) {
        return Replace(start, src, 0, src.length);
    }

    @Override
    public MonitoredBuf Replace(int start, InputStream in) throws IOException {
        start += pos;
        // The position stays; the stream is read until the range up to limit is filled or it ends.
        int n;
        // read may return fewer bytes than asked, so the loop keeps filling; a result of 0 or -1
        // ends it.
        while (start < limit && (n = in.read(monitor.getPrimaryBytes(), offset + start, limit - start)) > 0) {
            start += n;
        }
        return this;
    }

    @Override
    public char GetChar(ByteOrder bo) {
        return (char) GetShort(bo);
    }

    @Override
    public double GetDouble(ByteOrder bo) {
        // Uses bo for this one read without changing the buffer's stored order.
        double d = GlimpseDouble(0, bo);
        pos += 8;
        return d;
    }

    @Override
    public float GetFloat(ByteOrder bo) {
        float f = GlimpseFloat(0, bo);
        pos += 4;
        return f;
    }

    @Override
    public int GetInt(ByteOrder bo) {
        int i = GlimpseInt(0, bo);
        pos += 4;
        return i;
    }

    @Override
    public long GetLong(ByteOrder bo) {
        long l = GlimpseLong(0, bo);
        pos += 8;
        return l;
    }

    @Override
    public short GetShort(ByteOrder bo) {
        short s = GlimpseShort(0, bo);
        pos += 2;
        return s;
    }

    @Override
    public char GlimpseChar(ByteOrder bo) {
        return GlimpseChar(0, bo);
    }

    @Override
    public char GlimpseChar(int start, ByteOrder bo) {
        return (char) GlimpseShort(start, bo);
    }

    @Override
    public double GlimpseDouble(ByteOrder bo) {
        return GlimpseDouble(0, bo);
    }

    @Override
    public double GlimpseDouble(int start, ByteOrder bo) {
        // Any order other than LITTLE_ENDIAN is read as big-endian, including null.
        return Double.longBitsToDouble(GlimpseLong(start, bo == ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public float GlimpseFloat(ByteOrder bo) {
        return GlimpseFloat(0, bo);
    }

    @Override
    public float GlimpseFloat(int start, ByteOrder bo) {
        return Float.intBitsToFloat(GlimpseInt(start, bo == ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public int GlimpseInt(int start) {
        return GlimpseInt(start, littleEndian);
    }

    @Override
    public int GlimpseInt(ByteOrder bo) {
        return GlimpseInt(0, bo);
    }

    @Override
    public int GlimpseInt(int start, ByteOrder bo) {
        return GlimpseInt(start, bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public long GlimpseLong(int start) {
        return GlimpseLong(start, littleEndian);
    }

    @Override
    public long GlimpseLong(ByteOrder bo) {
        return GlimpseLong(0, bo);
    }

    @Override
    public long GlimpseLong(int start, ByteOrder bo) {
        return GlimpseLong(start, bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public short GlimpseShort(int start) {
        return GlimpseShort(start, littleEndian);
    }

    @Override
    public short GlimpseShort(ByteOrder bo) {
        return GlimpseShort(0, bo);
    }

    @Override
    public short GlimpseShort(int start, ByteOrder bo) {
        return GlimpseShort(start, bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf PutChar(char c, ByteOrder bo) {
        return PutShort((short) c, bo);
    }

    @Override
    public MonitoredBuf PutDouble(double d, ByteOrder bo) {
        // Writes in bo, then advances; a failed bounds check throws before pos moves.
        ReplaceDouble(0, d, bo);
        pos += 8;
        return this;
    }

    @Override
    public MonitoredBuf PutFloat(float f, ByteOrder bo) {
        ReplaceFloat(0, f, bo);
        pos += 4;
        return this;
    }

    @Override
    public MonitoredBuf PutInt(int i, ByteOrder bo) {
        ReplaceInt(0, i, bo);
        pos += 4;
        return this;
    }

    @Override
    public MonitoredBuf PutLong(long l, ByteOrder bo) {
        ReplaceLong(0, l, bo);
        pos += 8;
        return this;
    }

    @Override
    public MonitoredBuf PutShort(short s, ByteOrder bo) {
        ReplaceShort(0, s, bo);
        pos += 2;
        return this;
    }

    @Override
    public MonitoredBuf ReplaceChar(char c, ByteOrder bo) {
        return ReplaceChar(0, c, bo);
    }

    @Override
    public MonitoredBuf ReplaceChar(int shift, char c, ByteOrder bo) {
        return ReplaceShort(shift, (short) c, bo);
    }

    @Override
    public MonitoredBuf ReplaceDouble(double d, ByteOrder bo) {
        return ReplaceDouble(0, d, bo);
    }

    @Override
    public MonitoredBuf ReplaceDouble(int shift, double d, ByteOrder bo) {
        // bo is only compared to LITTLE_ENDIAN, so null writes big-endian here, whereas
        // Order(null) throws.
        return ReplaceLong(shift, Double.doubleToRawLongBits(d), bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceFloat(float f, ByteOrder bo) {
        return ReplaceFloat(0, f, bo);
    }

    @Override
    public MonitoredBuf ReplaceFloat(int shift, float f, ByteOrder bo) {
        return ReplaceInt(shift, Float.floatToRawIntBits(f), bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceInt(int shift, int i) {
        return ReplaceInt(shift, i, littleEndian);
    }

    @Override
    public MonitoredBuf ReplaceInt(int i, ByteOrder bo) {
        return ReplaceInt(0, i, bo);
    }

    @Override
    public MonitoredBuf ReplaceInt(int shift, int i, ByteOrder bo) {
        return ReplaceInt(shift, i, bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceLong(int shift, long l) {
        return ReplaceLong(shift, l, littleEndian);
    }

    @Override
    public MonitoredBuf ReplaceLong(long l, ByteOrder bo) {
        return ReplaceLong(0, l, bo);
    }

    @Override
    public MonitoredBuf ReplaceLong(int shift, long l, ByteOrder bo) {
        return ReplaceLong(shift, l, bo == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceShort(int shift, short s) {
        return ReplaceShort(shift, s, littleEndian);
    }

    @Override
    public ByteBuf ReplaceShort(short s, ByteOrder bo) {
        return ReplaceShort(0, s, bo);
    }

    @Override
    public MonitoredBuf ReplaceShort(int shift, short s, ByteOrder bo) {
        return ReplaceShort(shift, s, bo == ByteOrder.LITTLE_ENDIAN);
    }

    public ResettableBytes Monitor() {
        // Slices are built on this same monitor object, so resets and array access through it
        // reach their bytes too.
        return monitor;
    }

    /**
     * This method will deep-copy the internal monitor buffer.
     */
    @Override
    public MonitoredBuf $deepCopy() {
        // The monitor is deep-copied but offset and offset + len are passed through, so the copy addresses
        // the same range of its own arrays.
        MonitoredBuf buf = new MonitoredBuf(monitor.$deepCopy(), offset, offset + len);
        // The constructor resets pos to 0, limit to capacity and order to big-endian, so the
        // cursor state and order are copied in afterwards.
        buf.pos = pos;
        buf.limit = limit;
        buf.littleEndian = littleEndian;
        return buf;
    }

    /**
     * This method will shallow-copy the internal monitor buffer.
     */
    @Override
    public MonitoredBuf $shallowCopy() {
        // Same as $deepCopy, except that the monitor's $shallowCopy decides what the new monitor
        // shares.
        MonitoredBuf buf = new MonitoredBuf(monitor.$shallowCopy(), offset, offset + len);
        buf.pos = pos;
        buf.limit = limit;
        buf.littleEndian = littleEndian;
        return buf;
    }
}
