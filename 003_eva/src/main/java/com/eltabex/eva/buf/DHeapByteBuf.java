/*
 * Wraps a heap-backed ByteBuf and swaps in a larger copy of it on demand, so writes past the
 * current limit succeed up to a fixed maximum size. Reads, peeks and cursor queries pass straight
 * to the wrapped buffer. Most write paths first work out the highest byte index they will touch
 * and call ensureLimit, which calls ensureCapacity to reallocate when needed, and then run the
 * same operation on the buffer that comes back. The buffer and len fields are the shared state:
 * buffer holds the data and may be replaced at any write, and len is the size that growth
 * decisions compare against. Mutators return this, so chained calls stay on the growing wrapper
 * and never reach a replaced inner buffer.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds its data only through the replaceable buffer field, so callers should keep this object as
 * their handle; an array taken earlier from Array() is not where writes go after a growth.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DHeapByteBuf implements ByteBuf {

    /**
     * Each growth sizes the new array as the requested size times growingFactor, capped at
     * maxSize; the constructor rejects settings under which the buffer could not grow.
     */
    public static DHeapByteBuf Allocate(int initialSize, int maxSize, float growingFactor) {
        return new DHeapByteBuf(initialSize, maxSize, growingFactor);
    }

    /**
     * Uses a growth factor of 1.5.
     */
    public static DHeapByteBuf Allocate(int initialSize, int maxSize) {
        return Allocate(initialSize, maxSize, 1.5f);
    }

    /**
     * Sets the upper bound to Integer.MAX_VALUE, so in practice growth is limited by how large an
     * array the JVM can allocate.
     */
    public static DHeapByteBuf Allocate(int initialSize) {
        return Allocate(initialSize, Integer.MAX_VALUE);
    }

    /**
     * Defaults are a 32-byte start, an Integer.MAX_VALUE bound and a factor of 1.5.
     */
    public static DHeapByteBuf Allocate() {
        return Allocate(32);
    }

    public DHeapByteBuf(int initialSize, int maxSize, float growingFactor) {
        // The first test requires the factor to enlarge the start size: 32 with 1.5 gives 48,
        // which passes, while 32 with 1.0 gives 32 and throws, and an initialSize of 0 always
        // throws because 0 times any factor is 0.
        if ((initialSize * growingFactor <= initialSize) | (maxSize < initialSize)) {
            throw new IllegalArgumentException(
                    "[mUlDf1001]Illegal setting that init size=" + initialSize + ",max size=" + maxSize + ",growing factor=" + growingFactor);
        }
        // Data starts in a fresh heap buffer of exactly initialSize bytes, and len matches that
        // size, so the first reallocation happens only for a request beyond it.
        buffer = HeapByteBuf.Allocate(initialSize);
        len = initialSize;
        this.maxSize = maxSize;
        this.growingFactor = growingFactor;
    }
    /**
     * Current wrapped buffer, which ensureCapacity replaces with a larger one, so each method
     * reads the field again on every call instead of caching it.
     */
    private ByteBuf buffer;
    /**
     * Hard upper bound on the array length; ensureCapacity throws BufferOverflowException for any
     * request above it.
     */
    private final int maxSize;
    /**
     * Multiplier applied to the requested size, not to the old array length, when growing.
     */
    private final float growingFactor;
    /**
     * Size last granted: initialSize at first, then the request that caused the latest growth. It
     * can be smaller than the real array length, because the array receives len times the factor.
     */
    private int len;

    @Override
    public byte[] Array() {
        // Returns the array of the wrapper in place now; a later growth copies the data into a new
        // array, so writes made after that do not show up in an array returned here.
        return buffer.Array();
    }

    @Override
    public int ArrayOffset() {
        return buffer.ArrayOffset();
    }

    @Override
    public int Capacity() {
        // Reports the configured maximum, not the length of the current array, because the buffer
        // grows toward that bound on demand.
        return maxSize;
    }

    @Override
    public ByteBuf Clear() {
        // Only the cursors of the current wrapper are reset; this class never shrinks the array,
        // so a grown buffer keeps its size.
        buffer.Clear();
        return this;
    }

    @Override
    public ByteBuf Compact() {
        // Compaction happens inside the current array and neither grows nor shrinks it.
        buffer.Compact();
        return this;
    }

    @Override
    public ByteBuf Flip() {
        buffer.Flip();
        return this;
    }

    @Override
    public byte Get() {
        // Reads never grow the buffer; reading past the wrapped buffer's limit is left to that
        // buffer's own checks.
        return buffer.Get();
    }

    @Override
    public ByteBuf Get(ByteBuffer buf) {
        buffer.Get(buf);
        return this;
    }

    @Override
    public ByteBuf Get(byte[] dst, int offset, int length) {
        buffer.Get(dst, offset, length);
        return this;
    }

    @Override
    public ByteBuf Get(byte[] dst) {
        buffer.Get(dst);
        return this;
    }

    @Override
    public ByteBuf Get(OutputStream stream) throws IOException {
        buffer.Get(stream);
        return this;
    }

    @Override
    public char GetChar() {
        return buffer.GetChar();
    }

    @Override
    public double GetDouble() {
        return buffer.GetDouble();
    }

    @Override
    public float GetFloat() {
        return buffer.GetFloat();
    }

    @Override
    public int GetInt() {
        return buffer.GetInt();
    }

    @Override
    public long GetLong() {
        return buffer.GetLong();
    }

    @Override
    public short GetShort() {
        return buffer.GetShort();
    }

    @Override
    public byte Glimpse() {
        // The no-shift peeks pass offset 0, which reads at the current position.
        return buffer.Glimpse(0);
    }

    @Override
    public byte Glimpse(int posShift) {
        return buffer.Glimpse(posShift);
    }

    @Override
    public char GlimpseChar() {
        return buffer.GlimpseChar(0);
    }

    @Override
    public char GlimpseChar(int posShift) {
        return buffer.GlimpseChar(posShift);
    }

    @Override
    public double GlimpseDouble() {
        return buffer.GlimpseDouble(0);
    }

    @Override
    public double GlimpseDouble(int posShift) {
        return buffer.GlimpseDouble(posShift);
    }

    @Override
    public float GlimpseFloat() {
        return buffer.GlimpseFloat(0);
    }

    @Override
    public float GlimpseFloat(int posShift) {
        return buffer.GlimpseFloat(posShift);
    }

    @Override
    public int GlimpseInt() {
        return buffer.GlimpseInt(0);
    }

    @Override
    public int GlimpseInt(int posShift) {
        return buffer.GlimpseInt(posShift);
    }

    @Override
    public long GlimpseLong() {
        return buffer.GlimpseLong(0);
    }

    @Override
    public long GlimpseLong(int posShift) {
        return buffer.GlimpseLong(posShift);
    }

    @Override
    public short GlimpseShort() {
        return buffer.GlimpseShort(0);
    }

    @Override
    public short GlimpseShort(int posShift) {
        return buffer.GlimpseShort(posShift);
    }

    @Override
    public boolean HasRemaining() {
        return buffer.HasRemaining();
    }

    @Override
    public int Limit() {
        // Reports the limit of the current wrapper, which write calls may have raised past the
        // value set by the caller.
        return buffer.Limit();
    }

    // Reallocates the backing array, grown by the growing factor, when len exceeds the current size.
    private ByteBuf ensureCapacity(int len) {
        // Requests at or below the last granted size return the current wrapper without copying
        // anything.
        if (len <= this.len) {
            return buffer;
        }
        // The check comes before allocation, so a request over the limit leaves buffer and len
        // unchanged.
        if (len > maxSize) {
            throw new BufferOverflowException();
        }
		// A float product above Integer.MAX_VALUE converts to Integer.MAX_VALUE under Java's cast
		// rules, and Math.min then holds the size to maxSize; for example, with maxSize 50 a
		// request for 40 gets a 50-byte array rather than 60. The whole-array copy needs the new
		// array to be no shorter than the old one.
		final ByteBuf old = buffer;
        // The new array holds len*growingFactor bytes, truncated to int and kept within maxSize.
        // With factor 1.5, a request for 40 bytes gives a 60-byte array.
        final byte[] arr = new byte[Math.min((int)(len * growingFactor), maxSize)];
        // The whole old array, from index 0, is copied into the new one.
        System.arraycopy(old.Array(), 0, arr, 0, old.Array().length);
        // Position, limit and byte order carry over to the new wrapper, so reading and writing
        // resume where they stopped.
        buffer = HeapByteBuf.Wrap(arr).Order(old.Order()).Position(old.Position()).Limit(old.Limit());
        // len is set only after the new wrapper is installed. Returning that wrapper lets the
        // caller apply its pending operation to the new buffer rather than to the replaced one.
        this.len = len;
        return buffer;
    }

    @Override
    public ByteBuf Limit(int newLimit) {
		// Grows only when the new limit exceeds the granted size and otherwise sets it directly,
		// so this call can also lower the limit; a limit above maxSize throws
		// BufferOverflowException.
		ensureCapacity(newLimit).Limit(newLimit);
        return this;
    }

    @Override
    public ByteBuf LimitItToRemain(int remaining) {
        // Reserves position plus remaining before the wrapped buffer sets the limit; for example,
        // position 20 with remaining 30 asks for 50 bytes.
        ensureCapacity(buffer.Position() + remaining).LimitItToRemain(remaining);
        return this;
    }

    @Override
    public ByteOrder Order() {
        return buffer.Order();
    }

    @Override
    public ByteBuf Order(ByteOrder order) {
        // Sets the order on the current wrapper; ensureCapacity copies the order to any
        // replacement, so the setting survives growth.
        buffer.Order(order);
        return this;
    }

    @Override
    public int Position() {
        return buffer.Position();
    }

    @Override
    public int PositionOffset() {
        return buffer.PositionOffset();
    }

    @Override
    public ByteBuf Position(int newPosition) {
        // Unlike PositionShift, setting the position directly neither grows the buffer nor raises
        // the limit; range checks are left to the wrapped buffer.
        buffer.Position(newPosition);
        return this;
    }

    @Override
    public ByteBuf PositionItToRemain(int remaining) {
        // Does not reserve space; any growth happens only in later write calls.
        buffer.PositionItToRemain(remaining);
        return this;
    }

    // Raises the limit (growing the buffer if needed) so that it is at least required.
    private ByteBuf ensureLimit(int required) {
        // Only a limit below the requirement is changed, and a higher limit is kept. Example: with
        // limit 32, len 32 and position 30, a 4-byte write requires 34, so the array grows to 51
        // bytes and the limit becomes 34.
        if (buffer.Limit() < required) {
            return ensureCapacity(required).Limit(required);
        }
        return buffer;
    }

    @Override
    public ByteBuf PositionShift(int posShift) {
        // A forward shift past the limit first extends the limit, and the array if needed, so the
        // skipped bytes fall inside the limit; a negative shift needs no growth.
        ensureLimit(buffer.Position() + posShift).PositionShift(posShift);
        return this;
    }

    /**
     * Reserves expected bytes starting at the current position, which is the room a write at the
     * position needs.
     */
    private ByteBuf ensureRemaining(int expected) {
        return ensureLimit(buffer.Position() + expected);
    }

    @Override
    public ByteBuf Put(byte src) {
        ensureRemaining(1).Put(src);
        return this;
    }

    @Override
    public ByteBuf Put(ByteBuf src) {
        // The size to reserve is read from src's remaining count before the copy consumes it.
        ensureRemaining(src.Remaining()).Put(src);
        return this;
    }

    @Override
    public ByteBuf Put(ByteBuffer src) {
        ensureRemaining(src.remaining()).Put(src);
        return this;
    }

    @Override
    public ByteBuf Put(byte[] src, int offset, int length) {
        ensureRemaining(length).Put(src, offset, length);
        return this;
    }

    @Override
    public ByteBuf Put(byte[] src) {
        ensureRemaining(src.length).Put(src);
        return this;
    }

    @Override
    public ByteBuf Put(InputStream src) throws IOException {
        // The space reserved equals the stream's available() count, which the InputStream contract
        // treats as an estimate of what can be read without blocking.
        ensureRemaining(src.available()).Put(src);
        return this;
    }

    @Override
    public ByteBuf PutChar(char src) {
        // Fixed widths follow the Java primitives: 2 bytes for char and short, 4 for int and
        // float, 8 for long and double.
        ensureRemaining(2).PutChar(src);
        return this;
    }

    @Override
    public ByteBuf PutDouble(double src) {
        ensureRemaining(8).PutDouble(src);
        return this;
    }

    @Override
    public ByteBuf PutFloat(float src) {
        ensureRemaining(4).PutFloat(src);
        return this;
    }

    @Override
    public ByteBuf PutInt(int src) {
        ensureRemaining(4).PutInt(src);
        return this;
    }

    @Override
    public ByteBuf PutLong(long src) {
        ensureRemaining(8).PutLong(src);
        return this;
    }

    @Override
    public ByteBuf PutShort(short src) {
        ensureRemaining(2).PutShort(src);
        return this;
    }

    @Override
    public int Remaining() {
        // Counts against the current limit, not maxSize, so a result of zero does not mean writes
        // will fail, because writes extend the limit first.
        return buffer.Remaining();
    }

    @Override
    public ByteBuf Replace(int posShift, byte src) {
        // Offset writes reserve up to the position plus the shift plus the value width; position
        // 10 with shift 4 and an int needs a limit of at least 18.
        ensureLimit(buffer.Position() + posShift + 1).Replace(posShift, src);
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(int posShift, char src) {
        ensureLimit(buffer.Position() + posShift + 2).ReplaceChar(posShift, src);
        return this;
    }

    @Override
    public ByteBuf ReplaceDouble(int posShift, double src) {
        ensureLimit(buffer.Position() + posShift + 8).ReplaceDouble(posShift, src);
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(int posShift, float src) {
        ensureLimit(buffer.Position() + posShift + 4).ReplaceFloat(posShift, src);
        return this;
    }

    @Override
    public ByteBuf ReplaceInt(int posShift, int src) {
        ensureLimit(buffer.Position() + posShift + 4).ReplaceInt(posShift, src);
        return this;
    }

    @Override
    public ByteBuf ReplaceLong(int posShift, long src) {
        ensureLimit(buffer.Position() + posShift + 8).ReplaceLong(posShift, src);
        return this;
    }

    @Override
    public ByteBuf ReplaceShort(int posShift, short src) {
        ensureLimit(buffer.Position() + posShift + 2).ReplaceShort(posShift, src);
        return this;
    }

    @Override
    public ByteBuf Rewind() {
        buffer.Rewind();
        return this;
    }

    @Override
    public ByteBuf Slice() {
        // The slice comes from the current wrapper and is not a growing buffer itself, so writes
        // through it never go through ensureCapacity.
        return buffer.Slice();
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // Taken from the current wrapper, which a later growth here replaces with a new one.
        return buffer.toByteBuffer();
    }

    @Override
    public ByteBuf Replace(byte src) {
        // Reserves the value width at the current position, the same way Put does.
        ensureRemaining(1).Replace(src);
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(char src) {
        ensureRemaining(2).ReplaceChar(src);
        return this;
    }

    @Override
    public ByteBuf ReplaceDouble(double src) {
        ensureRemaining(8).ReplaceDouble(src);
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(float src) {
        ensureRemaining(4).ReplaceFloat(src);
        return this;
    }

    @Override
    public ByteBuf ReplaceInt(int src) {
        ensureRemaining(4).ReplaceInt(src);
        return this;
    }

    @Override
    public ByteBuf ReplaceLong(long src) {
        ensureRemaining(8).ReplaceLong(src);
        return this;
    }

    @Override
    public ByteBuf ReplaceShort(short src) {
        ensureRemaining(2).ReplaceShort(src);
        return this;
    }

    @Override
    public ByteBuf Glimpse(ByteBuffer buf) {
        buffer.Glimpse(buf);
        return this;
    }

    @Override
    public ByteBuf Glimpse(byte[] dst, int offset, int length) {
        buffer.Glimpse(dst, offset, length);
        return this;
    }

    @Override
    public ByteBuf Glimpse(byte[] dst) {
        buffer.Glimpse(dst);
        return this;
    }

    @Override
    public ByteBuf Glimpse(OutputStream stream) throws IOException {
        buffer.Glimpse(stream);
        return this;
    }

    @Override
    public ByteBuf Glimpse(int posShift, ByteBuffer buf) {
        // Shifted peeks never reserve space, even when the shift reaches past the limit.
        buffer.Glimpse(posShift, buf);
        return this;
    }

    @Override
    public ByteBuf Glimpse(int posShift, byte[] dst, int offset, int length) {
        buffer.Glimpse(posShift, dst, offset, length);
        return this;
    }

    @Override
    public ByteBuf Glimpse(int posShift, byte[] dst) {
        buffer.Glimpse(posShift, dst);
        return this;
    }

    @Override
    public ByteBuf Glimpse(int posShift, OutputStream stream) throws IOException {
        buffer.Glimpse(posShift, stream);
        return this;
    }

    @Override
    public ByteBuf Replace(ByteBuf src) {
        ensureRemaining(src.Remaining()).Replace(src);
        return this;
    }

    @Override
    public ByteBuf Replace(ByteBuffer src) {
        ensureRemaining(src.remaining()).Replace(src);
        return this;
    }

    @Override
    public ByteBuf Replace(byte[] src, int offset, int length) {
        ensureRemaining(length).Replace(src, offset, length);
        return this;
    }

    @Override
    public ByteBuf Replace(byte[] src) {
        ensureRemaining(src.length).Replace(src);
        return this;
    }

    @Override
    public ByteBuf Replace(InputStream src) throws IOException {
        // Unlike the other Replace overloads, this one reserves no space before delegating and
        // never grows the buffer.
        buffer.Replace(src);
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, ByteBuf src) {
        // The size to reserve is read from src before the copy, added to the position and the
        // shift.
        ensureLimit(buffer.Position() + posShift + src.Remaining()).Replace(posShift, src);
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, ByteBuffer src) {
        ensureLimit(buffer.Position() + posShift + src.remaining()).Replace(posShift, src);
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, byte[] src, int offset, int length) {
        ensureLimit(buffer.Position() + posShift + length).Replace(posShift, src, offset, length);
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, byte[] src) {
        ensureLimit(buffer.Position() + posShift + src.length).Replace(posShift, src);
        return this;
    }

    @Override
    public ByteBuf Replace(int posShift, InputStream src) throws IOException {
        // Same as the unshifted stream form: no reservation and no growth before delegating.
        buffer.Replace(posShift, src);
        return this;
    }

    @Override
    public char GetChar(ByteOrder order) {
        // Order-taking reads pass the order through unchanged and, like all reads here, never grow
        // the buffer.
        return buffer.GetChar(order);
    }

    @Override
    public double GetDouble(ByteOrder order) {
        return buffer.GetDouble(order);
    }

    @Override
    public float GetFloat(ByteOrder order) {
        return buffer.GetFloat(order);
    }

    @Override
    public int GetInt(ByteOrder order) {
        return buffer.GetInt(order);
    }

    @Override
    public long GetLong(ByteOrder order) {
        return buffer.GetLong(order);
    }

    @Override
    public short GetShort(ByteOrder order) {
        return buffer.GetShort(order);
    }

    @Override
    public char GlimpseChar(ByteOrder order) {
        return buffer.GlimpseChar(order);
    }

    @Override
    public char GlimpseChar(int posShift, ByteOrder order) {
        return buffer.GlimpseChar(posShift, order);
    }

    @Override
    public double GlimpseDouble(ByteOrder order) {
        return buffer.GlimpseDouble(order);
    }

    @Override
    public double GlimpseDouble(int posShift, ByteOrder order) {
        return buffer.GlimpseDouble(posShift, order);
    }

    @Override
    public float GlimpseFloat(ByteOrder order) {
        return buffer.GlimpseFloat(order);
    }

    @Override
    public float GlimpseFloat(int posShift, ByteOrder order) {
        return buffer.GlimpseFloat(posShift, order);
    }

    @Override
    public int GlimpseInt(ByteOrder order) {
        return buffer.GlimpseInt(order);
    }

    @Override
    public int GlimpseInt(int posShift, ByteOrder order) {
        return buffer.GlimpseInt(posShift, order);
    }

    @Override
    public long GlimpseLong(ByteOrder order) {
        return buffer.GlimpseLong(order);
    }

    @Override
    public long GlimpseLong(int posShift, ByteOrder order) {
        return buffer.GlimpseLong(posShift, order);
    }

    @Override
    public short GlimpseShort(ByteOrder order) {
        return buffer.GlimpseShort(order);
    }

    @Override
    public short GlimpseShort(int posShift, ByteOrder order) {
        return buffer.GlimpseShort(posShift, order);
    }

    @Override
    public ByteBuf PutChar(char src, ByteOrder order) {
        // Reserves the same width as the order-less form; the order affects only how the wrapped
        // buffer lays out the bytes.
        ensureRemaining(2).PutChar(src, order);
        return this;
    }

    @Override
    public ByteBuf PutDouble(double src, ByteOrder order) {
        ensureRemaining(8).PutDouble(src, order);
        return this;
    }

    @Override
    public ByteBuf PutFloat(float src, ByteOrder order) {
        ensureRemaining(4).PutFloat(src, order);
        return this;
    }

    @Override
    public ByteBuf PutInt(int src, ByteOrder order) {
        ensureRemaining(4).PutInt(src, order);
        return this;
    }

    @Override
    public ByteBuf PutLong(long src, ByteOrder order) {
        ensureRemaining(8).PutLong(src, order);
        return this;
    }

    @Override
    public ByteBuf PutShort(short src, ByteOrder order) {
        ensureRemaining(2).PutShort(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(char src, ByteOrder order) {
        ensureRemaining(2).ReplaceChar(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(int posShift, char src, ByteOrder order) {
        // Reserves position plus shift plus 2 bytes, the same rule as the order-less form.
        ensureLimit(buffer.Position() + posShift + 2).ReplaceChar(posShift, src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceDouble(double src, ByteOrder order) {
        ensureRemaining(8).ReplaceDouble(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceDouble(int posShift, double src, ByteOrder order) {
        ensureLimit(buffer.Position() + posShift + 8).ReplaceDouble(posShift, src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(float src, ByteOrder order) {
        ensureRemaining(4).ReplaceFloat(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(int posShift, float src, ByteOrder order) {
        ensureLimit(buffer.Position() + posShift + 4).ReplaceFloat(posShift, src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceInt(int src, ByteOrder order) {
        ensureRemaining(4).ReplaceInt(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceInt(int posShift, int src, ByteOrder order) {
        ensureLimit(buffer.Position() + posShift + 4).ReplaceInt(posShift, src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceLong(long src, ByteOrder order) {
        ensureRemaining(8).ReplaceLong(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceLong(int posShift, long src, ByteOrder order) {
        ensureLimit(buffer.Position() + posShift + 8).ReplaceLong(posShift, src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceShort(short src, ByteOrder order) {
        ensureRemaining(2).ReplaceShort(src, order);
        return this;
    }

    @Override
    public ByteBuf ReplaceShort(int posShift, short src, ByteOrder order) {
        ensureLimit(buffer.Position() + posShift + 2).ReplaceShort(posShift, src, order);
        return this;
    }

    @Override
    public int hashCode() {
        // Taken from the current wrapper, which ensureCapacity may replace between calls.
        return buffer.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // obj is passed unchanged to the wrapped buffer's equals, so the result depends on how
        // that class treats the argument, including another DHeapByteBuf.
        return buffer.equals(obj);
    }

}
