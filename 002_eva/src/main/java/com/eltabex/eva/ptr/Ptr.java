package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Typed cursor over a MonitoredBuf.
 * Moving methods return the same Ptr.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public abstract class Ptr<T extends Ptr<T>> implements WithBuffer
{
	/**
	 * Not final: every ref overload swaps in a new buffer, and the Ptr(Ptr) constructor and
	 * ref(Ptr) share this object with another Ptr.
	 */
	protected MonitoredBuf buf;

	//region constructors

	protected Ptr (byte[] data, int offset, int length, ByteOrder order)
	{
		this.buf = MAByteBuffer.Wrap(data, offset, length).Order(order);
	}

	protected Ptr (byte[] data, ByteOrder order) { this.buf = MAByteBuffer.Wrap(data).Order(order); }

	protected Ptr (byte[] data) { this.buf = MAByteBuffer.Wrap(data); }

	protected Ptr (MonitoredBuf data)
	{
		// Takes data.Slice() rather than data itself, unlike the Ptr(Ptr) constructor, which
		// shares the same buffer object.
		this.buf = data.Slice();
	}

	protected Ptr (ByteBuf data) { this.buf = MAByteBuffer.Wrap(data); }

	protected Ptr (ByteBuffer data) { this.buf = MAByteBuffer.Wrap(data); }

	protected Ptr (Ptr<?> ptr)
	{
		// Shares the same buffer object, so shifting either Ptr also moves the other.
		this.buf = ptr.buf;
	}

	protected Ptr (WithBuffer buf)
	{
		this.buf = buf.$getBuffer();
	}

	protected Ptr (Object obj)
	{
		// Only WithBuffer instances are accepted. Any other object, including null, throws
		// UnsupportedOperationException.
		if(obj instanceof WithBuffer)
			this.buf = ((WithBuffer)obj).$getBuffer();
		else
			throw new UnsupportedOperationException("[pC$Pr1001]");
	}

	//endregion

	//region buffer, setter and getter abstract

	@Override
	public MonitoredBuf $getBuffer () { return buf; }

	@Override
	public boolean $maybeModified () { return this.buf.Modified(); }

	/**
	 * Sets the order on the buffer object itself, so every Ptr sharing this buffer sees the
	 * change.
	 */
	public T order (ByteOrder order) { this.buf.Order(order); return (T)this; }

	public ByteOrder order ()              { return this.buf.Order(); }

	public T ref (byte[] data, int offset, int length, ByteOrder order)
	{
		this.buf = MAByteBuffer.Wrap(data, offset, length).Order(order);
		return (T)this;
	}

	public T ref (byte[] data, ByteOrder order) { this.buf = MAByteBuffer.Wrap(data).Order(order); return (T)this; }

	public T ref (byte[] data) { this.buf = MAByteBuffer.Wrap(data); return (T)this; }

	/**
	 * Same Slice rule as the MonitoredBuf constructor.
	 */
	public T ref (MonitoredBuf data) { this.buf = data.Slice(); return (T)this; }

	public T ref (ByteBuffer data) { this.buf = MAByteBuffer.Wrap(data); return (T)this; }

	/**
	 * Shares the buffer object with data, as the Ptr(Ptr) constructor does.
	 */
	public T ref (Ptr<?> data) { this.buf = data.buf; return (T)this; }

	//endregion

	//region After-effect method (return same Ptr)

	/**
	 * if the data is {A, B, C, D}, then the ptr is at A,
	 * after call shift(2), the ptr is shifting to C.
	 * @param offset element number
	 * @return same Ptr
	 */
	public abstract T shift (@ParaName("offset") int offset);

	/**
	 * only shift 1 element
	 * @return same Ptr
	 */
	public abstract T next();

	/**
	 * shift -1 element
	 * @return same Ptr
	 */
	public abstract T last();

	//endregion
}
