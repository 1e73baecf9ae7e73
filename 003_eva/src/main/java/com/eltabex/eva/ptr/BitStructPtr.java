/*
 * Walks a byte buffer as an array of fixed-size records of type T, reading and writing one record
 * at a time through a factory and setter pair built for that type. The caller supplies no
 * StructStore class: null is passed in its place. Every constructor hands the data to the Ptr
 * superclass, then sizes a record with StructUtil.getTotalBytes and builds the accessor pair, so
 * both stay fixed for the pointer's life. Moves shift the buffer position in steps of that record
 * size, while reads and writes act at offset 0, so a caller positions the pointer first and then
 * uses deref or assign; the combined methods do both in one call.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.BitStructStore;
import com.eltabex.eva.impl.BufferFactory;
import com.eltabex.eva.impl.BufferSetter;
import com.eltabex.eva.impl.BufferTypes;
import com.eltabex.eva.struct.StructUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class BitStructPtr <T> extends Ptr<BitStructPtr<T>> {

    /**
     * Pair used by every read and write: t1 builds a T from structBytes bytes of buf, and t2
     * writes a T back into those bytes.
     */
    protected final Tuple2<BufferFactory<T>,BufferSetter<T>> structOperator;

    /**
     * Size in bytes of one T record and the unit of every move; for a 12-byte record, shift(3)
     * moves the position 36 bytes.
     */
    protected final int structBytes;

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        byte[] data, int offset, int len, ByteOrder order) {
        super(data,offset,len,order);
        // Both final fields are set only after super, because Java requires the superclass call to
        // come first; each of the seven constructors that take bitStoreClz repeats this order.
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        // Null stands where StructPtr passes a StructStore class, so bitStoreClz is the only store
        // class the caller chooses here.
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        byte[] data, ByteOrder order) {
        super(data,order);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        byte[] data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        MonitoredBuf data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        ByteBuf data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        ByteBuffer data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        Class<? extends BitStructStore> bitStoreClz,
                        Ptr<?> data) {
        super(data);
        this.structBytes = StructUtil.getTotalBytes(clzInStruct);
        this.structOperator = BufferTypes.createAccessor(clzInStruct,null,bitStoreClz);
    }

    /**
     * Each constructor without a bit store class defaults it to BitStructStore.class and chains to
     * the matching full constructor, so all of them share one setup path.
     */
    public BitStructPtr(Class<T> clzInStruct,
                        byte[] data, int offset, int len, ByteOrder order) {
        this(clzInStruct,BitStructStore.class,data,offset,len,order);
    }

    public BitStructPtr(Class<T> clzInStruct,
                        byte[] data, ByteOrder order) {
        this(clzInStruct,BitStructStore.class,data,order);
    }

    public BitStructPtr(Class<T> clzInStruct, byte[] data) {
        this(clzInStruct,BitStructStore.class,data);
    }

    public BitStructPtr(Class<T> clzInStruct, MonitoredBuf data) {
        this(clzInStruct,BitStructStore.class,data);
    }

    public BitStructPtr(Class<T> clzInStruct, ByteBuf data) {
        this(clzInStruct,BitStructStore.class,data);
    }

    public BitStructPtr(Class<T> clzInStruct, ByteBuffer data) {
        this(clzInStruct,BitStructStore.class,data);
    }

    public BitStructPtr(Class<T> clzInStruct, Ptr<?> data) {
        this(clzInStruct, BitStructStore.class,data);
    }

    @Override
    public BitStructPtr<T> shift(int index) {
        // The byte step is index times structBytes in int arithmetic, so a negative index moves
        // backward and the product must stay within int range.
        buf.PositionShift(index*structBytes);
        return this;
    }

    @Override
    public BitStructPtr<T> next() {
        buf.PositionShift(structBytes);
        return this;
    }

    @Override
    public BitStructPtr<T> last() {
        buf.PositionShift(-structBytes);
        return this;
    }

    public BitStructPtr<T> assign(T nval) {
        // Writes at offset 0 rather than at a computed offset, so the record written is the one
        // the earlier moves selected; the pointer itself does not move.
        structOperator.t2.set(buf,0,structBytes,nval);
        return this;
    }

    public BitStructPtr<T> assignThenNext(T nval) {
        structOperator.t2.set(buf,0,structBytes,nval);
        // Moves only after the write, so the value lands in the current record and the pointer
        // ends on the following one, as with *p++ = v.
        buf.PositionShift(structBytes);
        return this;
    }

    public BitStructPtr<T> assignThenLast(T nval) {
        structOperator.t2.set(buf,0,structBytes,nval);
        buf.PositionShift(-structBytes);
        return this;
    }

    public T deref() {
        return structOperator.t1.create(buf,0,structBytes);
    }

    public T derefThenNext() {
        // Reads before moving, so the returned T comes from the record the pointer started on, not
        // the one it ends on.
        T result = structOperator.t1.create(buf,0,structBytes);
        buf.PositionShift(structBytes);
        return result;
    }

    public T lastThenDeref() {
        // Steps back before reading, so this returns the preceding record, as with *--p, and
        // leaves the pointer on it.
        buf.PositionShift(-structBytes);
        return structOperator.t1.create(buf,0,structBytes);
    }

}
