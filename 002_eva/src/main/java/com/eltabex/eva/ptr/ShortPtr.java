package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class ShortPtr extends Ptr<ShortPtr>
{
	//region constructors

	public ShortPtr (byte[] data, int offset, int length, ByteOrder order)
	{
		super(data, offset, length, order);
	}

	public ShortPtr (byte[] data, ByteOrder order) { super(data, order); }

	public ShortPtr (byte[] data) { super(data); }

	public ShortPtr (MonitoredBuf data)
	{
		super(data);
	}

	public ShortPtr (ByteBuf data) { super(data); }

	public ShortPtr (ByteBuffer data) { super(data); }

	public ShortPtr (Ptr<?> ptr)
	{
		super(ptr);
	}

	public ShortPtr (WithBuffer buf)
	{
		super(buf);
	}

	public ShortPtr (Object obj)
	{
		super(obj);
	}

	//endregion

	//region After-effect method (return same Ptr)

	/**
	 * if the data is {A, B, C, D}, then the ptr is at A,
	 * after call shift(2), the ptr is shifting to C.
	 * @param offset element number
	 * @return same Ptr
	 */
	@Override
	public ShortPtr shift (int offset)
	{
		// Each element is 2 bytes, so shift(3) moves 6 bytes and shift(-2) moves back 4.
		this.buf.PositionShift(offset << 1);
		return this;
	}

	/**
	 * only shift 1 element
	 * @return same Ptr
	 */
	@Override
	public ShortPtr next() { this.buf.PositionShift(Short.BYTES); return this; }

	/**
	 * shift -1 element
	 * @return same Ptr
	 */
	@Override
	public ShortPtr last() { this.buf.PositionShift(-Short.BYTES); return this; }

	//endregion

	//region simple setter and getter

	public ShortPtr assign (short src) { buf.ReplaceShort(src); return this; }

	/**
	 * Unlike assignThenLast, there is no explicit shift here. The move to the next element relies
	 * on PutShort advancing by Short.BYTES itself.
	 */
	public ShortPtr assignThenNext (short src) { buf.PutShort(src); return this; }

	/**
	 * Writes first, then steps back, so the cursor ends on the element before the one written.
	 */
	public ShortPtr assignThenLast (short src) { buf.ReplaceShort(src); buf.PositionShift(-Short.BYTES); return this; }

	/**
	 * Reads without moving, which is what separates deref from derefThenNext.
	 */
	public short deref () { return buf.GlimpseShort(); }

	/**
	 * Relies on GetShort advancing past the value it returns.
	 */
	public short derefThenNext () { return buf.GetShort(); }

	/**
	 * Steps back before reading, so this returns the previous element and leaves the cursor there.
	 */
	public short lastThenDeref () { buf.PositionShift(-Short.BYTES); return buf.GlimpseShort(); }

	//endregion

	//region setter and getter with ByteOrder

	public ShortPtr assign (short src, ByteOrder order) { buf.ReplaceShort(src, order); return this; }

	/**
	 * The order argument applies to this write only and does not change order().
	 */
	public ShortPtr assignThenNext (short src, ByteOrder order) { buf.PutShort(src, order); return this; }

	public ShortPtr assignThenLast (short src, ByteOrder order) { buf.ReplaceShort(src, order); buf.PositionShift(-Short.BYTES); return this; }

	public short deref (ByteOrder order) { return buf.GlimpseShort(order); }

	public short derefThenNext (ByteOrder order) { return buf.GetShort(order); }

	public short lastThenDeref (ByteOrder order) { buf.PositionShift(-Short.BYTES); return buf.GlimpseShort(order); }

	//endregion
}
