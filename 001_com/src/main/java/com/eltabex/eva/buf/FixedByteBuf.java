/*
 * Gives callers a read-and-patch view over another ByteBuf whose cursor they cannot change. Wrap
 * is the only way to get one, and it reuses an existing FixedByteBuf instead of stacking a second
 * layer. Every overridden method either forwards to the single delegate (returning this wrapper
 * when it chains) or throws UnsupportedOperationException with its own bracketed code. Nothing is
 * copied: content, position, limit and byte order all live in the delegate. Code holding the
 * unwrapped buffer can still move them, and this view reports the new values at once.
 * Order(ByteOrder) is the one setter that is passed through.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A {@link ByteBuf} view whose position and limit cannot be moved. Reads that leave the position
 * alone (Glimpse), in-place writes (Replace) and queries go to the wrapped buffer; everything that
 * would move the position or limit throws {@link UnsupportedOperationException}.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class FixedByteBuf implements ByteBuf {
    /**
     * The only state. Every forwarded call goes through this reference, and it is never replaced
     * after construction.
     */
    private final ByteBuf delegate;

    /**
     * Private, so instances come only from Wrap, which keeps a FixedByteBuf from wrapping another
     * FixedByteBuf.
     */
    private FixedByteBuf(ByteBuf delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the argument itself when it is already a FixedByteBuf, so Wrap(f) == f and
     * forwarding stays one level deep. A null argument is not rejected here; it yields a wrapper
     * whose forwarding calls throw NullPointerException.
     */
    public static FixedByteBuf Wrap(ByteBuf buf) {
        return (buf instanceof FixedByteBuf) ? (FixedByteBuf) buf : new FixedByteBuf(buf);
    }

    @Override
    public final byte[] Array() {
        // Returns whatever array the delegate returns, with no copy made here. If the delegate
        // exposes its backing storage, writes through that array are seen by Glimpse calls on this
        // view, though position and limit stay put.
        return delegate.Array();
    }

    @Override
    public final int ArrayOffset() {
        return delegate.ArrayOffset();
    }

    @Override
    public final int Capacity() {
        return delegate.Capacity();
    }

    /**
     * Clear, Compact and Flip throw because each resets or moves the position or limit. The call
     * fails before the delegate is touched, so its state is unchanged afterwards.
     */
    @Override
    public final FixedByteBuf Clear() {
        throw new UnsupportedOperationException("[mUlFf1001]");
    }

    @Override
    public final FixedByteBuf Compact() {
        throw new UnsupportedOperationException("[mUlFf1002]");
    }

    @Override
    public final FixedByteBuf Flip() {
        throw new UnsupportedOperationException("[mUlFf1003]");
    }

    /**
     * Relative Get variants advance the position, so all of them throw, including the array,
     * buffer and stream forms below. Use the matching Glimpse method to read the same bytes
     * without moving the cursor.
     */
    @Override
    public final byte Get() {
        throw new UnsupportedOperationException("[mUlFf1004]");
    }

    @Override
    public final FixedByteBuf Get(ByteBuffer dst) {
        throw new UnsupportedOperationException("[mUlFf1005]");
    }

    @Override
    public final FixedByteBuf Get(byte[] dst, int offset, int length) {
        throw new UnsupportedOperationException("[mUlFf1006]");
    }

    @Override
    public final FixedByteBuf Get(byte[] dst) {
        throw new UnsupportedOperationException("[mUlFf1007]");
    }

    /**
     * Throws before anything is written to out, so the stream receives no bytes.
     */
    @Override
    public final FixedByteBuf Get(OutputStream out) throws IOException {
        throw new UnsupportedOperationException("[mUlFf1008]");
    }

    @Override
    public final char GetChar() {
        throw new UnsupportedOperationException("[mUlFf1009]");
    }

    @Override
    public final double GetDouble() {
        throw new UnsupportedOperationException("[mUlFf1010]");
    }

    @Override
    public final float GetFloat() {
        throw new UnsupportedOperationException("[mUlFf1011]");
    }

    @Override
    public final int GetInt() {
        throw new UnsupportedOperationException("[mUlFf1012]");
    }

    @Override
    public final long GetLong() {
        throw new UnsupportedOperationException("[mUlFf1013]");
    }

    @Override
    public final short GetShort() {
        throw new UnsupportedOperationException("[mUlFf1014]");
    }

    /**
     * Glimpse methods forward unchanged. The array, buffer and stream forms return this rather
     * than the delegate, so a chained call stays inside the fixed view.
     */
    @Override
    public final byte Glimpse() {
        return delegate.Glimpse();
    }

    @Override
    public final FixedByteBuf Glimpse(ByteBuffer dst) {
        delegate.Glimpse(dst);
        return this;
    }

    @Override
    public final FixedByteBuf Glimpse(byte[] dst, int offset, int length) {
        delegate.Glimpse(dst, offset, length);
        return this;
    }

    @Override
    public final FixedByteBuf Glimpse(byte[] dst) {
        delegate.Glimpse(dst);
        return this;
    }

    /**
     * An IOException from the delegate's write propagates as is; the view adds no handling or
     * cleanup.
     */
    @Override
    public final FixedByteBuf Glimpse(OutputStream out) throws IOException {
        delegate.Glimpse(out);
        return this;
    }

    /**
     * Indexed forms take an absolute index and forward too. Bounds checking is whatever the
     * delegate does with that index.
     */
    @Override
    public final byte Glimpse(int index) {
        return delegate.Glimpse(index);
    }

    @Override
    public final FixedByteBuf Glimpse(int index, ByteBuffer dst) {
        delegate.Glimpse(index, dst);
        return this;
    }

    @Override
    public final FixedByteBuf Glimpse(int index, byte[] dst, int offset, int length) {
        delegate.Glimpse(index, dst, offset, length);
        return this;
    }

    @Override
    public final FixedByteBuf Glimpse(int index, byte[] dst) {
        delegate.Glimpse(index, dst);
        return this;
    }

    @Override
    public final FixedByteBuf Glimpse(int index, OutputStream out) throws IOException {
        delegate.Glimpse(index, out);
        return this;
    }

    /**
     * Typed Glimpse reads return the delegate's value directly, with no conversion or buffering in
     * the wrapper.
     */
    @Override
    public final char GlimpseChar() {
        return delegate.GlimpseChar();
    }

    @Override
    public final char GlimpseChar(int index) {
        return delegate.GlimpseChar(index);
    }

    @Override
    public final double GlimpseDouble() {
        return delegate.GlimpseDouble();
    }

    @Override
    public final double GlimpseDouble(int index) {
        return delegate.GlimpseDouble(index);
    }

    @Override
    public final float GlimpseFloat() {
        return delegate.GlimpseFloat();
    }

    @Override
    public final float GlimpseFloat(int index) {
        return delegate.GlimpseFloat(index);
    }

    @Override
    public final int GlimpseInt() {
        return delegate.GlimpseInt();
    }

    @Override
    public final int GlimpseInt(int index) {
        return delegate.GlimpseInt(index);
    }

    @Override
    public final long GlimpseLong() {
        return delegate.GlimpseLong();
    }

    @Override
    public final long GlimpseLong(int index) {
        return delegate.GlimpseLong(index);
    }

    @Override
    public final short GlimpseShort() {
        return delegate.GlimpseShort();
    }

    @Override
    public final short GlimpseShort(int index) {
        return delegate.GlimpseShort(index);
    }

    /**
     * HasRemaining, Limit, Position, Remaining and PositionOffset read the delegate's live values
     * on every call. They can change between calls if other code moves the unwrapped buffer.
     */
    @Override
    public final boolean HasRemaining() {
        return delegate.HasRemaining();
    }

    @Override
    public final int Limit() {
        return delegate.Limit();
    }

    /**
     * Both limit setters throw even when newLimit equals the current limit; no value is compared.
     */
    @Override
    public final FixedByteBuf Limit(int newLimit) {
        throw new UnsupportedOperationException("[mUlFf1015]");
    }

    @Override
    public final FixedByteBuf LimitItToRemain(int newLimit) {
        throw new UnsupportedOperationException("[mUlFf1016]");
    }

    @Override
    public final ByteOrder Order() {
        return delegate.Order();
    }

    /**
     * Changes the byte order stored in the delegate, so the change is seen by every other holder
     * of that buffer, not just this view.
     */
    @Override
    public final FixedByteBuf Order(ByteOrder bo) {
        delegate.Order(bo);
        return this;
    }

    @Override
    public final int Position() {
        return delegate.Position();
    }

    /**
     * Position setters, and PositionShift even with a shift of zero, throw regardless of the
     * argument.
     */
    @Override
    public final FixedByteBuf Position(int newPosition) {
        throw new UnsupportedOperationException("[mUlFf1017]");
    }

    @Override
    public final FixedByteBuf PositionItToRemain(int newPosition) {
        throw new UnsupportedOperationException("[mUlFf1018]");
    }

    @Override
    public final int PositionOffset() {
        return delegate.PositionOffset();
    }

    @Override
    public final FixedByteBuf PositionShift(int shift) {
        throw new UnsupportedOperationException("[mUlFf1019]");
    }

    /**
     * Put variants write at the position and advance it, so they throw. Replace offers the same
     * writes without moving the position.
     */
    @Override
    public final FixedByteBuf Put(byte b) {
        throw new UnsupportedOperationException("[mUlFf1020]");
    }

    @Override
    public final FixedByteBuf Put(ByteBuf src) {
        throw new UnsupportedOperationException("[mUlFf1021]");
    }

    @Override
    public final FixedByteBuf Put(ByteBuffer src) {
        throw new UnsupportedOperationException("[mUlFf1022]");
    }

    @Override
    public final FixedByteBuf Put(byte[] src, int offset, int length) {
        throw new UnsupportedOperationException("[mUlFf1023]");
    }

    @Override
    public final FixedByteBuf Put(byte[] src) {
        throw new UnsupportedOperationException("[mUlFf1024]");
    }

    /**
     * Throws before reading, so no bytes are taken from in.
     */
    @Override
    public final FixedByteBuf Put(InputStream in) throws IOException {
        throw new UnsupportedOperationException("[mUlFf1025]");
    }

    @Override
    public final FixedByteBuf PutChar(char value) {
        throw new UnsupportedOperationException("[mUlFf1026]");
    }

    @Override
    public final FixedByteBuf PutDouble(double value) {
        throw new UnsupportedOperationException("[mUlFf1027]");
    }

    @Override
    public final FixedByteBuf PutFloat(float value) {
        throw new UnsupportedOperationException("[mUlFf1028]");
    }

    @Override
    public final FixedByteBuf PutInt(int value) {
        throw new UnsupportedOperationException("[mUlFf1029]");
    }

    @Override
    public final FixedByteBuf PutLong(long value) {
        throw new UnsupportedOperationException("[mUlFf1030]");
    }

    @Override
    public final FixedByteBuf PutShort(short value) {
        throw new UnsupportedOperationException("[mUlFf1031]");
    }

    /**
     * Remaining comes from the delegate, so it stays constant only while nobody moves the
     * unwrapped buffer.
     */
    @Override
    public final int Remaining() {
        return delegate.Remaining();
    }

    /**
     * Replace forwards and returns this, so a chain such as Wrap(b).Replace(x).GlimpseInt() stays
     * entirely on the fixed view.
     */
    @Override
    public final FixedByteBuf Replace(byte b) {
        delegate.Replace(b);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(ByteBuf src) {
        delegate.Replace(src);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(ByteBuffer src) {
        delegate.Replace(src);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(byte[] src, int offset, int length) {
        delegate.Replace(src, offset, length);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(byte[] src) {
        delegate.Replace(src);
        return this;
    }

    /**
     * An IOException from reading in propagates unchanged. This view does not roll back any bytes
     * the delegate wrote before the failure.
     */
    @Override
    public final FixedByteBuf Replace(InputStream in) throws IOException {
        delegate.Replace(in);
        return this;
    }

    /**
     * Indexed Replace writes at an absolute index and forwards just like the relative form.
     */
    @Override
    public final FixedByteBuf Replace(int index, byte b) {
        delegate.Replace(index, b);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(int index, ByteBuf src) {
        delegate.Replace(index, src);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(int index, ByteBuffer src) {
        delegate.Replace(index, src);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(int index, byte[] src, int offset, int length) {
        delegate.Replace(index, src, offset, length);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(int index, byte[] src) {
        delegate.Replace(index, src);
        return this;
    }

    @Override
    public final FixedByteBuf Replace(int index, InputStream in) throws IOException {
        delegate.Replace(index, in);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceChar(char value) {
        delegate.ReplaceChar(value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceChar(int index, char value) {
        delegate.ReplaceChar(index, value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceDouble(double value) {
        delegate.ReplaceDouble(value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceDouble(int index, double value) {
        delegate.ReplaceDouble(index, value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceFloat(float value) {
        delegate.ReplaceFloat(value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceFloat(int index, float value) {
        delegate.ReplaceFloat(index, value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceInt(int value) {
        delegate.ReplaceInt(value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceInt(int index, int value) {
        delegate.ReplaceInt(index, value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceLong(long value) {
        delegate.ReplaceLong(value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceLong(int index, long value) {
        delegate.ReplaceLong(index, value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceShort(short value) {
        delegate.ReplaceShort(value);
        return this;
    }

    @Override
    public final FixedByteBuf ReplaceShort(int index, short value) {
        delegate.ReplaceShort(index, value);
        return this;
    }

    /**
     * Throws because rewinding would reset the position to zero.
     */
    @Override
    public final FixedByteBuf Rewind() {
        throw new UnsupportedOperationException("[mUlFf1032]");
    }

    /**
     * Returns the delegate's slice without wrapping it, so the result is not a FixedByteBuf and
     * its cursor rules come from the delegate. Pass it to Wrap if it must stay fixed.
     */
    @Override
    public final ByteBuf Slice() {
        return delegate.Slice();
    }

    /**
     * Likewise returns the delegate's ByteBuffer form unwrapped, so the throwing guards of this
     * class do not apply to it.
     */
    @Override
    public final ByteBuffer toByteBuffer() {
        return delegate.toByteBuffer();
    }

    /**
     * Get with an explicit ByteOrder still advances the position, so these throw just like the
     * order-less forms.
     */
    @Override
    public final char GetChar(ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1033]");
    }

    @Override
    public final double GetDouble(ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1034]");
    }

    @Override
    public final float GetFloat(ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1035]");
    }

    @Override
    public final int GetInt(ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1036]");
    }

    @Override
    public final long GetLong(ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1037]");
    }

    @Override
    public final short GetShort(ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1038]");
    }

    /**
     * Explicit-order Glimpse calls forward the ByteOrder argument as given, without reading or
     * changing Order().
     */
    @Override
    public final char GlimpseChar(ByteOrder byteOrder) {
        return delegate.GlimpseChar(byteOrder);
    }

    @Override
    public final char GlimpseChar(int index, ByteOrder byteOrder) {
        return delegate.GlimpseChar(index, byteOrder);
    }

    @Override
    public final double GlimpseDouble(ByteOrder byteOrder) {
        return delegate.GlimpseDouble(byteOrder);
    }

    @Override
    public final double GlimpseDouble(int index, ByteOrder byteOrder) {
        return delegate.GlimpseDouble(index, byteOrder);
    }

    @Override
    public final float GlimpseFloat(ByteOrder byteOrder) {
        return delegate.GlimpseFloat(byteOrder);
    }

    @Override
    public final float GlimpseFloat(int index, ByteOrder byteOrder) {
        return delegate.GlimpseFloat(index, byteOrder);
    }

    @Override
    public final int GlimpseInt(ByteOrder byteOrder) {
        return delegate.GlimpseInt(byteOrder);
    }

    @Override
    public final int GlimpseInt(int index, ByteOrder byteOrder) {
        return delegate.GlimpseInt(index, byteOrder);
    }

    @Override
    public final long GlimpseLong(ByteOrder byteOrder) {
        return delegate.GlimpseLong(byteOrder);
    }

    @Override
    public final long GlimpseLong(int index, ByteOrder byteOrder) {
        return delegate.GlimpseLong(index, byteOrder);
    }

    @Override
    public final short GlimpseShort(ByteOrder byteOrder) {
        return delegate.GlimpseShort(byteOrder);
    }

    @Override
    public final short GlimpseShort(int index, ByteOrder byteOrder) {
        return delegate.GlimpseShort(index, byteOrder);
    }

    /**
     * These explicit-order Put overrides are declared to return ByteBuf rather than FixedByteBuf,
     * but they throw before returning anything.
     */
    @Override
    public final ByteBuf PutChar(char value, ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1039]");
    }

    @Override
    public final ByteBuf PutDouble(double value, ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1040]");
    }

    @Override
    public final ByteBuf PutFloat(float value, ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1041]");
    }

    @Override
    public final ByteBuf PutInt(int value, ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1042]");
    }

    @Override
    public final ByteBuf PutLong(long value, ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1043]");
    }

    @Override
    public final ByteBuf PutShort(short value, ByteOrder byteOrder) {
        throw new UnsupportedOperationException("[mUlFf1044]");
    }

    /**
     * Explicit-order Replace methods forward and return this, but their declared type is ByteBuf.
     * A caller chaining from them sees only ByteBuf methods at compile time, even though the
     * object is still this FixedByteBuf.
     */
    @Override
    public final ByteBuf ReplaceChar(char value, ByteOrder byteOrder) {
        delegate.ReplaceChar(value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceChar(int index, char value, ByteOrder byteOrder) {
        delegate.ReplaceChar(index, value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceDouble(double value, ByteOrder byteOrder) {
        delegate.ReplaceDouble(value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceDouble(int index, double value, ByteOrder byteOrder) {
        delegate.ReplaceDouble(index, value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceFloat(float value, ByteOrder byteOrder) {
        delegate.ReplaceFloat(value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceFloat(int index, float value, ByteOrder byteOrder) {
        delegate.ReplaceFloat(index, value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceInt(int value, ByteOrder byteOrder) {
        delegate.ReplaceInt(value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceInt(int index, int value, ByteOrder byteOrder) {
        delegate.ReplaceInt(index, value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceLong(long value, ByteOrder byteOrder) {
        delegate.ReplaceLong(value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceLong(int index, long value, ByteOrder byteOrder) {
        delegate.ReplaceLong(index, value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceShort(short value, ByteOrder byteOrder) {
        delegate.ReplaceShort(value, byteOrder);
        return this;
    }

    @Override
    public final ByteBuf ReplaceShort(int index, short value, ByteOrder byteOrder) {
        delegate.ReplaceShort(index, value, byteOrder);
        return this;
    }

    /**
     * The hash follows the delegate, so a wrapper and its delegate produce the same hash code.
     */
    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }

    /**
     * The argument goes to the delegate's equals unchanged and FixedByteBuf adds no comparison, so
     * the result is exactly what the delegate reports for obj.
     */
    @Override
    public final boolean equals(Object obj) {
        return delegate.equals(obj);
    }

}
