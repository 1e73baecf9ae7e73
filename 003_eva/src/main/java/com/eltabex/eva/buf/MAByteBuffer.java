/*
 * Builds MonitoredBuf instances over plain byte arrays. Each factory stores the given array,
 * without copying it, in a ByteArrayStore, and copies position and limit across when the source is
 * an existing buffer. ByteArrayStore records whether its array has been handed out as primary
 * bytes and reports that through needsReset.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ResettableBytes;
import com.eltabex.eva.impl.ListenerHolder;

import java.nio.ByteBuffer;

/**
 * Creates {@link MonitoredBuf}s backed by byte arrays.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class MAByteBuffer {
    public static MonitoredBuf Allocate(int size) {
        return Wrap(new byte[size]);
    }

    public static MonitoredBuf AllocateDirect(int length) {
        // Allocates an ordinary heap array, exactly as Allocate does.
        return Wrap(new byte[length]);
    }

    public static MonitoredBuf Wrap(byte[] array, int offset, int length) {
        // Passes the end index rather than the length, so offset 4 and length 10 give 4 and 14.
        return new MonitoredBuf(new ByteArrayStore(array), offset, offset + length);
    }

    public static MonitoredBuf Wrap(byte[] array) {
        return new MonitoredBuf(new ByteArrayStore(array));
    }

    public static MonitoredBuf Wrap(ByteBuffer buf) {
        // Only buffers whose backing array starts at index zero and spans exactly the capacity are
        // accepted. ByteBuffer.array() itself throws for read-only buffers or buffers with no
        // accessible array.
        if ((buf.arrayOffset() != 0) || (buf.array().length != buf.capacity())) {
            throw new IllegalArgumentException("[mUlMr1002]");
        }
        MonitoredBuf mBuf = new MonitoredBuf(new ByteArrayStore(buf.array()), buf.arrayOffset(), buf.capacity());
        mBuf.Position(buf.position());
        mBuf.Limit(buf.limit());
        return mBuf;
    }

    public static MonitoredBuf Wrap(ByteBuf buf) {
        if (buf instanceof MonitoredBuf) {
            // The cast requires that Slice of a MonitoredBuf yields a MonitoredBuf.
            return (MonitoredBuf) buf.Slice();
        }
        if ((buf.ArrayOffset() != 0) || (buf.Array().length != buf.Capacity())) {
            throw new IllegalArgumentException("[mUlMr1003]");
        }
        MonitoredBuf mBuf = new MonitoredBuf(new ByteArrayStore(buf.Array()), buf.ArrayOffset(), buf.Capacity());
        mBuf.Position(buf.Position());
        mBuf.Limit(buf.Limit());
        return mBuf;
    }

    static final class ByteArrayStore extends ListenerHolder implements ResettableBytes {
        private byte[] buffer;
        // Set once the array has been handed out through getPrimaryBytes()
        private boolean exposed;

        public ByteArrayStore(byte[] buffer) {
            if (buffer == null) {
                throw new IllegalArgumentException("[mUlMr1001]parameter null");
            }
            this.buffer = buffer;
        }

        @Override
        public byte[] getPrimaryBytes() {
            this.exposed = true;
            return buffer;
        }

        @Override
        public byte[] getSecondaryBytes() {
            return buffer;
        }

        @Override
        public boolean needsReset() {
            return exposed;
        }

        @Override
        public void $reset(boolean primaryBufferInUse) {
            // This is true only on the change from not exposed to in use. For example, exposed
            // false with argument true calls removeUntriggered, while a repeat call with true, or
            // any call with false, skips it.
            boolean wasReset = !this.exposed && primaryBufferInUse;
            this.exposed = primaryBufferInUse;
            if (wasReset) {
                super.removeUntriggered();
            }
        }

        public ResettableBytes duplicate() {
            return copyBuffer();
        }

        public ResettableBytes copyBuffer() {
            // The array is cloned, so the copy never shares content with the original. The
            // duplicate, $deepCopy and $shallowCopy methods all end up here.
            byte[] copy = this.buffer.clone();
            ByteArrayStore newRef = new ByteArrayStore(copy);
            newRef.exposed = this.exposed;
            return newRef;
        }

        @Override
        public void $destroy() {
            this.exposed = false;
            super.$destroy();
            // With the array dropped, a later call to copyBuffer throws NullPointerException.
            this.buffer = null;
        }

        @Override
        public ResettableBytes $deepCopy() {
            return duplicate();
        }

        @Override
        public ResettableBytes $shallowCopy() {
            return copyBuffer();
        }
    }
}
