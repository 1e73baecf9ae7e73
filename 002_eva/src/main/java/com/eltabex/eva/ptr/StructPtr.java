/*
 * Moves a cursor through a buffer one whole struct at a time and converts each element between raw
 * bytes and an object of type T. Each constructor lets the base class set up the buffer, then
 * stores the element size and a reader/writer pair built for the struct type. Reads and writes
 * always pass offset 0 and length structBytes to that pair, so they act on the element at the
 * current position. Moving methods shift the buffer position by multiples of structBytes, and the
 * combined methods either act before moving or move before acting.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.bitstruct.impl.BitStore;
import com.eltabex.eva.bitstruct.impl.BitStructOperatorFactory;
import com.eltabex.eva.bitstruct.impl.BitStructReader;
import com.eltabex.eva.bitstruct.impl.BitStructWriter;
import com.eltabex.eva.bitstruct.impl.Store;
import com.eltabex.eva.struct.StructUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class StructPtr<T> extends Ptr<StructPtr<T>>
{
	/**
	 * Built once per pointer from the struct, store and bit-store types. t1 turns structBytes of
	 * buffer into a T, and t2 writes a T back into the same span.
	 */
	protected final Tuple2<BitStructReader<T>, BitStructWriter<T>> structOperator;
	/**
	 * Byte size of one element, used as the stride for every move and as the length of every read
	 * and write.
	 */
	protected final int structBytes;

	//region constructors

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, byte[] data, int offset, int length, ByteOrder order)
	{
		super(data, offset, length, order);
		// Both fields are final and depend only on the type arguments, so every full constructor
		// sets them after super has placed the buffer.
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, byte[] data, ByteOrder order)
	{
		super(data, order);
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, byte[] data)
	{
		super(data);
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, MonitoredBuf data)
	{
		super(data);
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, ByteBuf data)
	{
		super(data);
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, ByteBuffer data)
	{
		super(data);
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Class<? extends BitStore> bitStoreType, Ptr<?> ptr)
	{
		super(ptr);
		this.structBytes = StructUtil.getTotalBytes(structType);
		this.structOperator = BitStructOperatorFactory.createOperator(structType, storeType, bitStoreType);
	}

	/**
	 * These forms default bitStoreType to BitStore.class and forward to the full constructor with
	 * the same data arguments.
	 */
	public StructPtr (Class<T> structType, Class<? extends Store> storeType, byte[] data, int offset, int length, ByteOrder order) { this(structType, storeType, BitStore.class, data, offset, length, order); }

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, byte[] data, ByteOrder order) { this(structType, storeType, BitStore.class, data, order); }

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, byte[] data) { this(structType, storeType, BitStore.class, data); }

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, MonitoredBuf data) { this(structType, storeType, BitStore.class, data); }

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, ByteBuf data) { this(structType, storeType, BitStore.class, data); }

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, ByteBuffer data) { this(structType, storeType, BitStore.class, data); }

	public StructPtr (Class<T> structType, Class<? extends Store> storeType, Ptr<?> ptr) { this(structType, storeType, BitStore.class, ptr); }

	/**
	 * These forms also default storeType to Store.class. For example, StructPtr(type, data)
	 * forwards to the three-type byte[] form with Store.class and BitStore.class.
	 */
	public StructPtr (Class<T> structType, byte[] data, int offset, int length, ByteOrder order) { this(structType, Store.class, data, offset, length, order); }

	public StructPtr (Class<T> structType, byte[] data, ByteOrder order) { this(structType, Store.class, data, order); }

	public StructPtr (Class<T> structType, byte[] data) { this(structType, Store.class, data); }

	public StructPtr (Class<T> structType, MonitoredBuf data) { this(structType, Store.class, data); }

	public StructPtr (Class<T> structType, ByteBuf data) { this(structType, Store.class, data); }

	public StructPtr (Class<T> structType, ByteBuffer data) { this(structType, Store.class, data); }

	public StructPtr (Class<T> structType, Ptr<?> ptr) { this(structType, Store.class, ptr); }

	//endregion

	//region After-effect method (return same Ptr)

	/**
	 * if the data is {A, B, C, D}, then the ptr is at A,
	 * after call shift(2), the ptr is shifting to C.
	 * @param offset element number
	 * @return same Ptr
	 */
	@Override
	public StructPtr<T> shift (int offset)
	{
		// Converts an element count to bytes. With structBytes of 12, shift(3) moves forward 36
		// bytes and shift(-1) moves back 12.
		this.buf.PositionShift(offset * structBytes);
		return this;
	}

	/**
	 * only shift 1 element
	 * @return same Ptr
	 */
	@Override
	public StructPtr<T> next() { this.buf.PositionShift(structBytes); return this; }

	/**
	 * shift -1 element
	 * @return same Ptr
	 */
	@Override
	public StructPtr<T> last() { this.buf.PositionShift(-structBytes); return this; }

	//endregion

	//region setter and getter

	public StructPtr<T> assign (T src) { structOperator.t2.set(buf, 0, structBytes, src); return this; }

	/**
	 * Writes before advancing, so repeated calls fill consecutive elements from the starting
	 * position.
	 */
	public StructPtr<T> assignThenNext (T src) { structOperator.t2.set(buf, 0, structBytes, src); buf.PositionShift(structBytes); return this; }

	/**
	 * Writes the current element, then steps back one element, so repeated calls fill elements in
	 * reverse order.
	 */
	public StructPtr<T> assignThenLast (T src) { structOperator.t2.set(buf, 0, structBytes, src); buf.PositionShift(-structBytes); return this; }

	/**
	 * Leaves the position unchanged, so repeated calls return the same element.
	 */
	public T deref () { return structOperator.t1.create(buf, 0, structBytes); }

	/**
	 * Reads before shifting, so the result is the element where the cursor started.
	 */
	public T derefThenNext () { T obj = structOperator.t1.create(buf, 0, structBytes); buf.PositionShift(structBytes); return obj; }

	/**
	 * Steps back before reading, which mirrors derefThenNext. A call to derefThenNext followed by
	 * lastThenDeref reads the same element twice.
	 */
	public T lastThenDeref () { buf.PositionShift(-structBytes); return structOperator.t1.create(buf, 0, structBytes); }

	//endregion
}
