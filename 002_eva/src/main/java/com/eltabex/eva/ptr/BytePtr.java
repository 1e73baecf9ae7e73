/*
 * Pointer that walks a byte buffer one byte at a time; its constructors only forward their storage
 * to Ptr. Movement methods shift the buffer position, and reads and writes act on the byte at that
 * position through methods of buf.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Byte 的指针
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class BytePtr extends Ptr<BytePtr> {
    public BytePtr(byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
    }

    public BytePtr(byte[] array, ByteOrder order) {
        super(array, order);
    }

    public BytePtr(byte[] array) {
        super(array);
    }

    public BytePtr(MonitoredBuf monitoredBuf) {
        super(monitoredBuf);
    }

    public BytePtr(ByteBuf buf) {
        super(buf);
    }

    public BytePtr(ByteBuffer buf) {
        super(buf);
    }

    public BytePtr(Ptr<?> other) {
        super(other);
    }

    public BytePtr(WithBuffer other) {
        super(other);
    }

    public BytePtr(Object obj) {
        super(obj);
    }

    @Override
    public BytePtr shift(int shift) {
        this.buf.PositionShift(shift);
        return this;
    }

    @Override
    public BytePtr next() {
        this.buf.PositionShift(1);
        return this;
    }

    @Override
    public BytePtr last() {
        this.buf.PositionShift(-1);
        return this;
    }

    // 修改所指变量的值
    public BytePtr assign(byte val) {
        this.buf.Replace(val);
        return this;
    }

    /**
     * No explicit PositionShift follows, unlike assignThenLast, so any advance comes from Put
     * itself.
     */
    public BytePtr assignThenNext(byte val) {
        this.buf.Put(val);
        return this;
    }

    /**
     * Writes at the current position, then steps back one byte, so repeated calls fill the buffer
     * from the end toward the start.
     */
    public BytePtr assignThenLast(byte val) {
        this.buf.Replace(val);
        this.buf.PositionShift(-1);
        return this;
    }

    // 解引用
    public byte deref() {
        return this.buf.Glimpse();
    }

    public byte derefThenNext() {
        return this.buf.Get();
    }

    /**
     * Steps back before reading, so it yields the byte just before the starting position.
     */
    public byte lastThenDeref() {
        this.buf.PositionShift(-1);
        return this.buf.Glimpse();
    }
}
