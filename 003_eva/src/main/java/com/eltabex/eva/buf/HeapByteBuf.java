/*
 * A fixed-capacity byte buffer over a Java byte array, shaped like java.nio.ByteBuffer: position,
 * limit and capacity are kept relative to a start offset in the array, so wrapped ranges and
 * slices share storage and nothing is copied. Reads and writes come in families that build on each
 * other. Glimpse reads and Replace writes at position plus a shift without moving the position,
 * while Get and Put call them at shift zero and then advance the position by the bytes handled.
 * Multi-byte values all end in the overloads taking a boolean little-endian flag: the no-order
 * forms pass the buffer's own flag, set by Order, and the ByteOrder forms pass whether the given
 * order is LITTLE_ENDIAN. All constructors are private, so instances come from Allocate,
 * AllocateDirect, the Wrap overloads or Slice.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * Index i of this buffer lives at buffer[offset + i], which is why every array access below adds
 * offset to a position-relative index.
 */
@SuppressWarnings("ALL")
@DontObfuscate(DontObfuscate.Reason.API)
public final class HeapByteBuf implements ByteBuf {

    /**
     * ORs the four values so one sign test catches any negative among them: a negative off or len,
     * off + len overflowing past Integer.MAX_VALUE, or a range ending past the array. Example: off
     * 2, len 5, arrayLength 6 gives 6 - 7 = -1 and throws, while off 1, len 5 gives 0 and passes.
     */
    private static void checkBounds(int off, int len, int arrayLength) {
        if ((off | len | (off + len) | (arrayLength - (off + len))) < 0)
            throw new IllegalArgumentException("[mUlHf1008]IndexOutOfBoundsException");
    }

