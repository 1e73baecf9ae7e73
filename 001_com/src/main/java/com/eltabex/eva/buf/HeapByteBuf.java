/*
 * Treats a region of a byte array as a buffer with a cursor, in the style of java.nio.ByteBuffer.
 * A position and a limit, both counted from the region's start, bound what can be read or written.
 * Get and Put work at the position and move it forward. Glimpse and Replace work at position plus
 * a relative offset and leave the cursor where it is. Multi-byte values follow a stored byte-order
 * flag, or an explicit ByteOrder passed to the call. Wrapped arrays and slices share storage with
 * their source, and a failed bounds check throws IllegalArgumentException before any byte or
 * cursor changes.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Every index the caller sees is relative to the region's start. Each array access adds offset to
 * turn such an index into a real array index.
 */
@DontObfuscate(DontObfuscate.Reason.API)
final public class HeapByteBuf implements ByteBuf {

	/**
	 * Defaults to false, so a new buffer reads and writes multi-byte values big-endian until Order
	 * changes it.
	 */
	private boolean		littleEndian;
	/**
	 * The backing storage. It is never copied, so wraps and slices of the same array see each
	 * other's writes.
	 */
	private final byte	array[];
	/**
	 * offset is where the region starts in array, and capacity is the region's length. Both are
	 * fixed for the life of the object.
	 */
	private final int	capacity, offset;
	/**
	 * The invariant 0 <= position <= limit <= capacity is kept by Position, Limit, Clear, Flip and
	 * Compact.
	 */
	private int			position, limit;

	// region Constructors

	private HeapByteBuf(int capacity) {
		// Position starts at 0 and limit at capacity, so the whole new array is writable.
		this.array = new byte[capacity];
		this.limit = capacity;
		this.capacity = capacity;

		this.offset = 0;
	}

	private HeapByteBuf(byte array[]) {
		if (array == null) throw new IllegalArgumentException("[mUlHf1004]null parameter.");

		this.array = array;

		this.capacity = array.length;
		this.limit = this.capacity;

		this.offset = 0;
	}

	private HeapByteBuf(byte array[], int offset, int len) {

		if (array == null) throw new IllegalArgumentException("[mUlHf1005]null parameter");
		// Here len is an end index into array, not a length. The check accepts any end up to
		// array.length.
		if ((offset < 0) || (len > array.length))
			throw new IllegalArgumentException("[mUlHf1006]Illegal setting that offset=" + offset + ",len=" + len + ",buf length=" + array.length);

		this.offset = offset;

		this.array = array;
		// capacity is end minus start. For example, Wrap(arr, 2, 5) passes end 7, which gives
		// capacity 5 and limit 5 starting at arr[2].
		this.capacity = len - offset;
		this.limit = len - this.offset;
	}

	public static ByteBuf Allocate(int capacity) {
		return new HeapByteBuf(capacity);
	}

	/**
	 * Builds the same heap-array-backed buffer as Allocate.
	 */
	public static ByteBuf AllocateDirect(int capacity) {
		return new HeapByteBuf(capacity);
	}

	public static ByteBuf Wrap(byte[] array) {
		return new HeapByteBuf(array);
	}

	public static ByteBuf Wrap(byte array[], int offset, int len) {

		// Converts the caller's length into the end index that the constructor expects.
		return new HeapByteBuf(array, offset, (offset + len));

	}

	public static ByteBuf Wrap(ByteBuffer dummy) {
		// ByteBuffer.array() throws for buffers with no accessible array, such as read-only ones.
		// Only position and limit are copied, so the new buffer is big-endian whatever
		// dummy.order() is.
		ByteBuf lbuf = new HeapByteBuf(dummy.array(), dummy.arrayOffset(), dummy.arrayOffset() + dummy.capacity());
		lbuf.Position(dummy.position());
		lbuf.Limit(dummy.limit());
		return lbuf;
	}

	// endregion

	// region get

	@Override
	public ByteBuf Get(byte out[], int offset, int len) {
		// Glimpse validates and copies first, so on underflow the position is left unchanged.
		Glimpse(0, out, offset, len);
		position += len;
		return this;
	}

