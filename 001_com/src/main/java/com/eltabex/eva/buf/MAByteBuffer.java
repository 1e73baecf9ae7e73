/*
 * Builds MonitoredBuf instances over plain heap byte arrays, each holding its array through a
 * SharedByteArray payload. SharedByteArray keeps the array reference and an exposed flag.
 * getBuffer sets the flag, setDirty sets or clears it, and $destroy clears it. Copies clone the
 * bytes.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ListenerHolder;
import com.eltabex.eva.impl.Payload;

import java.nio.ByteBuffer;

/**
 * Factory methods creating {@link MonitoredBuf} instances backed by byte arrays.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class MAByteBuffer {

    public static MonitoredBuf Allocate(int capacity) {
        return Wrap(new byte[capacity]);
    }

    /**
     * Same as Allocate: the storage is an ordinary Java array, not direct memory.
     */
    public static MonitoredBuf AllocateDirect(int capacity) {
        return Wrap(new byte[capacity]);
    }

    /**
     * The end bound is start + length, so start 4 and length 10 give 4 and 14. The array is used
     * as given, not copied.
     */
    public static MonitoredBuf Wrap(byte[] array, int start, int length) {
        return new MonitoredBuf(new SharedByteArray(array), start, start + length);
    }

    public static MonitoredBuf Wrap(byte[] array) {
        return new MonitoredBuf(new SharedByteArray(array));
    }

    public static MonitoredBuf Wrap(ByteBuffer buf) {
        // Accepts only buffers whose array starts at index 0 and spans the whole capacity. A
        // direct or read-only buffer fails earlier, inside array(). The result shares the source's
        // array, so writes through either are seen by both.
        if (buf.arrayOffset() == 0 && buf.array().length == buf.capacity()) {
            MonitoredBuf monitoredBuf = new MonitoredBuf(new SharedByteArray(buf.array()), buf.arrayOffset(), buf.capacity());
            monitoredBuf.Position(buf.position());
            monitoredBuf.Limit(buf.limit());
            return monitoredBuf;
        } else {
            throw new IllegalArgumentException("[mUlMr1002]");
        }
    }

    public static MonitoredBuf Wrap(ByteBuf buf) {
        if (buf instanceof MonitoredBuf) {
            // A MonitoredBuf source is reused through its own Slice instead of getting new
            // storage.
            return (MonitoredBuf) buf.Slice();
        }
        if (buf.ArrayOffset() == 0 && buf.Array().length == buf.Capacity()) {
            MonitoredBuf monitoredBuf = new MonitoredBuf(new SharedByteArray(buf.Array()), buf.ArrayOffset(), buf.Capacity());
            monitoredBuf.Position(buf.Position());
            monitoredBuf.Limit(buf.Limit());
            return monitoredBuf;
        } else {
            throw new IllegalArgumentException("[mUlMr1003]");
        }
    }

    static final class SharedByteArray extends ListenerHolder implements Payload {

        private byte[] bytes;
        private boolean exposed;

        public SharedByteArray(byte[] bytes) {
            if (bytes == null)
                throw new IllegalArgumentException("[mUlMr1001]parameter null");
            this.bytes = bytes;
        }

        @Override
        public final byte[] getBuffer() {
            // Handing out the array marks it exposed; getBackup returns the same array without
            // setting the flag.
            exposed = true;
            return bytes;
        }

        @Override
        public final byte[] getBackup() {
            return bytes;
        }

        @Override
        public final boolean isDirty() {
            return exposed;
        }

        @Override
        public final void setDirty(boolean value) {
            // pruneInactive runs only when the flag goes from false to true.
            boolean prune = !exposed && value;
            exposed = value;
            if (prune)
                pruneInactive();
        }

        private Payload duplicate() {
            return cloneBytes();
        }

        private Payload cloneBytes() {
            // Both copy methods clone the bytes, and the copy keeps the exposed flag.
            byte[] newBytes = bytes.clone();
            SharedByteArray shared = new SharedByteArray(newBytes);
            shared.exposed = exposed;
            return shared;
        }

        @Override
        public final void $destroy() {
            exposed = false;
            super.$destroy();
            // After this, getBuffer and getBackup return null.
            bytes = null;
        }

        @Override
        public final Object $deepCopy() {
            return cloneBytes();
        }

        @Override
        public final Object $shallowCopy() {
            return cloneBytes();
        }

    }

}
