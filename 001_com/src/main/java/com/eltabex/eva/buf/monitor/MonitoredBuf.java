/*
 * Presents a Payload as a position/limit byte buffer modelled on java.nio.ByteBuffer, working on a
 * window of the payload's arrays that starts at arrayOffset and spans capacity bytes. Read methods
 * (Get, Glimpse, equals, hashCode, toByteBuffer) take bytes from Payload.getBackup(), while the
 * Put, Replace and Compact methods store into Payload.getBuffer(); the modified flag lives in the
 * Payload, not in this object. Glimpse and Replace address position plus a relative pos and never
 * move position, and the single-value Get and Put methods call them first and advance position
 * only after the bounds check and access succeed. Multi-byte values use the instance byte order,
 * big-endian until Order is called, unless a ByteOrder argument overrides it. Slice and the two
 * copy methods build new instances over a subrange of the same Payload or over a copied Payload.
 */
package com.eltabex.eva.buf.monitor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.impl.Payload;
import com.eltabex.eva.util.Copyable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 包装{@link Payload}的缓冲区，其基本操作会尽量的且不分大小写的与原生{@link ByteBuffer}名称及语义保持一致。
 * <p>
 * 读取操作使用{@link Payload#getBackup()}，写入操作使用{@link Payload#getBuffer()}。
 * </p>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class MonitoredBuf implements ByteBuf, Copyable<MonitoredBuf> {
    /**
     * 当前负载实例。
     */
    private final Payload store;
    /**
     * 容量。
     */
    private final int capacity;
    /**
     * {@link #store} 原始内容的存储区域的从0位置开始的偏移。
     */
    private final int arrayOffset;
    // Changeable state
    /**
     * 当前可操作的位置，在{@link #limit}之内。
     */
    private int position;

    /**
     * 当前可用位置的最大值。确保非负值并不超过{@link #capacity}。
     */
    private int limit;
    /**
     * 是否使用小端序。
     */
    private boolean littleEndian;

    /**
     * 当前是否有修改。
     */
    public boolean Modified() {
        // The flag is read from the Payload, so every view that Slice makes over the same Payload
        // reports the same value.
        return store.isDirty();
    }

    /**
     * 设置当前实例是否已经被修改过的标记。
     * @param modified 是否已修改。
     * @return 自身。
     */
    public MonitoredBuf Modified(boolean modified) {
        // Sets the flag on the Payload itself; no other method in this class calls setDirty, so
        // callers mark changes themselves.
        store.setDirty(modified);
        return this;
    }

    /**
     * 用于读取的原始存储区域。
     * @return 不要修改返回值中的内容。
     */
    public byte[] GlimpseArray() {
        // Returns the entire backup array, not only this window; index it with ArrayOffset() +
        // Position(), as equals and Replace(int, ByteBuf) do.
        return store.getBackup();
    }

    /**
     * The new view shares this Payload and covers only the remaining bytes, passing an absolute
     * end index as the third argument. Example: arrayOffset 2, position 3, limit 8 gives new
     * arrayOffset 5 and capacity 8 + 2 - 5 = 5, with position 0 and the same byte order.
     */
    @Override
    public MonitoredBuf Slice() {
        return new MonitoredBuf(store, arrayOffset + position, arrayOffset + limit)
            .Order(Order());
    }

    @Override
    public ByteOrder Order() {
        // littleEndian starts false, so a new instance reads and writes big-endian until Order is
        // called with LITTLE_ENDIAN.
        return littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    @Override
    public MonitoredBuf Order(ByteOrder order) {
        if(null == order)
            throw new IllegalArgumentException("[mUlMf1001]null parameter.");
        // ByteOrder has only two constants, so anything other than LITTLE_ENDIAN selects
        // big-endian.
        this.littleEndian = order == ByteOrder.LITTLE_ENDIAN;
        return this;
    }

    @Override
    public int ArrayOffset() {
        return arrayOffset;
    }

    @Override
    public int Capacity() {
        return capacity;
    }

    @Override
    public int Position() {
        return position;
    }

    @Override
    public int PositionOffset() {
        // Absolute index into the Payload arrays of the current position, e.g. arrayOffset 4 and
        // position 3 give 7.
        return arrayOffset + position;
    }

    @Override
    public MonitoredBuf Position(int pos) {
        // position may equal limit, which means nothing remains; it may not go past limit or below
        // zero.
        if(pos > limit || pos < 0)
            throw new IllegalArgumentException("[mUlMf1002]" + pos + " is not in the range of 0 to " + limit);
        this.position = pos;
        return this;
    }

    @Override
    public MonitoredBuf PositionShift(int offset) {
        // offset may be negative to move back; the result is still checked against 0 and limit by
        // Position(int).
        return Position(this.position + offset);
    }

    @Override
    public int Limit() {
        return limit;
    }

    @Override
    public MonitoredBuf Limit(int limit) {
        // limit is checked against capacity, not against position; position is pulled back to the
        // new limit instead.
        if(limit > capacity || limit < 0)
            throw new IllegalArgumentException("[mUlMf1003]" + limit + " is not in the range of 0 to " + capacity);
        this.limit = limit;
        // Keeps position <= limit. Example: position 7, Limit(5) leaves position 5; Limit(9)
        // leaves it at 7.
        this.position = position > this.limit ? this.limit : position;
        return this;
    }

    @Override
    public MonitoredBuf Clear() {
        position = 0;
        limit = capacity;
        return this;
    }

    @Override
    public MonitoredBuf Flip() {
        // Turns written data into readable data: after writing 6 bytes from 0, limit becomes 6 and
        // position 0.
        limit = position;
        position = 0;
        return this;
    }

    @Override
    public MonitoredBuf Compact() {
        // Both source and destination are the write array from getBuffer(), so the move happens
        // inside that array; System.arraycopy handles the overlap.
        byte[] tmpb = store.getBuffer();
        System.arraycopy(
            tmpb,
            arrayOffset + position,
            tmpb,
            arrayOffset,
            limit - position);
        // position becomes the number of bytes moved. Example: position 3, limit 10 moves 7 bytes
        // to the window start, then position is 7 and limit is capacity, ready for more writes.
        position = limit - position;
        limit = capacity;
        return this;
    }

    @Override
    public MonitoredBuf Rewind() {
        position = 0;
        return this;
    }

    @Override
    public boolean HasRemaining() {
        // True only while at least one byte lies between position and limit.
        return position < limit ? true : false;
    }

    @Override
    public int Remaining() {
        return limit - position;
    }

    @Override
    public MonitoredBuf PositionItToRemain(int remaining) {
        // Places position so that exactly remaining bytes are left before limit, e.g. limit 10 and
        // remaining 4 give position 6; a negative result or one above limit throws.
        return Position(limit - remaining);
    }

    @Override
    public MonitoredBuf LimitItToRemain(int remaining) {
        // Sets limit so that remaining bytes lie after position, e.g. position 3 and remaining 5
        // give limit 8; it throws if that exceeds capacity.
        return Limit(position + remaining);
    }

    /**
     * @exception IllegalArgumentException null parameter
     */
    public MonitoredBuf(Payload buf) {
        // The window is the whole backup array: arrayOffset 0, capacity and limit equal to its
        // length, and position 0.
        if(null == buf)
            throw new IllegalArgumentException("[mUlMf1004]null parameter");
        this.store = buf;
        capacity = buf.getBackup().length;
        limit = capacity;
        arrayOffset = 0;
    }

    /**
     * 包装构造器。
     * @param buf 被包装的负载。
     * @param offset offset和length描述buf的一个规定的子片段。
     * @param length
     * @exception IllegalArgumentException null parameter
     * @exception IllegalArgumentException illegal parameter
     */
    public MonitoredBuf(Payload buf, int offset, int length) {
        if(null == buf)
            throw new IllegalArgumentException("[mUlMf1005]null parameter");
        // The third argument is checked against the backup array length, because it acts as an end
        // index rather than a count.
        if(offset < 0 || length > buf.getBackup().length)
            throw new IllegalArgumentException("[mUlMf1006]illegal parameter:offset=" + offset + ",len=" + length
                + ",buf.length=" + buf.getBackup().length);
        arrayOffset = offset;
        store = buf;
        // capacity is end minus start. Example: offset 4 and length 10 give a window of 6 bytes
        // over array indices 4 through 9; Slice and the copy methods pass their end index the same
        // way.
        capacity = length - offset;
        limit = length - offset;
    }

    // 从position开始取出length个字节并填充到dst的offset处，然后position+=length。
    @Override
    public MonitoredBuf Get(byte dst[], int offset, int length) {
        // Glimpse checks bounds and copies first, so if it throws, position has not moved.
        Glimpse(0, dst, offset, length);
        position += length;
        return this;
    }

    // 从position开始取出dst.remaining()个字节并填充到dst中，然后position+=dst.remaining()。
    @Override
    public MonitoredBuf Get(ByteBuffer dst) {
        // Needs an array-backed dst; ByteBuffer.array() throws for direct or read-only buffers.
        // Bytes go into dst's array starting at its current position.
        return Get(dst.array(), dst.arrayOffset() + dst.position(), dst.remaining());
    }

    // 从position开始取出dst.length个字节并填充到dst中，然后position+=dst.length。
    @Override
    public MonitoredBuf Get(byte[] dst) {
        return Get(dst, 0, dst.length);
    }

    // 从position开始取出1个字节，然后position++。
    @Override
    public byte Get() {
        // Glimpse(0) throws when position has reached limit, before ++position runs.
        byte v = Glimpse(0);
        ++position;
        return v;
    }

    @Override
    public char GetChar() {
        // The cast keeps the 16 bits unchanged, so a short of -1 becomes char 65535.
        return (char)GetShort();
    }

    // 从position开始取出2个字节，然后position+=2。
    @Override
    public short GetShort() {
        // Uses the instance byte order through GlimpseShort(int), which requires two bytes before
        // limit.
        short v = GlimpseShort(0);
        position += Short.BYTES;
        return v;
    }

    // 从position开始取出4个字节，然后position+=4。
    @Override
    public int GetInt() {
        int v = GlimpseInt(0);
        position += Integer.BYTES;
        return v;
    }

    // 从position开始取出8个字节，然后position+=8。
    @Override
    public long GetLong() {
        long v = GlimpseLong(0);
        position += Long.BYTES;
        return v;
    }

    // 从position开始取出4个字节，然后position+=4。
    @Override
    public float GetFloat() {
        float v = GlimpseFloat(0);
        position += Float.BYTES;
        return v;
    }

    // 从position开始取出8个字节，然后position+=8。
    @Override
    public double GetDouble() {
        double v = GlimpseDouble(0);
        position += Double.BYTES;
        return v;
    }

    // 将剩余内容全部写入dst，然后position=limit。
    @Override
    public MonitoredBuf Get(OutputStream dst) throws IOException {
        // Writes every byte from position to limit to the stream, then marks them all as consumed.
        Glimpse(0, dst);
        position = limit;
        return this;
    }

    // 在position设置1个字节，然后++。
    @Override
    public MonitoredBuf Put(byte v) {
        // Replace(0, v) throws once position reaches limit, so position never goes beyond limit
        // here.
        Replace(0, v);
        ++position;
        return this;
    }

    @Override
    public MonitoredBuf PutChar(char v) {
        return PutShort((short)v);
    }

    // 在position处设置2个字节，然后+2。
    @Override
    public MonitoredBuf PutShort(short v) {
        // Uses the instance byte order through ReplaceShort(int, short) and needs two bytes of
        // room before limit.
        ReplaceShort(0, v);
        position += Short.BYTES;
        return this;
    }

    // 在position处设置4个字节，然后+4。
    @Override
    public MonitoredBuf PutInt(int v) {
        ReplaceInt(0, v);
        position += Integer.BYTES;
        return this;
    }

    // 在position处设置8个字节，然后+8。
    @Override
    public MonitoredBuf PutLong(long v) {
        ReplaceLong(0, v);
        position += Long.BYTES;
        return this;
    }

    // 在position处设置4个字节，然后+4。
    @Override
    public MonitoredBuf PutFloat(float v) {
        ReplaceFloat(0, v);
        position += Float.BYTES;
        return this;
    }

    // 在position处设置8个字节，然后+8。
    @Override
    public MonitoredBuf PutDouble(double v) {
        ReplaceDouble(0, v);
        position += Double.BYTES;
        return this;
    }

    @Override
    public MonitoredBuf Put(InputStream dst) throws IOException {
        // This makes a single read call; position moves past the bytes the stream supplied.
        int n = dst.read(store.getBuffer(), arrayOffset + position, limit - position);
        // read returns -1 at end of stream and may return 0; only a positive count moves position
        // forward.
        if (n > 0) {
            position += n;
        }
        return this;
    }

    @Override
    public MonitoredBuf Put(ByteBuf buf) {
        // The count is taken before Replace, because Replace moves buf's position to its limit,
        // after which buf.Remaining() is 0.
        int n = buf.Remaining();
        Replace(buf);
        position += n;
        return this;
    }

    // 从src的offset处取出length个字节填充到position开始处，然后position+=length。
    @Override
    public MonitoredBuf Put(byte src[], int offset, int length) {
        // Checks the source range first, then room in this buffer; either failure throws before
        // any byte is copied.
        checkBounds(offset,length,src.length);
        if (length > limit - position)
            throw new IllegalArgumentException("[mUlMf1007]BufferOverflowException");
        // Copies into the write array from getBuffer() at the absolute index of position.
        System.arraycopy(src, offset, store.getBuffer(), arrayOffset + position, length);
        this.position += length;
        return this;
    }

    @Override
    public MonitoredBuf Put(ByteBuffer src) {
        // src must be array-backed; its bytes from position to limit are copied, then src is
        // marked fully consumed.
        Put(src.array(), src.arrayOffset() + src.position(), src.remaining());
        src.position(src.limit());
        return this;
    }

    // 从position开始填充src，然后position+=src.length。
    @Override
    public MonitoredBuf Put(byte[] src) {
        return Put(src, 0, src.length);
    }

    @Override
    public byte[] Array() { // 返回底层携带实际数据的byte[]的引用。注意修改此处的引用的效果将直接反应在Buf之上。
        // This is the write array from getBuffer(); GlimpseArray returns the read array from
        // getBackup().
        return store.getBuffer();
    }

    private static void checkBounds(int off, int len, int size) {
        // The OR is negative when any term is negative, and off + len turns negative on int
        // overflow. Example: off 2, len 5, size 6 gives size - (off + len) = -1, so it throws.
        if ((off | len | (off + len) | (size - (off + len))) < 0)
            throw new IllegalArgumentException("[mUlMf1009]IndexOutOfBoundsException");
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

    // 从position+pos开始取出1个字节。
    @Override
    public byte Glimpse(int pos) {
        // pos is relative to position. Example: position 3, pos 2, limit 6 reads array index
        // arrayOffset + 5; pos 3 would reach 6 and throw.
        if((pos += position) >= limit)
            throw new IllegalArgumentException("[mUlMf1010]Buffer underflow.");
        return store.getBackup()[arrayOffset + pos];
    }

    @Override
    public char GlimpseChar(int pos) {
        return (char)GlimpseShort(pos);
    }

    public short GlimpseShort(int pos, boolean littleEndian) {
        // All bytes of the value must lie before limit: with position 4 and limit 5, a 2-byte read
        // needs index 5 and throws.
        if((pos += position) + Short.BYTES > limit)
            throw new IllegalArgumentException("[mUlMf1011]Buffer underflow.");
        pos += arrayOffset;
        byte[] tmpb = store.getBackup();
        if(littleEndian)
            return (short)((tmpb[pos] & 0xFF) | (tmpb[pos + 1] << 8));
        return (short)((tmpb[pos] << 8) | (tmpb[pos + 1] & 0xFF));
    }

    public int GlimpseInt(int pos, boolean littleEndian) {
        if((pos += position) + Integer.BYTES > limit)
            throw new IllegalArgumentException("[mUlMf1012]Buffer underflow.");
        pos += arrayOffset;
        byte[] tmpb = store.getBackup();
        if(littleEndian)
            return (tmpb[pos] & 0xFF) | ((tmpb[pos + 1] & 0xFF) << 8) |
                ((tmpb[pos + 2] & 0xFF) << 16) | (tmpb[pos + 3] << 24);
        return (tmpb[pos] << 24) | ((tmpb[pos + 1] & 0xFF) << 16) |
                ((tmpb[pos + 2] & 0xFF) << 8) | (tmpb[pos + 3] & 0xFF);
    }

    public long GlimpseLong(int pos, boolean littleEndian) {
        if((pos += position) + Long.BYTES > limit)
            throw new IllegalArgumentException("[mUlMf1013]Buffer underflow.");
        pos += arrayOffset;
        byte[] tmpb = store.getBackup();
        if(littleEndian)
            return (tmpb[pos] & 0xFFL) | ((tmpb[pos + 1] & 0xFFL) << 8) |
                ((tmpb[pos + 2] & 0xFFL) << 16) | ((tmpb[pos + 3] & 0xFFL) << 24) |
                ((tmpb[pos + 4] & 0xFFL) << 32) | ((tmpb[pos + 5] & 0xFFL) << 40) |
                ((tmpb[pos + 6] & 0xFFL) << 48) | ((long)tmpb[pos + 7] << 56);
        return ((long)tmpb[pos] << 56) | ((tmpb[pos + 1] & 0xFFL) << 48) |
                ((tmpb[pos + 2] & 0xFFL) << 40) | ((tmpb[pos + 3] & 0xFFL) << 32) |
                ((tmpb[pos + 4] & 0xFFL) << 24) | ((tmpb[pos + 5] & 0xFFL) << 16) |
                ((tmpb[pos + 6] & 0xFFL) << 8) | (tmpb[pos + 7] & 0xFFL);
    }

    @Override
    public float GlimpseFloat(int pos) {
        // Bits are read in the instance order and reinterpreted exactly, so any NaN payload stored
        // by ReplaceFloat comes back unchanged.
        return Float.intBitsToFloat(GlimpseInt(pos));
    }

    @Override
    public double GlimpseDouble(int pos) {
        return Double.longBitsToDouble(GlimpseLong(pos));
    }

    @Override
    public MonitoredBuf Replace(int pos, byte v) {
        // Same relative addressing as Glimpse(int): position + pos must stay below limit, and the
        // byte goes into the write array.
        if((pos += position) >= limit)
            throw new IllegalArgumentException("[mUlMf1014]Buffer overflow.");
        store.getBuffer()[arrayOffset + pos] = v;
        return this;
    }

    @Override
    public MonitoredBuf ReplaceChar(int pos, char v) {
        return ReplaceShort(pos, (short)v, littleEndian);
    }

    // 从position+pos开始放入2个字节，然后放入不会推动position。
    public MonitoredBuf ReplaceShort(int pos, short v, boolean littleEndian) {
        // The two bytes must fit before limit; this method never moves position.
        if((pos += position) + Short.BYTES > limit)
            throw new IllegalArgumentException("[mUlMf1015]Buffer overflow.");
        pos += arrayOffset;
        byte[] tmpb = store.getBuffer();
        if(littleEndian) {
            tmpb[pos] = (byte)v;
            tmpb[pos + 1] = (byte)(v >> 8);
        }
        else {
            // Big-endian puts the high byte at the lower index: 0x1234 is stored as 0x12 then
            // 0x34.
            tmpb[pos + 1] = (byte)v;
            tmpb[pos] = (byte)(v >> 8);
        }
        return this;
    }

    // 从position+pos开始放入4个字节，然后放入不会推动position。
    public MonitoredBuf ReplaceInt(int pos, int v, boolean littleEndian) {
        if((pos += position) + Integer.BYTES > limit)
            throw new IllegalArgumentException("[mUlMf1016]Buffer overflow.");
        pos += arrayOffset;
        byte[] tmpb = store.getBuffer();
        if(littleEndian) {
            // The byte cast keeps only the low 8 bits, so each shift selects one byte. Example:
            // 0x01020304 in little-endian order is stored as 04 03 02 01.
            tmpb[pos] = (byte)v;
            tmpb[pos + 1] = (byte)(v >> 8);
            tmpb[pos + 2] = (byte)(v >> 16);
            tmpb[pos + 3] = (byte)(v >> 24);
        }
        else {
            tmpb[pos + 3] = (byte)v;
            tmpb[pos + 2] = (byte)(v >> 8);
            tmpb[pos + 1] = (byte)(v >> 16);
            tmpb[pos] = (byte)(v >> 24);
        }
        return this;
    }

    // 从position+pos开始放入8个字节，然后放入不会推动position。
    public MonitoredBuf ReplaceLong(int pos, long v, boolean littleEndian) {
        if((pos += position) + Long.BYTES > limit)
            throw new IllegalArgumentException("[mUlMf1017]Buffer overflow.");
        pos += arrayOffset;
        byte[] tmpb = store.getBuffer();
        if(littleEndian) {
            // Same scheme with eight bytes: the shift by 56 selects the top byte, which goes last
            // in little-endian order and first in big-endian order.
            tmpb[pos] = (byte)v;
            tmpb[pos + 1] = (byte)(v >> 8);
            tmpb[pos + 2] = (byte)(v >> 16);
            tmpb[pos + 3] = (byte)(v >> 24);
            tmpb[pos + 4] = (byte)(v >> 32);
            tmpb[pos + 5] = (byte)(v >> 40);
            tmpb[pos + 6] = (byte)(v >> 48);
            tmpb[pos + 7] = (byte)(v >> 56);
        }
        else {
            tmpb[pos + 7] = (byte)v;
            tmpb[pos + 6] = (byte)(v >> 8);
            tmpb[pos + 5] = (byte)(v >> 16);
            tmpb[pos + 4] = (byte)(v >> 24);
            tmpb[pos + 3] = (byte)(v >> 32);
            tmpb[pos + 2] = (byte)(v >> 40);
            tmpb[pos + 1] = (byte)(v >> 48);
            tmpb[pos] = (byte)(v >> 56);
        }
        return this;
    }

    @Override
    public MonitoredBuf ReplaceFloat(int pos, float v) {
        // Raw bits are written, so NaN values keep their exact pattern instead of being collapsed
        // to one canonical NaN.
        return ReplaceInt(pos, Float.floatToRawIntBits(v), littleEndian);
    }

    @Override
    public MonitoredBuf ReplaceDouble(int pos, double v) {
        return ReplaceLong(pos, Double.doubleToRawLongBits(v), littleEndian);
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // wrap does not copy, and slice() makes index 0 the window start, so position and limit
        // carry over as they are; setting position first works because limit is still capacity at
        // that point.
        ByteBuffer buffer = ByteBuffer.wrap(store.getBackup(), arrayOffset, capacity).slice();
        buffer.position(position);
        buffer.limit(limit);
        // The read-only view shares the backup array, so later writes to that array show through
        // it. A sliced ByteBuffer is big-endian whatever this buffer's order is.
        return buffer.asReadOnlyBuffer();
    }

    @Override
    public boolean equals(Object obj) {
        // Two buffers are equal when their remaining bytes match; position, capacity and byte
        // order are not compared.
        if (!(obj instanceof ByteBuf)) {
            return false;
        }
        ByteBuf bbuf = (ByteBuf) obj;
        if (Remaining() != bbuf.Remaining()) {
            return false;
        }
        // For another MonitoredBuf the read array is used, matching what this side reads from
        // getBackup().
        byte[] src = bbuf instanceof MonitoredBuf ? ((MonitoredBuf)bbuf).GlimpseArray() : bbuf.Array();
        byte[] own = store.getBackup();
        // Both sides walk the same number of bytes, since Remaining() was compared first; i stops
        // at this buffer's limit.
        for (int i = arrayOffset + position, j = bbuf.ArrayOffset() + bbuf.Position(), end = arrayOffset + limit; i < end; ++i, ++j) {
            if (own[i] != src[j]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the remaining bytes, walking from the last one back to position, so buffers
        // equal under equals get the same value. Example: remaining bytes 1, 2 give 31 * 1 + 2 =
        // 33, then 31 * 33 + 1 = 1024.
        int h = 1;
        int s = arrayOffset + position;
        byte[] own = store.getBackup();
        for (int e = arrayOffset + limit - 1; e >= s; --e) {
            h = 31 * h + own[e];
        }
        return h;
    }

    @Override
    public MonitoredBuf Replace(byte v) {
        return Replace(0, v);
    }

    @Override
    public MonitoredBuf ReplaceChar(char v) {
        return ReplaceChar(0, v);
    }

    @Override
    public MonitoredBuf ReplaceDouble(double v) {
        return ReplaceDouble(0, v);
    }

    @Override
    public MonitoredBuf ReplaceFloat(float v) {
        return ReplaceFloat(0, v);
    }

    @Override
    public MonitoredBuf ReplaceInt(int v) {
        return ReplaceInt(0, v);
    }

    @Override
    public MonitoredBuf ReplaceLong(long v) {
        return ReplaceLong(0, v);
    }

    @Override
    public MonitoredBuf ReplaceShort(short v) {
        return ReplaceShort(0, v);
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
    public MonitoredBuf Glimpse(OutputStream dst) throws IOException {
        return Glimpse(0, dst);
    }

    @Override
    public MonitoredBuf Glimpse(int pos, ByteBuffer dst) {
        // dst must be array-backed; dst.remaining() bytes are copied into its array starting at
        // its position.
        return Glimpse(pos, dst.array(), dst.arrayOffset() + dst.position(), dst.remaining());
    }

    @Override
    public MonitoredBuf Glimpse(int pos, byte[] dst, int offset, int length) {
        checkBounds(offset,length,dst.length);
        // length bytes starting at position + pos must end at or before limit; position is not
        // moved.
        if((pos += position) + length > limit)
            throw new IllegalArgumentException("[mUlMf1018]Buffer underflow.");
        System.arraycopy(store.getBackup(), arrayOffset + pos, dst, offset, length);
        return this;
    }

    @Override
    public MonitoredBuf Glimpse(int pos, byte[] dst) {
        return Glimpse(pos, dst, 0, dst.length);
    }

    @Override
    public MonitoredBuf Glimpse(int pos, OutputStream dst) throws IOException {
        // Writes from position + pos up to limit, so a larger pos writes fewer bytes.
        pos += position;
        dst.write(store.getBackup(), arrayOffset + pos, limit - pos);
        return this;
    }

    @Override
    public MonitoredBuf Replace(ByteBuf buf) {
        return Replace(0, buf);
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
    public MonitoredBuf Replace(InputStream src) throws IOException {
        return Replace(0, src);
    }

    @Override
    public MonitoredBuf Replace(int pos, ByteBuf buf) {
        // Passing this buffer itself is rejected before anything is copied.
        if (buf ==  this) {
            throw new IllegalArgumentException("[mUlMf1019]");
        }
        // Every remaining byte of buf is copied; it must fit between position + pos and limit, or
        // nothing is copied.
        int len = buf.Remaining();
        pos += position;
        if (len > limit - pos) {
            throw new IllegalArgumentException("[mUlMf1020]BufferOverflowException");
        }
        // The source is read at buf's absolute position, from the read array when buf is a
        // MonitoredBuf and from Array() otherwise.
        System.arraycopy(buf instanceof MonitoredBuf ? ((MonitoredBuf)buf).GlimpseArray() : buf.Array(), buf.ArrayOffset() + buf.Position(), store.getBuffer(), arrayOffset + pos, len);
        // The source is marked fully consumed, while this buffer's position stays where it was.
        buf.Position(buf.Limit());
        return this;
    }

    @Override
    public MonitoredBuf Replace(int pos, ByteBuffer src) {
        // src must be array-backed; all of its remaining bytes are copied, or the call throws if
        // they do not fit before limit.
        int len = src.remaining();
        pos += position;
        if (len > limit - pos) {
            throw new IllegalArgumentException("[mUlMf1021]BufferOverflowException");
        }
        System.arraycopy(src.array(), src.arrayOffset() + src.position(), store.getBuffer(), arrayOffset + pos, len);
        src.position(src.limit());
        return this;
    }

    @Override
    public MonitoredBuf Replace(int pos, byte[] src, int offset, int length) {
        // Same checks as Put(byte[], int, int), but measured from position + pos and without
        // moving position afterwards.
        checkBounds(offset,length,src.length);
        pos += position;
        if (length > limit - pos) {
            throw new IllegalArgumentException("[mUlMf1022]BufferOverflowException");
        }
        System.arraycopy(src, offset, store.getBuffer(), arrayOffset + pos, length);
        return this;
    }

    @Override
    public MonitoredBuf Replace(int pos, byte[] src) {
        return Replace(pos, src, 0, src.length);
    }

    /**
     * Like the other Replace methods, this one leaves position alone. The stream is read until the
     * range up to limit is filled or it ends.
     */
    @Override
    public MonitoredBuf Replace(int pos, InputStream src) throws IOException {
        pos += position;
        int n;
        // Stops when the range up to limit is full or when read returns -1 or 0; bytes already
        // read stay in the buffer.
        while (pos < limit && (n = src.read(store.getBuffer(), arrayOffset + pos, limit - pos)) > 0) {
            pos += n;
        }
        return this;
    }

    @Override
    public char GetChar(ByteOrder byteOrder) {
        return (char)GetShort(byteOrder);
    }

    @Override
    public double GetDouble(ByteOrder byteOrder) {
        // The explicit order applies to this call only; the instance order is not changed. A null
        // order reads as big-endian.
        double v = GlimpseDouble(0, byteOrder);
        position += Double.BYTES;
        return v;
    }

    @Override
    public float GetFloat(ByteOrder byteOrder) {
        float v = GlimpseFloat(0, byteOrder);
        position += Float.BYTES;
        return v;
    }

    @Override
    public int GetInt(ByteOrder byteOrder) {
        int v = GlimpseInt(0, byteOrder);
        position += Integer.BYTES;
        return v;
    }

    @Override
    public long GetLong(ByteOrder byteOrder) {
        long v = GlimpseLong(0, byteOrder);
        position += Long.BYTES;
        return v;
    }

    @Override
    public short GetShort(ByteOrder byteOrder) {
        short v = GlimpseShort(0, byteOrder);
        position += Short.BYTES;
        return v;
    }

    @Override
    public char GlimpseChar(ByteOrder byteOrder) {
        return GlimpseChar(0, byteOrder);
    }

    @Override
    public char GlimpseChar(int pos, ByteOrder byteOrder) {
        return (char)GlimpseShort(pos, byteOrder);
    }

    @Override
    public double GlimpseDouble(ByteOrder byteOrder) {
        return GlimpseDouble(0, byteOrder);
    }

    @Override
    public double GlimpseDouble(int pos, ByteOrder byteOrder) {
        // The order is turned into the boolean that the byte-level methods use; anything other
        // than LITTLE_ENDIAN, null included, is big-endian.
        return Double.longBitsToDouble(GlimpseLong(pos, byteOrder == ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public float GlimpseFloat(ByteOrder byteOrder) {
        return GlimpseFloat(0, byteOrder);
    }

    @Override
    public float GlimpseFloat(int pos, ByteOrder byteOrder) {
        return Float.intBitsToFloat(GlimpseInt(pos, byteOrder == ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public int GlimpseInt(int pos) {
        // Overloads without a ByteOrder pass the instance littleEndian field through.
        return GlimpseInt(pos, littleEndian);
    }

    @Override
    public int GlimpseInt(ByteOrder byteOrder) {
        return GlimpseInt(0, byteOrder);
    }

    @Override
    public int GlimpseInt(int pos,ByteOrder byteOrder) {
        return GlimpseInt(pos, byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public long GlimpseLong(int pos) {
        return GlimpseLong(pos, littleEndian);
    }

    @Override
    public long GlimpseLong(ByteOrder byteOrder) {
        return GlimpseLong(0, byteOrder);
    }

    @Override
    public long GlimpseLong(int pos,ByteOrder byteOrder) {
        return GlimpseLong(pos, byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public short GlimpseShort(int pos) {
        return GlimpseShort(pos, littleEndian);
    }

    @Override
    public short GlimpseShort(ByteOrder byteOrder) {
        return GlimpseShort(0, byteOrder);
    }

    @Override
    public short GlimpseShort(int pos,ByteOrder byteOrder) {
        return GlimpseShort(pos, byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf PutChar(char v, ByteOrder byteOrder) {
        return PutShort((short)v, byteOrder);
    }

    @Override
    public MonitoredBuf PutDouble(double value, ByteOrder byteOrder) {
        // Writes with the given order through raw long bits, then advances position by eight only
        // if the write did not throw.
        ReplaceDouble(0, value, byteOrder);
        position += Double.BYTES;
        return this;
    }

    @Override
    public MonitoredBuf PutFloat(float v, ByteOrder byteOrder) {
        ReplaceFloat(0, v, byteOrder);
        position += Float.BYTES;
        return this;
    }

    @Override
    public MonitoredBuf PutInt(int v, ByteOrder byteOrder) {
        ReplaceInt(0, v, byteOrder);
        position += Integer.BYTES;
        return this;
    }

    @Override
    public MonitoredBuf PutLong(long v, ByteOrder byteOrder) {
        ReplaceLong(0, v, byteOrder);
        position += Long.BYTES;
        return this;
    }

    @Override
    public MonitoredBuf PutShort(short v, ByteOrder byteOrder) {
        ReplaceShort(0, v, byteOrder);
        position += Short.BYTES;
        return this;
    }

    @Override
    public MonitoredBuf ReplaceChar(char v, ByteOrder byteOrder) {
        return ReplaceChar(0, v, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceChar(int pos, char v, ByteOrder byteOrder) {
        return ReplaceShort(pos, (short)v, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceDouble(double value, ByteOrder byteOrder) {
        return ReplaceDouble(0, value, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceDouble(int pos, double value, ByteOrder byteOrder) {
        // Converts through raw bits so the stored pattern matches what GlimpseDouble reads back
        // with the same order.
        return ReplaceLong(pos, Double.doubleToRawLongBits(value), byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceFloat(float v, ByteOrder byteOrder) {
        return ReplaceFloat(0, v, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceFloat(int pos, float v, ByteOrder byteOrder) {
        return ReplaceInt(pos, Float.floatToRawIntBits(v), byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceInt(int pos, int v) {
        return ReplaceInt(pos, v, littleEndian);
    }

    @Override
    public MonitoredBuf ReplaceInt(int v, ByteOrder byteOrder) {
        return ReplaceInt(0, v, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceInt(int pos, int v, ByteOrder byteOrder) {
        return ReplaceInt(pos, v, byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceLong(int pos, long v) {
        return ReplaceLong(pos, v, littleEndian);
    }

    @Override
    public MonitoredBuf ReplaceLong(long value, ByteOrder byteOrder) {
        return ReplaceLong(0, value, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceLong(int pos, long value, ByteOrder byteOrder) {
        return ReplaceLong(pos, value, byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public MonitoredBuf ReplaceShort(int pos, short v) {
        return ReplaceShort(pos, v, littleEndian);
    }

    @Override
    public ByteBuf ReplaceShort(short v, ByteOrder byteOrder) {
        return ReplaceShort(0, v, byteOrder);
    }

    @Override
    public MonitoredBuf ReplaceShort(int pos, short v, ByteOrder byteOrder) {
        return ReplaceShort(pos, v, byteOrder == ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * @return 被包装的负载实例。
     */
    public Payload Monitor() {
        // The Payload returned is the one all views of this buffer share; changes to its arrays or
        // flag affect each of them.
        return store;
    }

    @Override
    public MonitoredBuf $deepCopy() {
        // The third argument is the absolute end index, so the copy covers the same window over
        // the copied Payload. position, limit and order are then set directly, skipping the setter
        // checks.
        MonitoredBuf copy = new MonitoredBuf(store.$deepCopy(), arrayOffset, arrayOffset + capacity);
        copy.position = position;
        copy.limit = limit;
        copy.littleEndian = littleEndian;
        return copy;
    }

    @Override
    public MonitoredBuf $shallowCopy() {
        // Builds the same window over the Payload's shallow copy; how much array data is shared
        // depends on Payload.$shallowCopy.
        MonitoredBuf copy = new MonitoredBuf(store.$shallowCopy(), arrayOffset, arrayOffset + capacity);
        copy.position = position;
        copy.limit = limit;
        copy.littleEndian = littleEndian;
        return copy;
    }
}
