package com.eltabex.eva.ptr;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Each element is a PtrUtil.PTR_SIZE slot holding a key into PtrUtil.PTRS, not the pointed-to
 * buffer itself.
 */
public class PtrPtr<T extends Ptr> extends Ptr<PtrPtr<T>>
{
	//region constructors

	public PtrPtr (byte[] data, int offset, int length, ByteOrder order)
	{
		super(data, offset, length, order);
	}

	public PtrPtr (byte[] data, ByteOrder order) { super(data, order); }

	public PtrPtr (byte[] data) { super(data); }

	public PtrPtr (MonitoredBuf data)
	{
		super(data);
	}

	public PtrPtr (ByteBuf data) { super(data); }

	public PtrPtr (ByteBuffer data) { super(data); }

	public PtrPtr (Ptr<?> ptr)
	{
		super(ptr);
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
	public PtrPtr<T> shift (int offset)
	{
		// The stride is PTR_SIZE bytes. With PTR_SIZE 8, shift(3) moves 24 bytes and shift(-1)
		// moves back 8. offset * PTR_SIZE must fit in an int.
		this.buf.PositionShift(offset * PtrUtil.PTR_SIZE);
		return this;
	}

	/**
	 * only shift 1 element
	 * @return same Ptr
	 */
	@Override
	public PtrPtr<T> next() { this.buf.PositionShift(PtrUtil.PTR_SIZE); return this; }

	/**
	 * shift -1 element
	 * @return same Ptr
	 */
	@Override
	public PtrPtr<T> last() { this.buf.PositionShift(-PtrUtil.PTR_SIZE); return this; }

	//endregion

	//region setter and getter

	public PtrPtr<T> assign (T src) { PtrUtil.PTR_CREATER.t2.set(buf, 0, PtrUtil.PTR_SIZE, src); return this; }

	/**
	 * Writes at the current position first, then advances one slot. A null src leaves the slot
	 * untouched but still advances.
	 */
	public PtrPtr<T> assignThenNext (T src) { PtrUtil.PTR_CREATER.t2.set(buf, 0, PtrUtil.PTR_SIZE, src); buf.PositionShift(PtrUtil.PTR_SIZE); return this; }

	public PtrPtr<T> assignThenLast (T src) { PtrUtil.PTR_CREATER.t2.set(buf, 0, PtrUtil.PTR_SIZE, src); buf.PositionShift(-PtrUtil.PTR_SIZE); return this; }

	/**
	 * Returns null when the slot's key has no entry in PTRS. The cast is unchecked, so a Ptr of
	 * another subclass fails later, at the caller.
	 */
	public T deref () { return (T) PtrUtil.PTR_CREATER.t1.create(buf, 0, PtrUtil.PTR_SIZE); }

	/**
	 * The object is read before the move, so it is the element the cursor was on.
	 */
	public T derefThenNext () { T obj = (T) PtrUtil.PTR_CREATER.t1.create(buf, 0, PtrUtil.PTR_SIZE); buf.PositionShift(PtrUtil.PTR_SIZE); return obj; }

	/**
	 * Steps back first, then reads, so this returns the previous element and leaves the cursor on
	 * it.
	 */
	public T lastThenDeref () { buf.PositionShift(-PtrUtil.PTR_SIZE); return (T) PtrUtil.PTR_CREATER.t1.create(buf, 0, PtrUtil.PTR_SIZE); }

	//endregion
}