	@Override
	public ByteBuf Get(ByteBuffer out) {

		// Fills out's backing array from its position for out.remaining() bytes. This buffer must
		// hold at least that many bytes, and out's own position is not moved.
		return Get(out.array(), out.arrayOffset() + out.position(), out.remaining());

	}

	@Override
	public byte Get() {
		final byte value = this.Glimpse(0);
		position += 1;
		return value;
	}

	@Override
	public char GetChar() {
		// Reinterprets the 16 bits of the short as an unsigned char, so 0xFFFF reads as 65535 and
		// not -1.
		return (char) GetShort();
	}

	@Override
	public short GetShort() {
		final short value = GlimpseShort(0);
		position += 2;
		return value;
	}

	@Override
	public int GetInt() {
		final int value = GlimpseInt(0);
		position += 4;
		return value;
	}

	@Override
	public long GetLong() {
		final long value = GlimpseLong(0);
		position += 8;
		return value;
	}

	@Override
	public float GetFloat() {
		final float value = GlimpseFloat(0);
		position += 4;
		return value;
	}

	@Override
	public double GetDouble() {
		final double value = GlimpseDouble(0);
		position += 8;
		return value;
	}

	@Override
	public ByteBuf Get(byte out[]) {
		return Get(out, 0, out.length);
	}

	@Override
	public ByteBuf Get(OutputStream out) throws IOException {
		// Writes every byte from position to limit to the stream.
		Glimpse(0, out);
		// Everything has been written, so the buffer is left with nothing remaining.
		position = limit;
		return this;
	}

	// endregion

	// region Put

	@Override
	public ByteBuf Put(byte value) {
		Replace(0, value);
		position += 1;
		return this;
	}

	@Override
	public ByteBuf PutChar(char value) {
		return PutShort((short) value);
	}

	@Override
	public ByteBuf PutShort(short value) {
		ReplaceShort(0, value);
		position += 2;
		return this;
	}

	@Override
	public ByteBuf PutInt(int value) {
		ReplaceInt(0, value);
		position += 4;
		return this;
	}

	@Override
	public ByteBuf PutLong(long value) {
		ReplaceLong(0, value);
		position += 8;
		return this;
	}

	@Override
	public ByteBuf PutFloat(float value) {
		ReplaceFloat(0, value);
		position += 4;
		return this;
	}

	@Override
	public ByteBuf PutDouble(double value) {
		ReplaceDouble(0, value);
		position += 8;
		return this;
	}

	@Override
	public ByteBuf Put(InputStream in) throws IOException {
		// Makes one read call into the free space between position and limit, which may fill only
		// part of it. The stream's -1 at end of stream or a 0-byte read leaves position unchanged.
		final int lread = in.read(array, offset + position, limit - position);
		if (lread > 0) position += lread;
		return this;
	}

	@Override
	public ByteBuf Put(ByteBuf in) {
		// Recorded before Replace, because Replace moves in's position to its limit and its
		// Remaining would then be 0.
		int ltmp = in.Remaining();
		Replace(in);

		position += ltmp;
		return this;
	}

	@Override
	public ByteBuf Put(byte src[], int offset, int len) {
		// Validates the source range first and then the free space here, so nothing is copied when
		// either fails.
		checkBounds(offset, len, src.length);
		if (len > limit - position) throw new IllegalArgumentException("[mUlHf1007]BufferOverflowException");
		System.arraycopy(src, offset, array, this.offset + position, len);
		position += len;
		return this;
	}

	@Override
	public ByteBuf Put(ByteBuffer src) {

		// Copies straight from src's backing array and then marks src as fully consumed.
		Put(src.array(), src.arrayOffset() + src.position(), src.remaining());
		src.position(src.limit());

		return this;
	}

	@Override
	public ByteBuf Put(byte src[]) {
		return Put(src, 0, src.length);
	}

	// endregion

	// region Glimpse

