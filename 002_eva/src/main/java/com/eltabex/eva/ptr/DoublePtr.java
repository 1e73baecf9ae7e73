/*
 * Pointer over a byte buffer whose elements are eight-byte doubles; its constructors only forward
 * storage to Ptr. Movement steps in multiples of 8 bytes. Each read or write exists in a default
 * byte order form and in a form that takes a ByteOrder and passes it to the matching buf call.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Double 的指针
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class DoublePtr extends Ptr<DoublePtr> {
    public DoublePtr(byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
    }

    public DoublePtr(byte[] array, ByteOrder order) {
        super(array, order);
    }

    public DoublePtr(byte[] array) {
        super(array);
    }

    public DoublePtr(MonitoredBuf monitoredBuf) {
        super(monitoredBuf);
    }

    public DoublePtr(ByteBuf buf) {
        super(buf);
    }

    public DoublePtr(ByteBuffer buf) {
        super(buf);
    }

    public DoublePtr(Ptr<?> other) {
        super(other);
    }

    public DoublePtr(WithBuffer other) {
        super(other);
    }

    public DoublePtr(Object obj) {
        super(obj);
    }

    @Override
    public DoublePtr shift(int shift) {
        this.buf.PositionShift(shift<<3);
        return this;
    }

    @Override
    public DoublePtr next() {
        this.buf.PositionShift(8);
        return this;
    }

    @Override
    public DoublePtr last() {
        this.buf.PositionShift(-8);
        return this;
    }

    // 使用默认字节序修改所指变量的值
    public DoublePtr assign(double val) {
        this.buf.ReplaceDouble(val);
        return this;
    }

    /**
     * Unlike assignThenLast, no PositionShift follows, so any advance is left to PutDouble.
     */
    public DoublePtr assignThenNext(double val) {
        this.buf.PutDouble(val);
        return this;
    }

    /**
     * Writes first and then steps back 8 bytes, so repeated calls fill elements from the end
     * toward the start.
     */
    public DoublePtr assignThenLast(double val) {
        this.buf.ReplaceDouble(val);
        this.buf.PositionShift(-8);
        return this;
    }

    // 使用默认字节序解引用
    public double deref() {
        return this.buf.GlimpseDouble();
    }

    public double derefThenNext() {
        return this.buf.GetDouble();
    }

    /**
     * Steps back 8 bytes before reading, so it returns the double just before the starting
     * position.
     */
    public double lastThenDeref() {
        this.buf.PositionShift(-8);
        return this.buf.GlimpseDouble();
    }

    // 使用指定字节序修改所指变量的值
    public DoublePtr assign(double val, ByteOrder order) {
        this.buf.ReplaceDouble(val, order);
        return this;
    }

    public DoublePtr assignThenNext(double val, ByteOrder order) {
        this.buf.PutDouble(val, order);
        return this;
    }

    /**
     * Same order of steps as the default form: write at the current position using order, then
     * move back one element.
     */
    public DoublePtr assignThenLast(double val, ByteOrder order) {
        this.buf.ReplaceDouble(val, order);
        this.buf.PositionShift(-8);
        return this;
    }

    // 使用指定字节序解引用
    public double deref(ByteOrder order) {
        return this.buf.GlimpseDouble(order);
    }

    public double derefThenNext(ByteOrder order) {
        return this.buf.GetDouble(order);
    }

    public double lastThenDeref(ByteOrder order) {
        this.buf.PositionShift(-8);
        return this.buf.GlimpseDouble(order);
    }
}