    /**
     * littleEndian starts false, so a new buffer reads and writes big-endian until
     * Order(ByteOrder.LITTLE_ENDIAN) is called.
     */
    @Override
    public ByteOrder Order() {
        return littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    @Override
    public ByteBuf Order(ByteOrder bo) {
        if (bo == null)
            throw new IllegalArgumentException("[mUlHf1001]null parameter.");
        // Any non-null order other than LITTLE_ENDIAN selects big-endian.
        littleEndian = (bo == ByteOrder.LITTLE_ENDIAN);
        return this;
    }

    /**
     * Shares the backing array; the slice covers [position, limit) of this buffer
     * and keeps its byte order.
     */
    @Override
    public ByteBuf Slice() {
        // The constructor takes an end index, so the slice spans offset + pos to offset +
        // limitIndex. Example: offset 4, pos 2, limit 8 gives offset 6, capacity 6 and position 0.
        // Order(Order()) is needed because a new buffer starts big-endian.
        return new HeapByteBuf(buffer, offset + pos, offset + limitIndex).Order(Order());
    }

    /**
     * Index in Array() that corresponds to this buffer's index 0.
     */
    @Override
    public int ArrayOffset() {
        return offset;
    }

    /**
     * Length of this view, which for wrapped ranges and slices is smaller than Array().length.
     */
    @Override
    public int Capacity() {
        return len;
    }

    @Override
    public int Position() {
        return pos;
    }

    /**
     * Absolute index of the position in Array(); offset 4 and position 3 give 7.
     */
    @Override
    public int PositionOffset() {
        return offset + pos;
    }

    @Override
    public ByteBuf Position(int newPosition) {
        // The limit itself is accepted, which leaves zero bytes remaining.
        if (newPosition > limitIndex || newPosition < 0)
            throw new IllegalArgumentException(new StringBuilder().append("[mUlHf1002]Illegal parameter that not in the range of 0 to ").append(limitIndex).toString());
        pos = newPosition;
        return this;
    }

    @Override
    public ByteBuf PositionShift(int posShift) {
        // A negative shift moves the position back; the result goes through the same range check
        // as Position.
        return Position(pos + posShift);
    }

    @Override
    public int Limit() {
        return limitIndex;
    }

    @Override
    public ByteBuf Limit(int newLimit) {
        if (newLimit > len || newLimit < 0)
            throw new IllegalArgumentException(new StringBuilder().append("[mUlHf1003]Illegal parameter that not in the range of 0 to ").append(len).toString());
        limitIndex = newLimit;
        // The position is clamped so it never sits past the new limit: pos 8 with a new limit of 5
        // leaves pos 5.
        pos = pos > limitIndex ? limitIndex : pos;
        return this;
    }

    @Override
    public ByteBuf Clear() {
        // Only the markers reset; the bytes in the array are left as they are.
        pos = 0;
        limitIndex = len;
        return this;
    }

    @Override
    public ByteBuf Flip() {
        // The limit must take pos before pos is zeroed. After writing 6 bytes, pos 6 becomes limit
        // 6 with pos 0, ready for reading those bytes.
        limitIndex = pos;
        pos = 0;
        return this;
    }

    @Override
    public ByteBuf Compact() {
        // Moves the unread bytes [pos, limit) to index 0. The copy runs before pos is reassigned
        // because both its source and its count use the old pos. Example: pos 3, limit 10 copies 7
        // bytes and leaves pos 7 with the limit at capacity, so new writes follow the kept bytes.
        System.arraycopy(buffer, offset + pos, buffer, offset, limitIndex - pos);
        pos = limitIndex - pos;
        limitIndex = len;
        return this;
    }

    /**
     * Rewinds this byte buffer.  The position is set to zero.
     *
     * @return This buffer
     */

    @Override
    public ByteBuf Rewind() {
        // Unlike Clear, the limit is kept, so the same range can be read again.
        pos = 0;
        return this;
    }

    /**
     * Tells whether there are any elements between the current position and
     * the limit.
     *
     * @return {@code true} if, and only if, there is at least one element
     *         remaining in this buffer
     */
    @Override
    public boolean HasRemaining() {
        return pos < limitIndex;
    }

    /**
     * Tells how many elements remain.
     *
     * @return The content of this buffer are numbered from 0. And array is numbered from 0.
     * "Remaining" means how many content are free to read.<br/>
     * ie,position=0 when remaining=limitIndex-0.<br/>
     * ie,position=limitIndex when remaining = 0.
     */
    @Override
    public int Remaining() {
        return limitIndex - pos;
    }

    /**
     * {@link ByteBuf#Position(int)}
     */
    @Override
    public ByteBuf PositionItToRemain(int remaining) {
        // Sets the position so that the given count of bytes remains: limit 10 and remaining 3
        // give position 7.
        return Position(limitIndex - remaining);
    }

    /**
     * {@link ByteBuf#Limit(int)}
     */
    @Override
    public ByteBuf LimitItToRemain(int remaining) {
        // Sets the limit so that the given count of bytes remains from the position: pos 4 and
        // remaining 6 give limit 10.
        return Limit(pos + remaining);
    }


    /**
     * Multiplier for the running hash in hashCode.
     */
    private static final int prime = 31;

    /**
     * The new array is zero-filled; a negative size fails in the array creation with
     * NegativeArraySizeException.
     */
    private HeapByteBuf(int size) {
        buffer = new byte[size];
        limitIndex = size;
        len = size;
        offset = 0;
    }

    /**
     * Stores the caller's array itself, so writes through this buffer show in that array and the
     * reverse.
     */
    private HeapByteBuf(byte[] buffer) {
        if (null == buffer) throw new IllegalArgumentException("[mUlHf1004]null parameter.");
        this.buffer = buffer;
        len = buffer.length;
        limitIndex = len;
        offset = 0;
    }

    /**
     * The third argument is an exclusive end index into buf, not a length. Wrap(array, 4, 10)
     * passes 14, giving offset 4, len 10 and limit 10. Only off >= 0 and end <= buf.length are
     * checked here.
     */
    private HeapByteBuf(byte[] buf, int off, int len) {
        if (null == buf) throw new IllegalArgumentException("[mUlHf1005]null parameter");
        if ((off < 0) || (len > buf.length)) {
            throw new IllegalArgumentException(new StringBuilder().append("[mUlHf1006]Illegal setting that offset=").append(off).append(",len=").append(len).append(",buf length=").append(buf.length).toString());
        }
        this.offset = off;
        this.buffer = buf;
        this.len = len - off;
        limitIndex = this.len;
    }

    /**
     * Allocates heap/non-direct byte buffer.
     *
     * @param capacity The new buffer's capacity, in bytes
     * @return The constructed buffer
     */
    public static ByteBuf Allocate(int capacity) {
        // Position 0, limit equal to capacity and big-endian order.
        return new HeapByteBuf(capacity);
    }

    /**
     * Allocates a heap buffer as well; no direct memory is used.
     */
    public static ByteBuf AllocateDirect(int capacity) {
        return new HeapByteBuf(capacity);
    }

    /**
     * Reference to byte[].
     */
    public static ByteBuf Wrap(byte[] array) {
        return new HeapByteBuf(array);
    }

    /**
     * Wraps {@code length} bytes of the array starting at {@code offset}.
     * {@link ByteBuf#Array()}
     */
    public static ByteBuf Wrap(byte[] array, int offset, int length) {
        return new HeapByteBuf(array, offset, offset + length);
    }

    /**
     * Shares the backing array of the nio buffer and copies its position and limit.
     */
    public static ByteBuf Wrap(java.nio.ByteBuffer nioBuffer) {
        // nio's array() throws for buffers that are read-only or have no backing array. Starting
        // the range at arrayOffset maps the nio buffer's index 0 to this buffer's index 0, so
        // position and limit copy across unchanged.
        ByteBuf ret = new HeapByteBuf(nioBuffer.array(), nioBuffer.arrayOffset(), nioBuffer.arrayOffset() + nioBuffer.capacity());
        // Position goes first: at this point the limit equals capacity, so any nio position
        // passes. The nio limit is never below its position, so Limit then clamps nothing. Byte
        // order is not copied, and the result is big-endian.
        ret.Position(nioBuffer.position()).Limit(nioBuffer.limit());
        return ret;
    }


    /**
     * Relative <i>get</i> method.&nbsp;&nbsp;Copies {@code byteLen} bytes from this buffer's
     * current position into {@code byteOut}, and then advances the position.
     */
    @Override
    public ByteBuf Get(byte[] byteOut, int offset, int byteLen) {
        // Glimpse checks both the target range and the bytes remaining before copying, and pos
        // moves only after it returns, so a failed read leaves the position unchanged.
        Glimpse(0, byteOut, offset, byteLen);
        pos += byteLen;
        return this;
    }

    @Override
    public ByteBuf Get(java.nio.ByteBuffer nioBuffer) {
        // Fills exactly the target's remaining space and needs an array-backed target. Only this
        // buffer's position moves; the target's position stays where it was.
        return this.Get(nioBuffer.array(), nioBuffer.arrayOffset() + nioBuffer.position(), nioBuffer.remaining());
    }

    @Override
    public byte Get() {
        // Same pattern as every typed Get below: read through Glimpse at shift 0, then advance by
        // the width read.
        byte ret = Glimpse(0);
        ++pos;
        return ret;
    }

    @Override
    public char GetChar() {
        // Same two bytes as GetShort, read as unsigned: a short of -2 becomes the char 65534.
        return (char) GetShort();
    }


    @Override
    public short GetShort() {
        short ret = GlimpseShort(0);
        pos += 2;
        return ret;
    }

    @Override
    public int GetInt() {
        int ret = GlimpseInt(0);
        pos += 4;
        return ret;
    }

    @Override
    public long GetLong() {
        long ret = GlimpseLong(0);
        pos += 8;
        return ret;
    }


    @Override
    public float GetFloat() {
        float ret = GlimpseFloat(0);
        pos += 4;
        return ret;
    }

    @Override
    public double GetDouble() {
        double ret = GlimpseDouble(0);
        pos += 8;
        return ret;
    }

    /**
     * Fills the whole of dst from the current position and advances the position.
     */
    @Override
    public ByteBuf Get(byte[] dst) {
        return this.Get(dst, 0, dst.length);
    }

    /**
     * Read all remaining bytes into stream.
     *
     * @param out
     * @return 'position' will adapting to buf's 'limit'(if no exception occurs).
     */
    @Override
    public ByteBuf Get(OutputStream out) throws IOException {
        this.Glimpse(0, out);
        pos = limitIndex;
        return this;
    }

    /**
     * Relative put method: writes one byte at the position and advances it.
     */
    @Override
    public ByteBuf Put(byte data) {
        // Replace throws when the position already equals the limit, before pos is incremented.
        Replace(0, data);
        ++pos;
        return this;
    }

    @Override
    public ByteBuf PutChar(char data) {
        // The cast keeps the char's 16 bits, so PutShort writes them in the buffer's order.
        return PutShort((short) data);
    }


    @Override
    public ByteBuf PutShort(short data) {
        ReplaceShort(0, data);
        pos += 2;
        return this;
    }


    @Override
    public ByteBuf PutInt(int data) {
        ReplaceInt(0, data);
        pos += 4;
        return this;
    }

    @Override
    public ByteBuf PutLong(long data) {
        ReplaceLong(0, data);
        pos += 8;
        return this;
    }

    @Override
    public ByteBuf PutFloat(float data) {
        ReplaceFloat(0, data);
        pos += 4;
        return this;
    }

    @Override
    public ByteBuf PutDouble(double data) {
        ReplaceDouble(0, data);
        pos += 8;
        return this;
    }

    @Override
    public ByteBuf Put(InputStream input) throws IOException {
        // Makes one read call for at most the remaining space, so it may store fewer bytes than
        // fit. At end of stream read returns -1 and pos is unchanged. Replace(InputStream) instead
        // loops until full.
        int n = input.read(buffer, offset + pos, limitIndex - pos);
        if (n > 0) pos += n;
        return this;
    }

    @Override
    public ByteBuf Put(ByteBuf dataIn) {
        // The count is taken before Replace runs because Replace moves dataIn's position to its
        // limit, after which its Remaining would be 0.
        int tempLen = dataIn.Remaining();
        this.Replace(dataIn);
        pos += tempLen;
        return this;
    }

    @Override
    public ByteBuf Put(byte[] dataIn, int off, int len) {
        // Validates the source range first, then compares the length against this buffer's
        // remaining space.
        checkBounds(off, len, dataIn.length);
        if (len > limitIndex - pos) {
            throw new IllegalArgumentException("[mUlHf1007]BufferOverflowException");
        }
        System.arraycopy(dataIn, off, buffer, offset + pos, len);
        pos += len;
        return this;
    }

    @Override
    public ByteBuf Put(java.nio.ByteBuffer dataIn) {
        // Requires an array-backed source. dataIn's position moves to its limit only after the
        // copy, so when Put throws it is left where it was.
        this.Put(dataIn.array(), dataIn.arrayOffset() + dataIn.position(), dataIn.remaining());
        dataIn.position(dataIn.limit());
        return this;
    }

    @Override
    public ByteBuf Put(byte[] dataIn) {
        return this.Put(dataIn, 0, dataIn.length);
    }

    @Override
    public byte[] Array() {
        // Returns the whole shared array, not a copy of this view. Callers index it from
        // ArrayOffset().
        return buffer;
    }

    @Override
    public byte Glimpse() {
        return this.Glimpse(0);
    }

    @Override
    public char GlimpseChar() {
        return this.GlimpseChar(0);
    }

    @Override
    public short GlimpseShort() {
        return this.GlimpseShort(0);
    }

    /**
     * @return value that it will read at same time.
     */
    @Override
    public int GlimpseInt() {
        return this.GlimpseInt(0);
    }

    @Override
    public long GlimpseLong() {
        return this.GlimpseLong(0);
    }


    @Override
    public float GlimpseFloat() {
        return this.GlimpseFloat(0);
    }


    @Override
    public double GlimpseDouble() {
        return this.GlimpseDouble(0);
    }

    @Override
    public byte Glimpse(int posShift) {
        // Only the upper side is tested against the limit: pos 2, shift 3, limit 5 gives index 5
        // and throws.
        int ii = posShift + pos;
        if (ii >= limitIndex) {
            throw new IllegalArgumentException("[mUlHf1009]Buffer underflow.");
        }
        return buffer[ii + offset];
    }

    @Override
    public char GlimpseChar(int posShift) {
        return (char) GlimpseShort(posShift);
    }

    /**
     * @return value that it will read at same time.
     */
    public short GlimpseShort(int posShift, boolean littleEndian) {
        // Needs 2 bytes between the index and the limit. Bytes 0x12 0x34 read as 0x1234 big-endian
        // and 0x3412 little-endian.
        int ii = posShift + pos;
        if (limitIndex - ii < 2) {
            throw new IllegalArgumentException("[mUlHf1010]Buffer underflow.");
        }
        ii += offset;
        // The low byte is masked with 0xff so its sign bits do not spill into the high byte. The
        // high byte needs no mask because the cast to short drops everything above bit 15.
        return littleEndian ?
                (short) ((buffer[ii] & 0xff) | (buffer[ii + 1] << 8))
                :
                (short) ((buffer[ii] << 8) | (buffer[ii + 1] & 0xff));
    }

    /**
     * @return value that it will read at same time.
     */
    public int GlimpseInt(int posShift, boolean littleEndian) {
        // Bytes 01 02 03 04 read as 0x01020304 big-endian and 0x04030201 little-endian. The three
        // lower bytes are masked to stop sign extension, while the top byte's extension is shifted
        // out by << 24.
        int ii = posShift + pos;
        if (limitIndex - ii < 4) {
            throw new IllegalArgumentException("[mUlHf1011]Buffer underflow.");
        }
        ii += offset;
        return littleEndian ?
                (buffer[ii] & 0xff) | ((buffer[ii + 1] & 0xff) << 8)
                        | ((buffer[ii + 2] & 0xff) << 16)
                        | (buffer[ii + 3] << 24)
                :
                (buffer[ii] << 24) | ((buffer[ii + 1] & 0xff) << 16)
                        | ((buffer[ii + 2] & 0xff) << 8)
                        | (buffer[ii + 3] & 0xff);
    }

    /**
     * @return value that it will read at same time.
     */
    public long GlimpseLong(int posShift, boolean littleEndian) {
        int ii = posShift + pos;
        if (limitIndex - ii < 8) {
            throw new IllegalArgumentException("[mUlHf1012]Buffer underflow.");
        }
        ii += offset;
        // Each byte but the top one is widened with & 0xffL so no sign bits reach the upper half.
        // The top byte is cast to long and shifted by 56, which pushes its sign extension out.
        return littleEndian ?
                (buffer[ii] & 0xffL) | ((buffer[ii + 1] & 0xffL) << 8)
                        | ((buffer[ii + 2] & 0xffL) << 16)
                        | ((buffer[ii + 3] & 0xffL) << 24)
                        | ((buffer[ii + 4] & 0xffL) << 32)
                        | ((buffer[ii + 5] & 0xffL) << 40)
                        | ((buffer[ii + 6] & 0xffL) << 48)
                        | (((long) buffer[ii + 7]) << 56)
                :
                (((long) buffer[ii]) << 56) | ((buffer[ii + 1] & 0xffL) << 48)
                        | ((buffer[ii + 2] & 0xffL) << 40)
                        | ((buffer[ii + 3] & 0xffL) << 32)
                        | ((buffer[ii + 4] & 0xffL) << 24)
                        | ((buffer[ii + 5] & 0xffL) << 16)
                        | ((buffer[ii + 6] & 0xffL) << 8)
                        | (buffer[ii + 7] & 0xffL);
    }

    @Override
    public float GlimpseFloat(int posShift) {
        // Uses the buffer's own order through GlimpseInt(int), then reinterprets the 32 bits as a
        // float.
        return Float.intBitsToFloat(this.GlimpseInt(posShift));
    }

    @Override
    public double GlimpseDouble(int posShift) {
        return Double.longBitsToDouble(this.GlimpseLong(posShift));
    }

    /**
     * @return this. &lt;IllegalArgumentException&gt; if buffer miss Remaining mem.
     */
    @Override
    public ByteBuf Replace(int posShift, byte data) {
        // Writes at pos + posShift without moving the position; only the upper bound is tested
        // against the limit.
        int ii = posShift + pos;
        if (ii >= limitIndex) {
            throw new IllegalArgumentException("[mUlHf1013]Buffer overflow.");
        }
        buffer[ii + offset] = data;
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(int posShift, char data) {
        return ReplaceShort(posShift, (short) data);
    }


    public ByteBuf ReplaceShort(int posShift, short data, boolean littleEndian) {
        int ii = posShift + pos;
        // Both bytes must fit before the limit, so a write at limit - 1 throws.
        if (ii + 2 > limitIndex) {
            throw new IllegalArgumentException("[mUlHf1014]Buffer overflow.");
        }
        ii += offset;
        if (littleEndian) {
            // Each (byte) cast keeps the low 8 bits of the shifted value. 0x1234 lands as 0x34,
            // 0x12 here, and as 0x12, 0x34 in the big-endian branch.
            buffer[ii] = (byte) data;
            buffer[ii + 1] = (byte) (data >> 8);
        } else {
            buffer[ii + 1] = (byte) data;
            buffer[ii] = (byte) (data >> 8);
        }
        return this;
    }

    public ByteBuf ReplaceInt(int posShift, int data, boolean littleEndian) {
        int ii = posShift + pos;
        if (ii + 4 > limitIndex) {
            throw new IllegalArgumentException("[mUlHf1015]Buffer overflow.");
        }
        ii += offset;
        // 0x01020304 lands as 04 03 02 01 here and as 01 02 03 04 in the big-endian branch.
        if (littleEndian) {
            buffer[ii] = (byte) data;
            buffer[ii + 1] = (byte) (data >> 8);
            buffer[ii + 2] = (byte) (data >> 16);
            buffer[ii + 3] = (byte) (data >> 24);
        } else {
            buffer[ii + 3] = (byte) data;
            buffer[ii + 2] = (byte) (data >> 8);
            buffer[ii + 1] = (byte) (data >> 16);
            buffer[ii] = (byte) (data >> 24);
        }
        return this;
    }

    public ByteBuf ReplaceLong(int posShift, long data, boolean littleEndian) {
        int ii = posShift + pos;
        if (ii + 8 > limitIndex) {
            throw new IllegalArgumentException("[mUlHf1016]Buffer overflow.");
        }
        ii += offset;
        // The same byte layout as ReplaceInt, extended to 8 bytes with shifts up to 56.
        if (littleEndian) {
            buffer[ii] = (byte) data;
            buffer[ii + 1] = (byte) (data >> 8);
            buffer[ii + 2] = (byte) (data >> 16);
            buffer[ii + 3] = (byte) (data >> 24);
            buffer[ii + 4] = (byte) (data >> 32);
            buffer[ii + 5] = (byte) (data >> 40);
            buffer[ii + 6] = (byte) (data >> 48);
            buffer[ii + 7] = (byte) (data >> 56);
        } else {
            buffer[ii + 7] = (byte) data;
            buffer[ii + 6] = (byte) (data >> 8);
            buffer[ii + 5] = (byte) (data >> 16);
            buffer[ii + 4] = (byte) (data >> 24);
            buffer[ii + 3] = (byte) (data >> 32);
            buffer[ii + 2] = (byte) (data >> 40);
            buffer[ii + 1] = (byte) (data >> 48);
            buffer[ii] = (byte) (data >> 56);
        }
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(int posShift, float data) {
        // floatToRawIntBits keeps a NaN's exact bit pattern instead of folding it to the canonical
        // NaN.
        return this.ReplaceInt(posShift, Float.floatToRawIntBits(data));
    }

    @Override
    public ByteBuf ReplaceDouble(int posShift, double data) {
        return this.ReplaceLong(posShift, Double.doubleToRawLongBits(data));
    }

    @Override
    public java.nio.ByteBuffer toByteBuffer() {
        // slice() puts index 0 of the nio buffer at offset with capacity len, so pos and
        // limitIndex carry over without adjustment. The array is shared, so writes through either
        // object show in both.
        java.nio.ByteBuffer ret = java.nio.ByteBuffer.wrap(this.buffer, offset, len).slice();
        // Position is set before the limit. After slice the limit is len, which is at least pos,
        // so this order never trips nio's position check.
        ret.position(pos);
        ret.limit(limitIndex);
        return ret;
    }

    @Override
    public boolean equals(Object ob) {
        // Equality covers only the remaining bytes, for any ByteBuf implementation. Capacity,
        // offset, position and byte order are ignored, so two buffers holding the remaining bytes
        // {1, 2} are equal.
        if (!(ob instanceof ByteBuf)) {
            return false;
        }
        ByteBuf tb = (ByteBuf) ob;
        // Matching lengths also let the loop read the same count from the other array.
        if (this.Remaining() != tb.Remaining()) {
            return false;
        }
        int ii = offset + pos;
        final byte[] tbb = (tb instanceof MonitoredBuf) ? ((MonitoredBuf) tb).GlimpseArray() : tb.Array();
        // i walks the other buffer's array from its ArrayOffset plus Position, while ii walks this
        // array from offset + pos up to offset + limitIndex.
        for (int i = tb.ArrayOffset() + tb.Position(), len = offset + this.limitIndex;
             ii < len; ++ii, ++i) {
            if (buffer[ii] != tbb[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return hash of the bytes in [this.pos,this.limitIndex).
     */
    @Override
    public int hashCode() {
        // Folds the remaining bytes from the last to the first. For bytes {1, 2}: r = 31 * 1 + 2 =
        // 33, then 31 * 33 + 1 = 1024. Like equals, it depends only on the remaining bytes.
        int r = 1;
        for (int i = pos + offset, len = limitIndex + offset - 1; len >= i; --len)
            r = prime * r + buffer[len];

        return r;
    }

    /**
     * {@link ByteBuf#Replace(int,byte)}
     */
    @Override
    public ByteBuf Replace(byte data) {
        return Replace(0, data);
    }

    @Override
    public ByteBuf ReplaceChar(char data) {
        return this.ReplaceChar(0, data);
    }

    @Override
    public ByteBuf ReplaceDouble(double data) {
        return this.ReplaceDouble(0, data);
    }

    @Override
    public ByteBuf ReplaceFloat(float data) {
        return this.ReplaceFloat(0, data);
    }

    @Override
    public ByteBuf ReplaceInt(int data) {
        return this.ReplaceInt(0, data);
    }

    @Override
    public ByteBuf ReplaceLong(long data) {
        return this.ReplaceLong(0, data);
    }

    @Override
    public ByteBuf ReplaceShort(short data) {
        return this.ReplaceShort(0, data);
    }

    @Override
    public ByteBuf Glimpse(java.nio.ByteBuffer out) {
        return this.Glimpse(0, out);
    }

    @Override
    public ByteBuf Glimpse(byte[] out, int offset, int len) {
        return this.Glimpse(0, out, offset, len);
    }

    @Override
    public ByteBuf Glimpse(byte[] out) {
        return this.Glimpse(0, out);
    }

    @Override
    public ByteBuf Glimpse(OutputStream out) throws IOException {
        return this.Glimpse(0, out);
    }


    /**
     * Fills the remaining space of out; out's position is not advanced.
     */
    @Override
    public ByteBuf Glimpse(int posShift, java.nio.ByteBuffer out) {
        return Glimpse(posShift, out.array(), out.arrayOffset() + out.position(), out.remaining());
    }

    @Override
    public ByteBuf Glimpse(int posShift, byte[] out, int offset, int len) {
        // The parameter offset shadows the field, so the array start of this buffer is written as
        // this.offset below.
        checkBounds(offset, len, out.length);
        int ii = posShift + pos;
        // Example: pos 2, shift 1, len 4 needs a limit of at least 7.
        if (ii + len > this.limitIndex) {
            throw new IllegalArgumentException("[mUlHf1017]Buffer underflow.");
        }
        ii += this.offset;
        System.arraycopy(buffer, ii, out, offset, len);
        return this;
    }

    @Override
    public ByteBuf Glimpse(int posShift, byte[] out) {
        return this.Glimpse(posShift, out, 0, out.length);
    }

    @Override
    public ByteBuf Glimpse(int posShift, OutputStream out) throws IOException {
        // Writes every byte from pos + posShift to the limit; the position is not moved.
        // Get(OutputStream) advances it after this returns.
        int ii = posShift + pos;
        out.write(buffer, offset + ii, limitIndex - ii);
        return this;
    }

    /**
     * Writes the remaining bytes of dataIn at this buffer's position without moving it;
     * dataIn's position is advanced to its limit.
     */
    @Override
    public ByteBuf Replace(ByteBuf dataIn) {
        return Replace(0, dataIn);
    }

    @Override
    public ByteBuf Replace(java.nio.ByteBuffer dataIn) {
        return Replace(0, dataIn);
    }

    @Override
    public ByteBuf Replace(byte[] dataIn, int off, int len) {
        return Replace(0, dataIn, off, len);
    }

    @Override
    public ByteBuf Replace(byte[] dataIn) {
        return Replace(0, dataIn);
    }

    @Override
    public ByteBuf Replace(InputStream input) throws IOException {
        return Replace(0, input);
    }

    @Override
    public ByteBuf Replace(int posShift, ByteBuf dataIn) {
        // A buffer cannot be its own source, so this case throws.
        if (dataIn == this)
            throw new IllegalArgumentException("[mUlHf1018]");
        int tempLen = dataIn.Remaining();
        int ii = posShift + pos;
        // Space from the write index to the limit; the whole remaining content of dataIn must fit
        // there.
        int avaLen = limitIndex - ii;
        if (tempLen > avaLen) {
            throw new IllegalArgumentException("[mUlHf1019]BufferOverflowException");
        }
        int dpst = dataIn.Position();
        byte[] arr2 = (dataIn instanceof MonitoredBuf) ? ((MonitoredBuf) dataIn).GlimpseArray() : dataIn.Array();

        // Copies from dataIn's array start plus its position. dataIn's position moves to its limit
        // only after the copy, so an overflow leaves it untouched.
        System.arraycopy(arr2, dataIn.ArrayOffset() + dpst, buffer, ii + offset, tempLen);
        dataIn.Position(dataIn.Limit());
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, java.nio.ByteBuffer dataIn) {
        // The same steps as the ByteBuf form, for an array-backed nio source; its position moves
        // to its limit after the copy.
        int tempLen = dataIn.remaining();
        int ii = posShift + pos;
        int avaLen = limitIndex - ii;
        if (tempLen > avaLen) {
            throw new IllegalArgumentException("[mUlHf1020]BufferOverflowException");
        }
        System.arraycopy(dataIn.array(), dataIn.arrayOffset() + dataIn.position(), buffer, ii + offset, tempLen);
        dataIn.position(dataIn.limit());
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, byte[] dataIn, int off, int len) {
        // Validates the source range in dataIn first, then checks the space from pos + posShift to
        // the limit.
        checkBounds(off, len, dataIn.length);
        int ii = posShift + pos;
        if (len > limitIndex - ii) {
            throw new IllegalArgumentException("[mUlHf1021]BufferOverflowException");
        }
        System.arraycopy(dataIn, off, buffer, offset + ii, len);
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, byte[] dataIn) {
        return Replace(posShift, dataIn, 0, dataIn.length);
    }

    @Override
    public ByteBuf Replace(int posShift, InputStream input) throws IOException {
        int ii = posShift + pos, n;
        // Like the other Replace methods, this one leaves the position alone. It reads until the
        // range up to the limit is filled or the stream ends.
        while (ii < limitIndex && (n = input.read(buffer, offset + ii, limitIndex - ii)) > 0)
            ii += n;
        return this;
    }

    /**************
     *ByteOrder
     *****************/


    @Override
    public char GetChar(ByteOrder order) {
        // Delegates to GetShort(order), so the position advances by 2.
        return (char) GetShort(order);
    }

    
    @Override
    public double GetDouble(ByteOrder order) {
        // Reads with the given order instead of the buffer's flag. Like the other Get forms, pos
        // advances only after the read succeeds.
        double ret = GlimpseDouble(0,order);
        pos += 8;
        return ret;
    }


    @Override
    public float GetFloat(ByteOrder order) {
        float ret = GlimpseFloat(0,order);
        pos += 4;
        return ret;
    }

    @Override
    public int GetInt(ByteOrder order) {
        int ret = GlimpseInt(0,order);
        pos += 4;
        return ret;
    }

    @Override
    public long GetLong(ByteOrder order) {
        long ret = GlimpseLong(0,order);
        pos += 8;
        return ret;
    }

    @Override
    public short GetShort(ByteOrder order) {
        short ret = GlimpseShort(0,order);
        pos += 2;
        return ret;
    }

    @Override
    public char GlimpseChar(ByteOrder order) {
        return GlimpseChar(0,order);
    }

    @Override
    public char GlimpseChar(int posShift, ByteOrder order) {
        return (char)GlimpseShort(posShift,order);
    }

    @Override
    public double GlimpseDouble(ByteOrder order) {
        return GlimpseDouble(0,order);
    }

    @Override
    public double GlimpseDouble(int posShift, ByteOrder order) {
        // Only LITTLE_ENDIAN selects little-endian; any other value, null included, reads
        // big-endian.
        return Double.longBitsToDouble(GlimpseLong(posShift,order == ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public float GlimpseFloat(ByteOrder order) {
        return GlimpseFloat(0,order);
    }

    @Override
    public float GlimpseFloat(int posShift, ByteOrder order) {
        return Float.intBitsToFloat(GlimpseInt(posShift,order == ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public int GlimpseInt(int posShift) {
        // The no-order forms pass the littleEndian field set by Order(ByteOrder).
        return this.GlimpseInt(posShift,littleEndian);
    }

    @Override
    public int GlimpseInt(ByteOrder order) {
        return GlimpseInt(0,order);
    }

    @Override
    public int GlimpseInt(int posShift, ByteOrder order) {
        return GlimpseInt(posShift,order == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public long GlimpseLong(int posShift) {
        return  GlimpseLong(posShift,littleEndian);
    }

    @Override
    public long GlimpseLong(ByteOrder order) {
        return GlimpseLong(0,order);
    }

    @Override
    public long GlimpseLong(int posShift, ByteOrder order) {
        return GlimpseLong(posShift,order == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public short GlimpseShort(int posShift) {
        return  GlimpseShort(posShift,littleEndian);
    }

    @Override
    public short GlimpseShort(ByteOrder order) {
        return GlimpseShort(0,order);
    }

    @Override
    public short GlimpseShort(int posShift, ByteOrder order) {
        return GlimpseShort(posShift,order == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public ByteBuf PutChar(char data, ByteOrder order) {
        return PutShort((short) data,order);
    }

    @Override
    public ByteBuf PutDouble(double data, ByteOrder order) {
        // Writes with the given order, then advances by 8 only if the write did not throw.
        ReplaceDouble(0, data, order);
        pos += 8;
        return this;
    }

    @Override
    public ByteBuf PutFloat(float data, ByteOrder order) {
        ReplaceFloat(0, data, order);
        pos += 4;
        return this;
    }

    @Override
    public ByteBuf PutInt(int data, ByteOrder order) {
        ReplaceInt(0, data, order);
        pos += 4;
        return this;
    }

    @Override
    public ByteBuf PutLong(long data, ByteOrder order) {
        ReplaceLong(0, data, order);
        pos += 8;
        return this;
    }

    @Override
    public ByteBuf PutShort(short data, ByteOrder order) {
        ReplaceShort(0, data, order);
        pos += 2;
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(char data, ByteOrder order) {
        return this.ReplaceChar(0, data, order);
    }

    @Override
    public ByteBuf ReplaceChar(int posShift, char data, ByteOrder order) {
        return ReplaceShort(posShift, (short) data,order);
    }

    @Override
    public ByteBuf ReplaceDouble(double data, ByteOrder order) {
        return this.ReplaceDouble(0, data,order);
    }

    @Override
    public ByteBuf ReplaceDouble(int posShift, double data, ByteOrder order) {
        // doubleToRawLongBits keeps NaN payloads; the order maps to the flag the same way as in
        // the Glimpse forms.
        return this.ReplaceLong(posShift, Double.doubleToRawLongBits(data),order == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public ByteBuf ReplaceFloat(float data, ByteOrder order) {
        return this.ReplaceFloat(0, data, order);
    }

    @Override
    public ByteBuf ReplaceFloat(int posShift, float data, ByteOrder order) {
        return this.ReplaceInt(posShift, Float.floatToRawIntBits(data), order == ByteOrder.LITTLE_ENDIAN);
    }


    @Override
    public ByteBuf ReplaceInt(int posShift, int data) {
        return this.ReplaceInt(posShift,data,littleEndian);
    }

    @Override
    public ByteBuf ReplaceInt(int data, ByteOrder order) {
        return this.ReplaceInt(0, data, order);
    }

    @Override
    public ByteBuf ReplaceInt(int posShift, int data, ByteOrder order) {
        return this.ReplaceInt(posShift,data,order == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public ByteBuf ReplaceLong(int posShift, long data) {
        return this.ReplaceLong(posShift,data,littleEndian);
    }

    @Override
    public ByteBuf ReplaceLong(long data, ByteOrder order) {
        return this.ReplaceLong(0, data, order);
    }

    @Override
    public ByteBuf ReplaceLong(int posShift, long data, ByteOrder order) {
        return this.ReplaceLong(posShift,data,order == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public ByteBuf ReplaceShort(int posShift, short data) {
        return this.ReplaceShort(posShift,data,littleEndian);
    }

    @Override
    public ByteBuf ReplaceShort(short data, ByteOrder order) {
        return this.ReplaceShort(0,data,order);
    }

    @Override
    public ByteBuf ReplaceShort(int posShift, short data, ByteOrder order) {
        return this.ReplaceShort(posShift,data,order == ByteOrder.LITTLE_ENDIAN);
    }







    /**
     * Describes byte order, offset, capacity, position and limit.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("HeapByteBuf, littleEndian=").append(littleEndian).append(",offset=").
                append(offset).append(",capacity=").append(len).
                append(",pos=").append(pos).append(",lim=").append(limitIndex).toString();
    }

    /**
     * 'position' and 'limit' are stored in {{{pos,limitIndex}}}, relative to 'offset'.
     */
    private final int len;
    /**
     * Index in buffer where this view's index 0 sits; slices and wrapped ranges get a nonzero
     * value.
     */
    private final int offset;
    /**
     * Shared with Wrap callers and with every slice made from this buffer.
     */
    private final byte[] buffer;
    /**
     * Relative to offset; Position and Limit keep it between 0 and limitIndex.
     */
    private int pos;
    /**
     * Relative to offset and kept between 0 and len; reads and writes stop here.
     */
    private int limitIndex;
    /**
     * false, the default, means big-endian.
     */
    private boolean littleEndian;


}
