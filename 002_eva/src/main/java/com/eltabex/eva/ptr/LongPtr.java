/*
 * Pointer over a byte buffer whose elements are eight-byte longs; its constructors only forward
 * storage to Ptr. Movement is in multiples of 8 bytes. Each read and write is available with the
 * buffer's default byte order and with an explicit ByteOrder passed through to the matching buf
 * method.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Long 的指针
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class LongPtr extends Ptr<LongPtr> {
    public LongPtr(byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
    }

    public LongPtr(byte[] array, ByteOrder order) {
        super(array, order);
    }

    public LongPtr(byte[] array) {
        super(array);
    }

    public LongPtr(MonitoredBuf monitoredBuf) { super(monitoredBuf); }

    public LongPtr(ByteBuf buf) { super(buf); }

    public LongPtr(ByteBuffer buf) { super(buf); }

    public LongPtr(Ptr<?> other) { super(other); }

    public LongPtr(WithBuffer other) { super(other); }

    public LongPtr(Object obj){ super(obj); }

    @Override
    public LongPtr shift(int shift) {
        this.buf.PositionShift(shift<<3);
        return this;
    }

    @Override
    public LongPtr next() {
        this.buf.PositionShift(8);
        return this;
    }

    @Override
    public LongPtr last() {
        this.buf.PositionShift(-8);
        return this;
    }

    // 使用默认字节序修改所指变量的值
    public LongPtr assign(long val) {
        this.buf.ReplaceLong(val);
        return this;
    }

    /**
     * No PositionShift follows, unlike assignThenLast, so any advance is left to PutLong.
     */
    public LongPtr assignThenNext(long val) {
        this.buf.PutLong(val);
        return this;
    }

    /**
     * Writes the current long and then moves back 8 bytes, so repeated calls fill slots from the
     * end toward the start.
     */
    public LongPtr assignThenLast(long val) {
        this.buf.ReplaceLong(val);
        this.buf.PositionShift(-8);
        return this;
    }

    // 使用默认字节序解引用
    public long deref() {
        return this.buf.GlimpseLong();
    }

    public long derefThenNext() {
        return this.buf.GetLong();
    }

    /**
     * The step back comes before the read, so the long returned is the one just before the
     * starting position.
     */
    public long lastThenDeref() {
        this.buf.PositionShift(-8);
        return this.buf.GlimpseLong();
    }

    // 使用指定字节序修改所指变量的值
    public LongPtr assign(long val, ByteOrder order) {
        this.buf.ReplaceLong(val, order);
        return this;
    }

    public LongPtr assignThenNext(long val, ByteOrder order) {
        this.buf.PutLong(val, order);
        return this;
    }

    /**
     * Follows the same write-then-step-back order as the default form, passing order to
     * ReplaceLong.
     */
    public LongPtr assignThenLast(long val, ByteOrder order) {
        this.buf.ReplaceLong(val, order);
        this.buf.PositionShift(-8);
        return this;
    }

    // 使用指定字节序解引用
    public long deref(ByteOrder order) {
        return this.buf.GlimpseLong(order);
    }

    public long derefThenNext(ByteOrder order) {
        return this.buf.GetLong(order);
    }

    public long lastThenDeref(ByteOrder order) {
        this.buf.PositionShift(-8);
        return this.buf.GlimpseLong(order);
    }
}
