/*
 * Exposes a ByteBuf through a wrapper that forwards every Glimpse read, every Replace write and
 * every plain query to one wrapped buffer. Each call that would move position or limit, or that
 * reads or writes by advancing, throws UnsupportedOperationException instead and does nothing
 * else. The wrapper keeps no state besides the reference to the wrapped buffer. Position, limit,
 * byte order and contents therefore always come live from that buffer, and any code that still
 * holds it can move it, with the change visible here. Instances come only from Wrap, which never
 * nests one wrapper inside another.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A view over an existing {@link ByteBuf} whose position and limit cannot be changed through it.
 * Methods that would move them, such as {@link #Clear()}, {@link #Compact()}, {@link #Flip()},
 * {@link #Get()}, the Put methods and {@link #Rewind()}, throw {@link UnsupportedOperationException}.
 * Content can still be read with the Glimpse methods and written with the Replace methods.
 * <p>
 * Because the view is constructed from an underlying buffer, changes in that
 * buffer's Position, and content can be seen through this buffer.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class FixedByteBuf implements ByteBuf {
    /**
     * This reference is the only state, so the view never holds its own copy of position, limit or
     * content. It is not null-checked: a null passed to Wrap is accepted and fails only on the
     * first forwarded call, with a NullPointerException.
     */
    private final ByteBuf delegate;

    /**
     * The constructor is private so that every instance goes through Wrap, and that is what keeps
     * one wrapper from being nested in another.
     */
    private FixedByteBuf(ByteBuf buf) {
        delegate = buf;
    }

    /**
     * Returns the argument itself when it is already a FixedByteBuf, so wrapping twice gives the
     * same object rather than a chain of delegations. Any other buffer gets a fresh wrapper, so
     * two calls on the same plain buffer yield two distinct views over it.
     */
    public static FixedByteBuf Wrap(ByteBuf buf) {
        if (buf instanceof FixedByteBuf) {
            return (FixedByteBuf) buf;
        } else {
            return new FixedByteBuf(buf);
        }
    }

    @Override
    public byte[] Array() {
        // Returns whatever the wrapped buffer returns. If that is its backing array, writes into
        // the array reach the content directly and pass around this view entirely.
        return delegate.Array();
    }

    @Override
    public int ArrayOffset() {
        return delegate.ArrayOffset();
    }

    @Override
    public int Capacity() {
        return delegate.Capacity();
    }

    @Override
    public FixedByteBuf Clear() {
        // Throws instead of resetting position and limit. Each refused method carries its own
        // bracketed code in the message, so a trace identifies exactly which call was refused.
        throw new UnsupportedOperationException("[mUlFf1001]");
    }

    @Override
    public FixedByteBuf Compact() {
        // Refused in the same way as Clear. Whoever holds the wrapped buffer directly can still
        // compact it, and this view then reports the new position.
        throw new UnsupportedOperationException("[mUlFf1002]");
    }

    @Override
    public FixedByteBuf Flip() {
        throw new UnsupportedOperationException("[mUlFf1003]");
    }

    @Override
    public byte Get() {
        // Every relative Get variant throws, whether it returns a value or fills a target. Reads
        // through this view must use the Glimpse family instead.
        throw new UnsupportedOperationException("[mUlFf1004]");
    }

    @Override
    public FixedByteBuf Get(ByteBuffer to) {
        throw new UnsupportedOperationException("[mUlFf1005]");
    }

    @Override
    public FixedByteBuf Get(byte[] into, int off, int len) {
        throw new UnsupportedOperationException("[mUlFf1006]");
    }

    @Override
    public FixedByteBuf Get(byte[] into) {
        throw new UnsupportedOperationException("[mUlFf1007]");
    }

    @Override
    public FixedByteBuf Get(OutputStream stream) throws IOException {
        // Throws UnsupportedOperationException even though the signature declares IOException, and
        // nothing is written to the stream.
        throw new UnsupportedOperationException("[mUlFf1008]");
    }

    @Override
    public char GetChar() {
        throw new UnsupportedOperationException("[mUlFf1009]");
    }

    @Override
    public double GetDouble() {
        throw new UnsupportedOperationException("[mUlFf1010]");
    }

    @Override
    public float GetFloat() {
        throw new UnsupportedOperationException("[mUlFf1011]");
    }

    @Override
    public int GetInt() {
        throw new UnsupportedOperationException("[mUlFf1012]");
    }

    @Override
    public long GetLong() {
        throw new UnsupportedOperationException("[mUlFf1013]");
    }

    @Override
    public short GetShort() {
        throw new UnsupportedOperationException("[mUlFf1014]");
    }

    @Override
    public byte Glimpse() {
        // Forwards straight to the delegate, so the result reflects the wrapped buffer's state at
        // call time. That state may have been changed by other holders of the buffer since the
        // last call.
        return delegate.Glimpse();
    }

    @Override
    public FixedByteBuf Glimpse(ByteBuffer to) {
        // The target ByteBuffer is filled by the delegate. This method returns the view rather
        // than the delegate, so a chained call keeps the restrictions.
        delegate.Glimpse(to);
        return this;
    }

    @Override
    public FixedByteBuf Glimpse(byte[] into, int off, int len) {
        delegate.Glimpse(into, off, len);
        return this;
    }

    @Override
    public FixedByteBuf Glimpse(byte[] into) {
        delegate.Glimpse(into);
        return this;
    }

    @Override
    public FixedByteBuf Glimpse(OutputStream stream) throws IOException {
        // An IOException from the stream propagates unchanged, and the view is returned only if
        // the delegate call completes.
        delegate.Glimpse(stream);
        return this;
    }

    @Override
    public byte Glimpse(int offset) {
        // The offset is forwarded as given, with no range check here. Any bounds rule, and the
        // exception that enforces it, comes from the wrapped buffer.
        return delegate.Glimpse(offset);
    }

    @Override
    public FixedByteBuf Glimpse(int offset, ByteBuffer to) {
        delegate.Glimpse(offset, to);
        return this;
    }

    @Override
    public FixedByteBuf Glimpse(int offset, byte[] into, int off, int len) {
        delegate.Glimpse(offset, into, off, len);
        return this;
    }

    @Override
    public FixedByteBuf Glimpse(int offset, byte[] into) {
        delegate.Glimpse(offset, into);
        return this;
    }

    @Override
    public FixedByteBuf Glimpse(int offset, OutputStream stream) throws IOException {
        delegate.Glimpse(offset, stream);
        return this;
    }

    @Override
    public char GlimpseChar() {
        // Uses the wrapped buffer's current byte order, which can itself be changed through
        // Order(ByteOrder) on this view.
        return delegate.GlimpseChar();
    }

    @Override
    public char GlimpseChar(int offset) {
        return delegate.GlimpseChar(offset);
    }

    @Override
    public double GlimpseDouble() {
        return delegate.GlimpseDouble();
    }

    @Override
    public double GlimpseDouble(int offset) {
        return delegate.GlimpseDouble(offset);
    }

    @Override
    public float GlimpseFloat() {
        return delegate.GlimpseFloat();
    }

    @Override
    public float GlimpseFloat(int offset) {
        return delegate.GlimpseFloat(offset);
    }

    @Override
    public int GlimpseInt() {
        return delegate.GlimpseInt();
    }

    @Override
    public int GlimpseInt(int offset) {
        return delegate.GlimpseInt(offset);
    }

    @Override
    public long GlimpseLong() {
        return delegate.GlimpseLong();
    }

    @Override
    public long GlimpseLong(int offset) {
        return delegate.GlimpseLong(offset);
    }

    @Override
    public short GlimpseShort() {
        return delegate.GlimpseShort();
    }

    @Override
    public short GlimpseShort(int offset) {
        return delegate.GlimpseShort(offset);
    }

    @Override
    public boolean HasRemaining() {
        // Reports the delegate's live state. Since no method here can consume bytes, the answer
        // changes only when another holder moves the wrapped buffer.
        return delegate.HasRemaining();
    }

    @Override
    public int Limit() {
        return delegate.Limit();
    }

    @Override
    public FixedByteBuf Limit(int newLimit) {
        // Both limit setters throw, while Limit() above still reports the delegate's value.
        throw new UnsupportedOperationException("[mUlFf1015]");
    }

    @Override
    public FixedByteBuf LimitItToRemain(int remained) {
        throw new UnsupportedOperationException("[mUlFf1016]");
    }

    @Override
    public ByteOrder Order() {
        return delegate.Order();
    }

    @Override
    public FixedByteBuf Order(ByteOrder order) {
        // Unlike position and limit, byte order may be changed through the view. The change is
        // made on the wrapped buffer, so it also affects every other user of that buffer.
        delegate.Order(order);
        return this;
    }

    @Override
    public int Position() {
        return delegate.Position();
    }

    @Override
    public FixedByteBuf Position(int offset) {
        // Refused, as are PositionItToRemain and PositionShift; these are the three ways to move
        // the position directly.
        throw new UnsupportedOperationException("[mUlFf1017]");
    }

    @Override
    public FixedByteBuf PositionItToRemain(int remained) {
        throw new UnsupportedOperationException("[mUlFf1018]");
    }

    @Override
    public int PositionOffset() {
        return delegate.PositionOffset();
    }

    @Override
    public FixedByteBuf PositionShift(int shift) {
        throw new UnsupportedOperationException("[mUlFf1019]");
    }

    @Override
    public FixedByteBuf Put(byte b) {
        // Every Put variant throws, including Put(InputStream), which reads nothing from the
        // stream. Writing through this view is done with the Replace family instead.
        throw new UnsupportedOperationException("[mUlFf1020]");
    }

    @Override
    public FixedByteBuf Put(ByteBuf from) {
        throw new UnsupportedOperationException("[mUlFf1021]");
    }

    @Override
    public FixedByteBuf Put(ByteBuffer from) {
        throw new UnsupportedOperationException("[mUlFf1022]");
    }

    @Override
    public FixedByteBuf Put(byte[] from, int off, int len) {
        throw new UnsupportedOperationException("[mUlFf1023]");
    }

    @Override
    public FixedByteBuf Put(byte[] from) {
        throw new UnsupportedOperationException("[mUlFf1024]");
    }

    @Override
    public FixedByteBuf Put(InputStream stream) throws IOException {
        throw new UnsupportedOperationException("[mUlFf1025]");
    }

    @Override
    public FixedByteBuf PutChar(char c) {
        throw new UnsupportedOperationException("[mUlFf1026]");
    }

    @Override
    public FixedByteBuf PutDouble(double v) {
        throw new UnsupportedOperationException("[mUlFf1027]");
    }

    @Override
    public FixedByteBuf PutFloat(float v) {
        throw new UnsupportedOperationException("[mUlFf1028]");
    }

    @Override
    public FixedByteBuf PutInt(int i) {
        throw new UnsupportedOperationException("[mUlFf1029]");
    }

    @Override
    public FixedByteBuf PutLong(long l) {
        throw new UnsupportedOperationException("[mUlFf1030]");
    }

    @Override
    public FixedByteBuf PutShort(short s) {
        throw new UnsupportedOperationException("[mUlFf1031]");
    }

    @Override
    public int Remaining() {
        return delegate.Remaining();
    }

    @Override
    public FixedByteBuf Replace(byte b) {
        // Writes go straight to the wrapped buffer, so this view does not protect content; it
        // restricts only how position and limit can be changed.
        delegate.Replace(b);
        return this;
    }

    @Override
    public FixedByteBuf Replace(ByteBuf from) {
        // The source buffer is handed to the delegate as is, and whatever happens to its state is
        // decided there, not here.
        delegate.Replace(from);
        return this;
    }

    @Override
    public FixedByteBuf Replace(ByteBuffer from) {
        delegate.Replace(from);
        return this;
    }

    @Override
    public FixedByteBuf Replace(byte[] from, int off, int len) {
        delegate.Replace(from, off, len);
        return this;
    }

    @Override
    public FixedByteBuf Replace(byte[] from) {
        delegate.Replace(from);
        return this;
    }

    @Override
    public FixedByteBuf Replace(InputStream stream) throws IOException {
        // Any IOException from reading the stream propagates unchanged, since this view adds no
        // handling.
        delegate.Replace(stream);
        return this;
    }

    @Override
    public FixedByteBuf Replace(int offset, byte b) {
        // The offset is forwarded unchecked, the same as for the offset Glimpse variants.
        delegate.Replace(offset, b);
        return this;
    }

    @Override
    public FixedByteBuf Replace(int offset, ByteBuf from) {
        delegate.Replace(offset, from);
        return this;
    }

    @Override
    public FixedByteBuf Replace(int offset, ByteBuffer from) {
        delegate.Replace(offset, from);
        return this;
    }

    @Override
    public FixedByteBuf Replace(int offset, byte[] from, int off, int len) {
        delegate.Replace(offset, from, off, len);
        return this;
    }

    @Override
    public FixedByteBuf Replace(int offset, byte[] from) {
        delegate.Replace(offset, from);
        return this;
    }

    @Override
    public FixedByteBuf Replace(int offset, InputStream stream) throws IOException {
        delegate.Replace(offset, stream);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceChar(char c) {
        delegate.ReplaceChar(c);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceChar(int offset, char c) {
        delegate.ReplaceChar(offset, c);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceDouble(double v) {
        delegate.ReplaceDouble(v);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceDouble(int offset, double v) {
        delegate.ReplaceDouble(offset, v);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceFloat(float v) {
        delegate.ReplaceFloat(v);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceFloat(int offset, float v) {
        delegate.ReplaceFloat(offset, v);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceInt(int i) {
        delegate.ReplaceInt(i);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceInt(int offset, int i) {
        delegate.ReplaceInt(offset, i);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceLong(long l) {
        delegate.ReplaceLong(l);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceLong(int offset, long l) {
        delegate.ReplaceLong(offset, l);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceShort(short s) {
        delegate.ReplaceShort(s);
        return this;
    }

    @Override
    public FixedByteBuf ReplaceShort(int offset, short s) {
        delegate.ReplaceShort(offset, s);
        return this;
    }

    @Override
    public FixedByteBuf Rewind() {
        // Rewind is refused as well, so the view never returns the wrapped buffer to an earlier
        // position.
        throw new UnsupportedOperationException("[mUlFf1032]");
    }

    @Override
    public ByteBuf Slice() {
        // Returns the delegate's slice directly, not wrapped in a FixedByteBuf, so the
        // restrictions of this view do not carry over to the slice.
        return delegate.Slice();
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // Also returned as the delegate gives it, without any wrapping.
        return delegate.toByteBuffer();
    }

    @Override
    public char GetChar(ByteOrder order) {
        // The order-taking Get variants throw too, and the order argument is never looked at.
        throw new UnsupportedOperationException("[mUlFf1033]");
    }

    @Override
    public double GetDouble(ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1034]");
    }

    @Override
    public float GetFloat(ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1035]");
    }

    @Override
    public int GetInt(ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1036]");
    }

    @Override
    public long GetLong(ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1037]");
    }

    @Override
    public short GetShort(ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1038]");
    }

    @Override
    public char GlimpseChar(ByteOrder order) {
        // The explicit order is passed through unchanged; this method sets no order itself.
        return delegate.GlimpseChar(order);
    }

    @Override
    public char GlimpseChar(int offset, ByteOrder order) {
        return delegate.GlimpseChar(offset,order);
    }

    @Override
    public double GlimpseDouble(ByteOrder order) {
        return delegate.GlimpseDouble(order);
    }

    @Override
    public double GlimpseDouble(int offset, ByteOrder order) {
        return delegate.GlimpseDouble(offset,order);
    }

    @Override
    public float GlimpseFloat(ByteOrder order) {
        return delegate.GlimpseFloat(order);
    }

    @Override
    public float GlimpseFloat(int offset, ByteOrder order) {
        return delegate.GlimpseFloat(offset,order);
    }

    @Override
    public int GlimpseInt(ByteOrder order) {
        return delegate.GlimpseInt(order);
    }

    @Override
    public int GlimpseInt(int offset, ByteOrder order) {
        return delegate.GlimpseInt(offset,order);
    }

    @Override
    public long GlimpseLong(ByteOrder order) {
        return delegate.GlimpseLong(order);
    }

    @Override
    public long GlimpseLong(int offset, ByteOrder order) {
        return delegate.GlimpseLong(offset,order);
    }

    @Override
    public short GlimpseShort(ByteOrder order) {
        return delegate.GlimpseShort(order);
    }

    @Override
    public short GlimpseShort(int offset, ByteOrder order) {
        return delegate.GlimpseShort(offset,order);
    }

    @Override
    public ByteBuf PutChar(char c, ByteOrder order) {
        // Declared to return ByteBuf rather than FixedByteBuf, but like the other Put variants it
        // never returns.
        throw new UnsupportedOperationException("[mUlFf1039]");
    }

    @Override
    public ByteBuf PutDouble(double v, ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1040]");
    }

    @Override
    public ByteBuf PutFloat(float v, ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1041]");
    }

    @Override
    public ByteBuf PutInt(int i, ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1042]");
    }

    @Override
    public ByteBuf PutLong(long l, ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1043]");
    }

    @Override
    public ByteBuf PutShort(short s, ByteOrder order) {
        throw new UnsupportedOperationException("[mUlFf1044]");
    }

    @Override
    public ByteBuf ReplaceChar(char c, ByteOrder order) {
        // Returns this even though the declared type is ByteBuf. A caller who chains from here
        // therefore still holds the restricted view, and a cast back to FixedByteBuf succeeds.
        delegate.ReplaceChar(c,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceChar(int offset, char c, ByteOrder order) {
        delegate.ReplaceChar(offset,c,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceDouble(double v, ByteOrder order) {
        delegate.ReplaceDouble(v,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceDouble(int offset, double v, ByteOrder order) {
        delegate.ReplaceDouble(offset,v,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(float v, ByteOrder order) {
        delegate.ReplaceFloat(v,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceFloat(int offset, float v, ByteOrder order) {
        delegate.ReplaceFloat(offset,v,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceInt(int i, ByteOrder order) {
        delegate.ReplaceInt(i,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceInt(int offset, int i, ByteOrder order) {
        delegate.ReplaceInt(offset,i,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceLong(long l, ByteOrder order) {
        delegate.ReplaceLong(l,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceLong(int offset, long l, ByteOrder order) {
        delegate.ReplaceLong(offset,l,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceShort(short s, ByteOrder order) {
        delegate.ReplaceShort(s,order);
        return this;
    }

    @Override
    public ByteBuf ReplaceShort(int offset, short s, ByteOrder order) {
        delegate.ReplaceShort(offset,s,order);
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes like the buffer it wraps, since the delegate computes the value.
        return delegate.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The argument is passed to the delegate unchanged. The result therefore depends entirely
        // on how the wrapped buffer's equals treats a FixedByteBuf or any other object, and this
        // view adds no comparison of its own.
        return delegate.equals(obj);
    }
}
