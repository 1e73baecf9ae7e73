/*
 * Wraps arrays and buffers as MonitoredBuf objects backed by a CopyOnWriteBytes payload. The
 * payload holds the caller's array until getBuffer is first called, then copies it once and uses
 * the copy from then on.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ListenerHolder;
import com.eltabex.eva.impl.Payload;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * COW Byte Buffer
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class COWByteBuf
{
    static final class CopyOnWriteBytes extends ListenerHolder implements Payload
    {
        private byte[] bytes;
        private final ReentrantLock lock = new ReentrantLock();
        private volatile boolean copied;

        public CopyOnWriteBytes(byte[] bytes)
        {
            if (bytes == null)
            {
                throw new IllegalArgumentException("[mUlCf1001]null parameter.");
            }
            this.bytes = bytes;
        }
        
        // copies the shared array once, on first write access
        @Override
        public final byte[] getBuffer()
        {
            // Double-checked locking: the volatile read skips the lock after the first copy, and
            // the second check inside stops two racing threads from both copying.
            if (!this.copied)
            {
                try
                {
                    this.lock.lock();
                    if (!this.copied)
                    {
                        int len = this.bytes.length;
                        byte[] tmp = new byte[len];
                        System.arraycopy(this.bytes, 0, tmp, 0, len);
                        this.bytes = tmp;
                        this.copied = true;
                        super.pruneInactive();
                    }
                }
                finally
                {
                    this.lock.unlock();
                }
            }
            return this.bytes;
        }
        
        /**
         * Never copies: gives the original array before the first getBuffer and the private copy
         * after.
         */
        @Override
        public final byte[] getBackup()
        {
            return this.bytes;
        }

        @Override
        public final boolean isDirty()
        {
            return this.copied;
        }

        /**
         * Setting false makes the next getBuffer copy again.
         */
        @Override
        public final void setDirty(boolean dirty)
        {
            this.copied = dirty;
        }

        private Payload cloneShared()
        {
            return this.cloneStorage();
        }

        /**
         * A copied payload gives the clone its own array clone; an uncopied one shares the
         * original array, and each copies on its own first getBuffer.
         */
        private Payload cloneStorage()
        {
            byte[] tmp = this.copied ? this.bytes.clone() : this.bytes;
            CopyOnWriteBytes cl = new CopyOnWriteBytes(tmp);
            cl.copied = this.copied;
            return cl;
        }

        /**
         * Afterwards bytes is null and copied false, so a later getBuffer throws
         * NullPointerException.
         */
        @Override
        public final void $destroy()
        {
            this.copied = false;
            super.$destroy();
            this.bytes = null;
        }

        @Override
        public final Object $deepCopy()
        {
            return this.cloneStorage();
        }

        @Override
        public final Object $shallowCopy()
        {
            return this.cloneStorage();
        }
    }


    
    public static MonitoredBuf Wrap(byte[] arr)
    {
        return new MonitoredBuf(new CopyOnWriteBytes(arr));
    }
    
    /**
     * Offset 0 and array length equal to capacity are required; position and limit are carried
     * over.
     */
    public static MonitoredBuf Wrap(ByteBuffer buf)
    {
        if (buf.arrayOffset() != 0 || buf.array().length != buf.capacity())
        {
            throw new IllegalArgumentException("[mUlCf1002]");
        }
        MonitoredBuf res = new MonitoredBuf(new CopyOnWriteBytes(buf.array()), buf.arrayOffset(), buf.capacity());
        res.Position(buf.position());
        res.Limit(buf.limit());
        return res;
    }
    
    /**
     * A MonitoredBuf already backed by CopyOnWriteBytes comes back as a Slice instead of gaining
     * another payload.
     */
    public static MonitoredBuf Wrap(ByteBuf buf)
    {
        if (buf instanceof MonitoredBuf)
        {
            if (((MonitoredBuf) buf).Monitor().getClass() == CopyOnWriteBytes.class)
            {
                return (MonitoredBuf) buf.Slice();
            }
        }
        if (buf.ArrayOffset() != 0 || buf.Array().length != buf.Capacity())
        {
            throw new IllegalArgumentException("[mUlCf1003]");
        }
        MonitoredBuf res = new MonitoredBuf(new CopyOnWriteBytes(buf.Array()), buf.ArrayOffset(), buf.Capacity());
        res.Position(buf.Position());
        res.Limit(buf.Limit());
        return res;
    }
}
