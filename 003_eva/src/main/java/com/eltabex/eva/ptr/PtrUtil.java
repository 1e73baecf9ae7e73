package com.eltabex.eva.ptr;

import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.collection.WeakValueHashMap;
import com.eltabex.eva.impl.BufferFactory;
import com.eltabex.eva.impl.BufferSetter;
import com.eltabex.eva.impl.RuntimeConstants;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Map;

public final class PtrUtil {

    private PtrUtil() {}

    /**
     * Size in bytes of a native pointer: 8 on a 64-bit runtime, otherwise 4.
     */
    public static int PTR_SIZE = RuntimeConstants.is64Bit ? 8 : 4;

    /**
     * Values are weakly held, so an entry disappears once its Ptr is otherwise unreachable, and a
     * later read of that hash yields null.
     */
    public static final Map<Integer,Ptr> PTRS = new WeakValueHashMap();

    public static final Tuple2<BufferFactory<Ptr>,BufferSetter<Ptr>> PTR_CREATER =
            new Tuple2<>(
                    new BufferFactory<Ptr>() {
                        @Override
                        public Ptr create(MonitoredBuf data, int offset, int len) {
                            // The buffer holds the key the setter listed the pointer under rather
                            // than an address, and len is not used.
                            int hash = data.GlimpseInt(offset);
                            return PTRS.get(hash);
                        }
                    },
                    new BufferSetter<Ptr>() {
                        @Override
                        public void set(MonitoredBuf data, int offset, int len, Ptr nval) {
                            // A null value writes 0, which has no entry in PTRS and reads back as
                            // null.
                            if (nval != null) {
                                int hash = System.identityHashCode(nval);
                                // A hash that another live pointer holds moves on to the next free key.
                                Ptr taken;
                                while ((taken = PTRS.get(hash)) != null && taken != nval)
                                    hash++;
                                PTRS.put(hash,nval);
                                data.ReplaceInt(offset,hash);
                            } else {
                                data.ReplaceInt(offset,0);
                            }
                        }
                    }
            );

}
