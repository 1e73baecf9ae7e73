/*
 * Pointer over a byte buffer that treats the memory as a run of fixed-size bit structures of type
 * T. Every constructor first hands the backing storage to Ptr. It then computes the byte size of
 * one T with StructUtil.getTotalBytes and asks BitStructOperatorFactory for a reader/writer pair
 * tied to T and a BitStore type. Movement methods scale each step by that size. The deref and
 * assign variants route the current element through the pair, and all six calls pass offset 0 and
 * length structBytes.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.bitstruct.impl.BitStore;
import com.eltabex.eva.bitstruct.impl.BitStructOperatorFactory;
import com.eltabex.eva.bitstruct.impl.BitStructReader;
import com.eltabex.eva.bitstruct.impl.BitStructWriter;
import com.eltabex.eva.struct.StructUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// 指向位结构体的指针，获取和设置使用特定读写器
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class BitStructPtr<T> extends Ptr<BitStructPtr<T>> {
    /**
     * Reader in the first slot, writer in the second; built once per pointer and shared by every
     * deref and assign variant.
     */
    protected final Tuple2<BitStructReader<T>,BitStructWriter<T>> structOperator;
    /**
     * Byte size of one T, fixed at construction; it is both the stride of every movement and the
     * length handed to the reader and writer.
     */
    protected final int structBytes;

    /**
     * The full constructors all repeat the same two steps after super, so a new full constructor
     * must also assign both final fields or the class will not compile.
     */
    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType,
                        byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType,
                        byte[] array, ByteOrder order) {
        super(array, order);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType, byte[] array) {
        super(array);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType, MonitoredBuf monitoredBuf) {
        super(monitoredBuf);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType, ByteBuf buf) {
        super(buf);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType, ByteBuffer buf) {
        super(buf);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    public BitStructPtr(Class<T> t, Class<? extends BitStore> bitBufType, Ptr<?> other) {
        super(other);
        structBytes = StructUtil.getTotalBytes(t);
        structOperator = BitStructOperatorFactory.forType(t, null,bitBufType);
    }

    /**
     * The shorter constructors delegate with BitStore.class as the bit store type.
     */
    public BitStructPtr(Class<T> t, byte[] array, int offset, int length, ByteOrder order) {
        this(t, BitStore.class, array, offset, length, order);
    }

    public BitStructPtr(Class<T> t, byte[] array, ByteOrder order) {
        this(t, BitStore.class, array, order);
    }

    public BitStructPtr(Class<T> t, byte[] array){
        this(t, BitStore.class, array);
    }

    public BitStructPtr(Class<T> t, MonitoredBuf monitoredBuf){
        this(t, BitStore.class, monitoredBuf);
    }

    public BitStructPtr(Class<T> t, ByteBuf buf){
        this(t, BitStore.class, buf);
    }

    public BitStructPtr(Class<T> t, ByteBuffer buf){
        this(t, BitStore.class, buf);
    }

    public BitStructPtr(Class<T> t, Ptr<?> other) {
        this(t, BitStore.class, other);
    }

    @Override
    public BitStructPtr<T> shift(int shift) {
        this.buf.PositionShift(shift*structBytes);
        return this;
    }

    @Override
    public BitStructPtr<T> next() {
        this.buf.PositionShift(structBytes);
        return this;
    }

    @Override
    public BitStructPtr<T> last() {
        this.buf.PositionShift(-structBytes);
        return this;
    }

    // 修改所指结构体内容
    public BitStructPtr<T> assign(T val) {
        structOperator.t2.set(buf,0,structBytes, val);
        return this;
    }
    /**
     * Writes the current structure, then steps forward one stride, so repeated calls fill
     * consecutive elements.
     */
    public BitStructPtr<T> assignThenNext(T val) {
        structOperator.t2.set(buf,0,structBytes, val);
        buf.PositionShift(structBytes);
        return this;
    }
    public BitStructPtr<T> assignThenLast(T val) {
        structOperator.t2.set(buf,0,structBytes, val);
        buf.PositionShift(-structBytes);
        return this;
    }

    // 解引用
    public T deref() {
        return structOperator.t1.create(buf,0,structBytes);
    }
    /**
     * Reads before moving, so it yields the element the pointer was on; a following lastThenDeref
     * steps back and yields that same element again.
     */
    public T derefThenNext() {
        T res = structOperator.t1.create(buf,0,structBytes);
        buf.PositionShift(structBytes);
        return res;
    }
    public T lastThenDeref() {
        buf.PositionShift(-structBytes);
        return structOperator.t1.create(buf,0,structBytes);
    }
}
