/*
 * Treats a byte buffer as an array of fixed-size records of type T and moves a cursor over it
 * record by record. Each constructor passes the data to the Ptr superclass, measures one record
 * with StructUtil.getTotalBytes, and asks BufferTypes.createAccessor for a reader and writer pair
 * built from the record class, a StructStore class and a BitStructStore class. The constructors
 * form three tiers. The shortest default the StructStore class, the middle tier defaults the
 * BitStructStore class, and only the full tier does the work. Navigation methods change the buffer
 * position by multiples of the record size. Accessors always use offset 0, so moves and reads or
 * writes must be called in that order to reach a given record.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.BitStructStore;
import com.eltabex.eva.impl.BufferFactory;
import com.eltabex.eva.impl.BufferSetter;
import com.eltabex.eva.impl.StructStore;
import com.eltabex.eva.impl.BufferTypes;
import com.eltabex.eva.struct.StructUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class StructPtr <T> extends Ptr<StructPtr<T>> {

    /**
     * Accessor pair shared by all reads and writes; t1 turns structBytes bytes into a T, and t2
     * stores a T into the same span.
     */
    protected final Tuple2<BufferFactory<T>,BufferSetter<T>> structOperator;

    /**
     * Record length in bytes, which serves both as the move step and as the length handed to the
     * accessors.
     */
    protected final int structBytes;

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     byte[] data, int offset, int len, ByteOrder order) {
        super(data,offset,len,order);
        // The superclass call must run first, so the record size and accessor pair are computed
        // here, after the buffer has been set up.
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        // Unlike BitStructPtr, which passes null, this passes the caller's StructStore class
        // through to the accessor factory.
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     byte[] data, ByteOrder order) {
        super(data,order);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     byte[] data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     MonitoredBuf data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     ByteBuf data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     ByteBuffer data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Class<? extends BitStructStore> bitStoreClz,
                     Ptr<?> data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,clzStore,bitStoreClz);
    }

    /**
     * The middle tier fills in BitStructStore.class for the bit store and forwards to the matching
     * full constructor with the same data arguments.
     */
    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     byte[] data, int offset, int len, ByteOrder order) {
        this(clzInStruct,clzStore,BitStructStore.class,data,offset,len,order);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     byte[] data, ByteOrder order) {
        this(clzInStruct,clzStore,BitStructStore.class,data,order);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     byte[] data) {
        this(clzInStruct,clzStore,BitStructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     MonitoredBuf data) {
        this(clzInStruct,clzStore,BitStructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     ByteBuf data) {
        this(clzInStruct,clzStore,BitStructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     ByteBuffer data) {
        this(clzInStruct,clzStore,BitStructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct,
                     Class<? extends StructStore> clzStore,
                     Ptr<?> data) {
        this(clzInStruct,clzStore,BitStructStore.class,data);
    }

    /**
     * The short tier fills in StructStore.class and goes through the middle tier, so
     * StructPtr(clz, bytes) becomes StructPtr(clz, StructStore.class, bytes), then StructPtr(clz,
     * StructStore.class, BitStructStore.class, bytes), and finally super(bytes).
     */
    public StructPtr(Class<T> clzInStruct,
                     byte[] data, int offset, int len, ByteOrder order) {
        this(clzInStruct,StructStore.class,data,offset,len,order);
    }

    public StructPtr(Class<T> clzInStruct,
                     byte[] data, ByteOrder order) {
        this(clzInStruct,StructStore.class,data,order);
    }

    public StructPtr(Class<T> clzInStruct, byte[] data) {
        this(clzInStruct,StructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct, MonitoredBuf data) {
        this(clzInStruct,StructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct, ByteBuf data) {
        this(clzInStruct,StructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct, ByteBuffer data) {
        this(clzInStruct,StructStore.class,data);
    }

    public StructPtr(Class<T> clzInStruct, Ptr<?> data) {
        this(clzInStruct, StructStore.class,data);
    }

    @Override
    public StructPtr<T> shift(int index) {
        // A negative index moves back; with a 16-byte record, shift(-2) shifts the position by
        // -32, and index times structBytes must fit in an int.
        buf.PositionShift(index*structBytes);
        return this;
    }

    @Override
    public StructPtr<T> next() {
        // Advances exactly one record and returns this so calls can chain, as in p.next().deref().
        buf.PositionShift(structBytes);
        return this;
    }

    @Override
    public StructPtr<T> last() {
        buf.PositionShift(-structBytes);
        return this;
    }

    public StructPtr<T> assign(T nval) {
        // Offset 0 relative to where the moves have left the buffer selects the record, and the
        // pointer stays put afterward.
        structOperator.t2.set(buf,0,structBytes,nval);
        return this;
    }

    public StructPtr<T> assignThenNext(T nval) {
        structOperator.t2.set(buf,0,structBytes,nval);
        // The write comes first and the move second, so a loop of assignThenNext calls fills
        // consecutive records from the starting position onward.
        buf.PositionShift(structBytes);
        return this;
    }

    public StructPtr<T> assignThenLast(T nval) {
        structOperator.t2.set(buf,0,structBytes,nval);
        // Writes the current record and then backs up one, so repeated calls fill records from the
        // current one toward the start.
        buf.PositionShift(-structBytes);
        return this;
    }

    public T deref() {
        // Builds a T from the current record without moving; two calls in a row read the same
        // bytes.
        return structOperator.t1.create(buf,0,structBytes);
    }

    public T derefThenNext() {
        // The value is captured before the move, so the result belongs to the record the pointer
        // left, not the one it now sits on.
        T result = structOperator.t1.create(buf,0,structBytes);
        buf.PositionShift(structBytes);
        return result;
    }

    public T lastThenDeref() {
        // Moves back first and then reads, so this returns the previous record and leaves the
        // pointer on it, mirroring derefThenNext in reverse.
        buf.PositionShift(-structBytes);
        return structOperator.t1.create(buf,0,structBytes);
    }

}