	private static void checkBounds(int off, int len, int size) {
		// ORing the four values gives a negative result if any one of them is negative, and this
		// also catches off+len overflowing int. For example, off=2, len=5, size=6 gives
		// size-(off+len) = -1, so it throws.
		if ((off | len | (off + len) | (size - (off + len))) < 0) throw new IllegalArgumentException("[mUlHf1008]IndexOutOfBoundsException");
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
	public byte Glimpse(int offset) {
		// offset is relative to the position, so Glimpse(1) reads the byte after the next one.
		final int lpt = position + offset;
		if (lpt >= limit) throw new IllegalArgumentException("[mUlHf1009]Buffer underflow.");

		return array[this.offset + lpt];
	}

	@Override
	public char GlimpseChar(int offset) {
		return (char) GlimpseShort(offset);
	}

	public short GlimpseShort(int offset, boolean littleEndian) {

		final int lpt = position + offset;
		if (limit - lpt < 2) throw new IllegalArgumentException("[mUlHf1010]Buffer underflow.");

		offset = this.offset + lpt; // translate to array index

		// Masking the low byte stops sign extension from setting high bits. For bytes 0x12 0x34
		// the result is 0x1234 big-endian or 0x3412 little-endian.
		final short rst = littleEndian ? (short) (array[offset] & 0xff | array[offset + 1] << 8) // little-endian
				: (short) (array[offset] << 8 | (array[offset + 1] & 0xff)); // big-endian
		return rst;

	}

	public int GlimpseInt(int offset, boolean littleEndian) {

		final int lpt = position + offset;
		if (limit - lpt < 4) throw new IllegalArgumentException("[mUlHf1011]Buffer underflow.");

		offset = this.offset + lpt; // translate to array index

		// The lower three bytes are masked with 0xff. The byte shifted by 24 needs no mask,
		// because the shift pushes its sign-extension bits out of the int.
		return littleEndian ? array[offset] & 0xff | ((array[offset + 1] & 0xff) << 8) | ((array[offset + 2] & 0xff) << 16)
				| array[offset + 3] << 24 // little-endian
				: array[offset] << 24 | ((array[offset + 1] & 0xff) << 16) | ((array[offset + 2] & 0xff) << 8) | array[offset + 3] & 0xff; // big-endian

	}

	public long GlimpseLong(int offset, boolean littleEndian) {

		final int lpt = position + offset;
		if (limit - lpt < 8) throw new IllegalArgumentException("[mUlHf1012]Buffer underflow.");

		offset = this.offset + lpt; // translate to array index

		// The same pattern in 64 bits. Masks use 0xffL so the shifts happen in long, and the top
		// byte is cast to long before << 56 so its bits are not lost in int arithmetic.
		return littleEndian ? array[offset] & 0xffL | ((array[offset + 1] & 0xffL) << 8) | ((array[offset + 2] & 0xffL) << 16)
				| ((array[offset + 3] & 0xffL) << 24) | ((array[offset + 4] & 0xffL) << 32) | ((array[offset + 5] & 0xffL) << 40)
				| ((array[offset + 6] & 0xffL) << 48) | ((long) array[offset + 7]) << 56
				: ((long) array[offset]) << 56 | ((array[offset + 1] & 0xffL) << 48) | ((array[offset + 2] & 0xffL) << 40)
						| ((array[offset + 3] & 0xffL) << 32) | ((array[offset + 4] & 0xffL) << 24) | ((array[offset + 5] & 0xffL) << 16)
						| ((array[offset + 6] & 0xffL) << 8) | array[offset + 7] & 0xffL;

	}

	@Override
	public float GlimpseFloat(int offset) {
		// Reuses the 4-byte integer read in the buffer's order and reinterprets the bits as an
		// IEEE 754 float.
		return Float.intBitsToFloat(GlimpseInt(offset));
	}

	@Override
	public double GlimpseDouble(int offset) {
		return Double.longBitsToDouble(GlimpseLong(offset));
	}

	// endregion

	// region Replace

	@Override
	public ByteBuf Replace(int offset, byte value) {
		final int lpt = position + offset;
		if (lpt >= limit) throw new IllegalArgumentException("[mUlHf1013]Buffer overflow.");
		// Writes at position plus offset without moving the position.
		array[this.offset + lpt] = value;
		return this;
	}

	@Override
	public ByteBuf ReplaceChar(int offset, char value) {
		return ReplaceShort(offset, (short) value);
	}

	public ByteBuf ReplaceShort(int offset, short value, boolean littleEndian) {
		final int lpt = position + offset;
		if (lpt + 2 > limit) throw new IllegalArgumentException("[mUlHf1014]Buffer overflow.");

		offset = lpt + this.offset; // translate to array index

		// Stores the low byte at the lower index for little-endian. For big-endian it stores the
		// high byte there, so 0x1234 becomes 0x12 0x34.
		if (littleEndian) {
			array[offset + 0] = (byte) value;
			array[offset + 1] = (byte) (value >> 8);
		} else {
			array[offset + 1] = (byte) value;
			array[offset + 0] = (byte) (value >> 8);
		}

		return this;
	}

	public ByteBuf ReplaceInt(int offset, int value, boolean littleEndian) {

		final int lpt = position + offset;
		if (lpt + 4 > limit) throw new IllegalArgumentException("[mUlHf1015]Buffer overflow.");

		offset = lpt + this.offset; // translate to array index

		if (littleEndian) {
			array[offset + 0] = (byte) value;
			array[offset + 1] = (byte) (value >> 8);
			array[offset + 2] = (byte) (value >> 16);
			array[offset + 3] = (byte) (value >> 24);
		} else {
			// Big-endian places the most significant byte at offset+0, working down from the last
			// index.
			array[offset + 3] = (byte) value;
			array[offset + 2] = (byte) (value >> 8);
			array[offset + 1] = (byte) (value >> 16);
			array[offset + 0] = (byte) (value >> 24);
		}

		return this;
	}

	public ByteBuf ReplaceLong(int offset, long value, boolean littleEndian) {

		final int lpt = position + offset;
		if (lpt + 8 > limit) throw new IllegalArgumentException("[mUlHf1016]Buffer overflow.");

		offset = lpt + this.offset; // translate to array index

		if (littleEndian) {
			array[offset + 0] = (byte) value;
			array[offset + 1] = (byte) (value >> 8);
			array[offset + 2] = (byte) (value >> 16);
			array[offset + 3] = (byte) (value >> 24);
			array[offset + 4] = (byte) (value >> 32);
			array[offset + 5] = (byte) (value >> 40);
			array[offset + 6] = (byte) (value >> 48);
			array[offset + 7] = (byte) (value >> 56);
		} else {
			array[offset + 7] = (byte) value;
			array[offset + 6] = (byte) (value >> 8);
			array[offset + 5] = (byte) (value >> 16);
			array[offset + 4] = (byte) (value >> 24);
			array[offset + 3] = (byte) (value >> 32);
			array[offset + 2] = (byte) (value >> 40);
			array[offset + 1] = (byte) (value >> 48);
			array[offset + 0] = (byte) (value >> 56);
		}

		return this;
	}

	@Override
	public ByteBuf ReplaceFloat(int offset, float value) {
		// Raw bits keep NaN payloads exactly, so a float written here reads back bit-identical.
		return ReplaceInt(offset, Float.floatToRawIntBits(value));
	}

	@Override
	public ByteBuf ReplaceDouble(int offset, double value) {
		return ReplaceLong(offset, Double.doubleToRawLongBits(value));
	}

	// endregion

	// region others

	@Override
	public ByteBuf Slice() {

		// The new view covers only the bytes between position and limit, with its own cursor
		// starting at 0 and the same byte order. It shares the array, so writes through either
		// buffer show in both.
		return new HeapByteBuf(array, offset + position, offset + limit).Order(Order());

	}

	// endregion

	@Override
	public ByteOrder Order() {
		return littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
	}

	@Override
	public ByteBuf Order(ByteOrder order) {
		if (order == null) throw new IllegalArgumentException("[mUlHf1001]null parameter.");

		// Any value other than LITTLE_ENDIAN, for example BIG_ENDIAN, selects big-endian.
		littleEndian = order == ByteOrder.LITTLE_ENDIAN;
		return this;
	}

	@Override
	public byte[] Array() {
		// Returns the shared backing array itself. Callers must add ArrayOffset to reach this
		// buffer's region.
		return array;
	}

	@Override
	public int ArrayOffset() {
		return offset;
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
		// The array index of the current position, ready for use with Array().
		return position + offset;
	}

	@Override
	public ByteBuf Position(int posi) {
		// A position equal to limit is allowed and means nothing remains.
		if ((posi > limit) || (posi < 0))
			throw new IllegalArgumentException("[mUlHf1002]Illegal parameter that not in the range of 0 to " + limit);
		position = posi;

		return this;
	}

	@Override
	public ByteBuf PositionShift(int posi) {
		return Position(position + posi);
	}

	@Override
	public int Limit() {
		return limit;
	}

	@Override
	public ByteBuf Limit(int lim) {
		if ((lim > capacity) || (lim < 0)) throw new IllegalArgumentException("[mUlHf1003]Illegal parameter that not in the range of 0 to " + capacity);
		limit = lim;
		// Pulls the position back when the new limit falls below it, which keeps position <=
		// limit.
		position = (position > limit) ? limit : position;
		return this;
	}

	@Override
	public ByteBuf Clear() {
		position = 0;
		limit = capacity;
		return this;
	}

	@Override
	public ByteBuf Flip() {
		// After writing 5 bytes from 0, the buffer ends with limit 5 and position 0, ready to read
		// back those 5 bytes.
		limit = position;
		position = 0; // order counts !
		return this;
	}

	@Override
	public ByteBuf Compact() {
		// Moves the unread bytes to the region's start. With capacity 10, position 3 and limit 7,
		// four bytes move to index 0, then position becomes 4 and limit 10, so new data is
		// appended after them.
		System.arraycopy(array, offset + position, array, offset, limit - position);
		position = limit - position;
		limit = capacity; // order counts !
		return this;
	}

	@Override
	public ByteBuf Rewind() {
		position = 0;
		return this;
	}

	@Override
	public boolean HasRemaining() {
		return (position < limit);
	}

	@Override
	public int Remaining() {
		return limit - position;
	}

	@Override
	public ByteBuf PositionItToRemain(int posi) {
		// Sets the position so that exactly posi bytes remain before the limit. For example, limit
		// 10 and posi 3 give position 7.
		return Position(limit - posi);
	}

	@Override
	public ByteBuf LimitItToRemain(int lim) {
		// Sets the limit so that exactly lim bytes remain after the current position.
		return Limit(position + lim);
	}

	@Override
	public ByteBuffer toByteBuffer() {
		// slice() rebases the ByteBuffer so its index 0 is this buffer's offset, which keeps
		// position and limit numerically the same. The result shares the array and uses
		// ByteBuffer's default big-endian order, not this buffer's flag.
		ByteBuffer res = ByteBuffer.wrap(array, this.offset, capacity).slice();

		res.position(position);
		res.limit(limit);

		return res;
	}

	@Override
	public boolean equals(Object obj) {

		// Equality compares only the remaining bytes, from position to limit. Byte order, capacity
		// and offset are ignored.
		if (!(obj instanceof ByteBuf)) return false;

		ByteBuf peer = (ByteBuf) obj;
		if (Remaining() != peer.Remaining()) return false;

		// For a MonitoredBuf the raw array is taken through GlimpseArray instead of Array.
		byte parray[] = (peer instanceof MonitoredBuf) ? ((MonitoredBuf) peer).GlimpseArray() : peer.Array();

		int peerpos = peer.Position() + peer.ArrayOffset();

		int thislim = this.offset + this.limit, thispos = this.offset + this.position;

		// Walks both arrays in step. The lengths were already checked to be equal, so the peer
		// index stays within its remaining range.
		while (thispos < thislim) {
			if (this.array[thispos++] != parray[peerpos++]) return false;
		}

		return true;
	}

	@Override
	public int hashCode() {

		int h = 1;

		int thispos = this.offset + this.position;
		// Hashes the remaining bytes from last to first. For remaining bytes {1, 2}, h goes 1,
		// then 31*1+2 = 33, then 31*33+1 = 1024. Moving the position or limit changes the hash.
		for (int i = this.offset + this.limit - 1; i >= thispos; i--)
			h = 31 * h + this.array[i];

		return h;
	}

	// region override

	@Override
	public ByteBuf Replace(byte value) {
		return Replace(0, value);
	}

	@Override
	public ByteBuf ReplaceChar(char value) {
		return ReplaceChar(0, value);
	}

	@Override
	public ByteBuf ReplaceDouble(double value) {
		return ReplaceDouble(0, value);
	}

	@Override
	public ByteBuf ReplaceFloat(float value) {
		return ReplaceFloat(0, value);
	}

	@Override
	public ByteBuf ReplaceInt(int value) {
		return ReplaceInt(0, value);
	}

	@Override
	public ByteBuf ReplaceLong(long value) {
		return ReplaceLong(0, value);
	}

	@Override
	public ByteBuf ReplaceShort(short value) {
		return ReplaceShort(0, value);
	}

	@Override
	public ByteBuf Glimpse(ByteBuffer out) {

		return Glimpse(0, out);

	}

	@Override
	public ByteBuf Glimpse(byte out[], int offset, int len) {
		return Glimpse(0, out, offset, len);
	}

	@Override
	public ByteBuf Glimpse(byte out[]) {
		return Glimpse(0, out);
	}

	@Override
	public ByteBuf Glimpse(OutputStream out) throws IOException {
		return Glimpse(0, out);
	}

	@Override
	public ByteBuf Glimpse(int offset, ByteBuffer out) {

		// Like Get(ByteBuffer), this fills from out's position to its limit and does not move
		// out's position.
		return Glimpse(offset, out.array(), out.arrayOffset() + out.position(), out.remaining());

	}

	@Override
	public ByteBuf Glimpse(int offset, byte out[], int aoft, int len) {
		// The output range is checked first, then whether the source has len bytes from position
		// plus offset. Only then does the copy happen, and the position does not move.
		checkBounds(aoft, len, out.length);
		final int lpt = position + offset;
		if (lpt + len > limit) throw new IllegalArgumentException("[mUlHf1017]Buffer underflow.");

		final int poff = lpt + this.offset; // translate to array index

		System.arraycopy(array, poff, out, aoft, len);

		return this;
	}

	@Override
	public ByteBuf Glimpse(int offset, byte out[]) {
		return Glimpse(offset, out, 0, out.length);
	}

	@Override
	public ByteBuf Glimpse(int offset, OutputStream out) throws IOException {
		final int lpt = position + offset;
		// Writes everything from position plus offset up to the limit.
		out.write(array, this.offset + lpt, limit - lpt);

		return this;
	}

	@Override
	public ByteBuf Replace(ByteBuf in) {
		return Replace(0, in);
	}

	@Override
	public ByteBuf Replace(ByteBuffer in) {
		return Replace(0, in);
	}

	@Override
	public ByteBuf Replace(byte src[], int offset, int len) {
		return Replace(0, src, offset, len);
	}

	@Override
	public ByteBuf Replace(byte src[]) {
		return Replace(0, src);
	}

	@Override
	public ByteBuf Replace(InputStream in) throws IOException {
		return Replace(0, in);
	}

	@Override
	public ByteBuf Replace(int offset, ByteBuf in) {
		// Rejects the buffer itself as the source. Moving in's position to its limit afterwards
		// would move this buffer's own cursor as well.
		if (in == this) throw new IllegalArgumentException("[mUlHf1018]");
		final int inRem = in.Remaining();
		final int lpt = position + offset;
		if (inRem > limit - lpt) throw new IllegalArgumentException("[mUlHf1019]BufferOverflowException");
		// For a MonitoredBuf the raw array is taken through GlimpseArray, so the copy reads the
		// bytes directly.
		final byte inArray[] = (in instanceof MonitoredBuf) ? ((MonitoredBuf) in).GlimpseArray() : in.Array();
		System.arraycopy(inArray, in.ArrayOffset() + in.Position(), array, this.offset + lpt, inRem);
		// The source is consumed, while this buffer's position stays where it was.
		in.Position(in.Limit());

		return this;
	}

	@Override
	public ByteBuf Replace(int offset, ByteBuffer in) {
		final int inRem = in.remaining();
		final int lpt = position + offset;
		if (inRem > limit - lpt) throw new IllegalArgumentException("[mUlHf1020]BufferOverflowException");

		System.arraycopy(in.array(), in.arrayOffset() + in.position(), array, this.offset + lpt, inRem);
		// Marks the ByteBuffer as consumed, as Put(ByteBuffer) does.
		in.position(in.limit());
		return this;
	}

	@Override
	public ByteBuf Replace(int offset, byte src[], int aoft, int len) {
		checkBounds(aoft, len, src.length);
		final int lpt = position + offset;
		if (len > limit - lpt) throw new IllegalArgumentException("[mUlHf1021]BufferOverflowException");
		System.arraycopy(src, aoft, array, this.offset + lpt, len);

		return this;
	}

	@Override
	public ByteBuf Replace(int offset, byte src[]) {
		return Replace(offset, src, 0, src.length);
	}

	@Override
	public ByteBuf Replace(int offset, InputStream in) throws IOException {
		final int lpt = position + offset;
		int ldone = 0, lread;
		// Keeps reading until the space from position plus offset to the limit is full, or a read
		// returns 0 or -1. The position is never advanced.
		while ((ldone < limit - lpt) && ((lread = in.read(array, this.offset + lpt + ldone, limit - lpt - ldone)) > 0))
			ldone += lread;
		return this;
	}

	@Override
	public char GetChar(ByteOrder order) {
		return (char) GetShort(order);
	}

	@Override
	public double GetDouble(ByteOrder order) {
		// An explicit order overrides the stored flag for this call only. The flag itself is not
		// changed.
		final double value = GlimpseDouble(0, order);
		position += 8;
		return value;
	}

	@Override
	public float GetFloat(ByteOrder order) {
		final float value = GlimpseFloat(0, order);
		position += 4;
		return value;
	}

	@Override
	public int GetInt(ByteOrder order) {
		final int value = GlimpseInt(0, order);
		position += 4;
		return value;
	}

	@Override
	public long GetLong(ByteOrder order) {
		final long value = GlimpseLong(0, order);
		position += 8;
		return value;
	}

	@Override
	public short GetShort(ByteOrder order) {
		final short value = GlimpseShort(0, order);
		position += 2;
		return value;
	}

	@Override
	public char GlimpseChar(ByteOrder order) {
		return GlimpseChar(0, order);
	}

	@Override
	public char GlimpseChar(int offset, ByteOrder order) {
		return (char) GlimpseShort(offset, order);
	}

	@Override
	public double GlimpseDouble(ByteOrder order) {
		return GlimpseDouble(0, order);
	}

	@Override
	public double GlimpseDouble(int offset, ByteOrder order) {
		// Any order other than LITTLE_ENDIAN decodes big-endian.
		return Double.longBitsToDouble(GlimpseLong(offset, order == ByteOrder.LITTLE_ENDIAN));
	}

	@Override
	public float GlimpseFloat(ByteOrder order) {
		return GlimpseFloat(0, order);
	}

	@Override
	public float GlimpseFloat(int offset, ByteOrder order) {
		return Float.intBitsToFloat(GlimpseInt(offset, order == ByteOrder.LITTLE_ENDIAN));
	}

	@Override
	public int GlimpseInt(int offset) {
		// Overloads without a ByteOrder use the stored flag set through Order.
		return GlimpseInt(offset, littleEndian);
	}

	@Override
	public int GlimpseInt(ByteOrder order) {
		return GlimpseInt(0, order);
	}

	@Override
	public int GlimpseInt(int offset, ByteOrder order) {
		return GlimpseInt(offset, order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public long GlimpseLong(int offset) {
		return GlimpseLong(offset, littleEndian);
	}

	@Override
	public long GlimpseLong(ByteOrder order) {
		return GlimpseLong(0, order);
	}

	@Override
	public long GlimpseLong(int offset, ByteOrder order) {
		return GlimpseLong(offset, order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public short GlimpseShort(int offset) {
		return GlimpseShort(offset, littleEndian);
	}

	@Override
	public short GlimpseShort(ByteOrder order) {
		return GlimpseShort(0, order);
	}

	@Override
	public short GlimpseShort(int offset, ByteOrder order) {
		return GlimpseShort(offset, order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public ByteBuf PutChar(char value, ByteOrder order) {
		return PutShort((short) value, order);
	}

	@Override
	public ByteBuf PutDouble(double value, ByteOrder order) {
		// Encodes with the given order at the position, then advances by the 8 bytes written.
		ReplaceDouble(0, value, order);
		position += 8;
		return this;
	}

	@Override
	public ByteBuf PutFloat(float value, ByteOrder order) {
		ReplaceFloat(0, value, order);
		position += 4;
		return this;
	}

	@Override
	public ByteBuf PutInt(int value, ByteOrder order) {
		ReplaceInt(0, value, order);
		position += 4;
		return this;
	}

	@Override
	public ByteBuf PutLong(long value, ByteOrder order) {
		ReplaceLong(0, value, order);
		position += 8;
		return this;
	}

	@Override
	public ByteBuf PutShort(short value, ByteOrder order) {
		ReplaceShort(0, value, order);
		position += 2;
		return this;
	}

	@Override
	public ByteBuf ReplaceChar(char value, ByteOrder order) {
		return ReplaceChar(0, value, order);
	}

	@Override
	public ByteBuf ReplaceChar(int offset, char value, ByteOrder order) {
		return ReplaceShort(offset, (short) value, order);
	}

	@Override
	public ByteBuf ReplaceDouble(double value, ByteOrder order) {
		return ReplaceDouble(0, value, order);
	}

	@Override
	public ByteBuf ReplaceDouble(int offset, double value, ByteOrder order) {
		// Stores the double's raw IEEE 754 bits through the 8-byte integer writer.
		return ReplaceLong(offset, Double.doubleToRawLongBits(value), order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public ByteBuf ReplaceFloat(float value, ByteOrder order) {
		return ReplaceFloat(0, value, order);
	}

	@Override
	public ByteBuf ReplaceFloat(int offset, float value, ByteOrder order) {
		return ReplaceInt(offset, Float.floatToRawIntBits(value), order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public ByteBuf ReplaceInt(int offset, int value) {
		return ReplaceInt(offset, value, littleEndian);
	}

	@Override
	public ByteBuf ReplaceInt(int value, ByteOrder order) {
		return ReplaceInt(0, value, order);
	}

	@Override
	public ByteBuf ReplaceInt(int index, int value, ByteOrder order) {
		return ReplaceInt(index, value, order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public ByteBuf ReplaceLong(int index, long value) {
		return ReplaceLong(index, value, littleEndian);
	}

	@Override
	public ByteBuf ReplaceLong(long value, ByteOrder order) {
		return ReplaceLong(0, value, order);
	}

	@Override
	public ByteBuf ReplaceLong(int index, long value, ByteOrder order) {
		return ReplaceLong(index, value, order == ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public ByteBuf ReplaceShort(int index, short value) {
		return ReplaceShort(index, value, littleEndian);
	}

	@Override
	public ByteBuf ReplaceShort(short value, ByteOrder order) {
		return ReplaceShort(0, value, order);
	}

	@Override
	public ByteBuf ReplaceShort(int index, short value, ByteOrder order) {
		return ReplaceShort(index, value, order == ByteOrder.LITTLE_ENDIAN);
	}

	// endregion

	@Override
	public String toString() {
		// Reports the cursor and region fields for debugging. The buffer's contents are not
		// included.
		return "HeapByteBuf, littleEndian=" + littleEndian + ",offset=" + offset + ",capacity=" + capacity + ",pos=" + position + ",lim=" + limit;
	}

}
