/*
 * Picks a marker factory by store size, using the same bucket bounds as the unversioned provider:
 * steps of 64 up to 256 on a 64-bit runtime and steps of 32 up to 256 otherwise. Unlike a
 * shared-template factory, each factory here builds a new marker on every getInstance call. Each
 * marker subclasses a fixed-capacity marker from MarkerFactories or FieldMarkers2, reports
 * $supportVersion() as true, and keeps its own int counter. The counter is bumped only after the
 * inherited removeUntriggered() completes. The two-argument getInstance always routes through the
 * three-argument one with maybeModified set to false.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.imp.MarkerFactories;

/**
 * 用于生成带版本号的Marker.
 * <p>
 * 实现 ============================
 * <pre>
 *     可以通过 $version 获得本 $marker 的当前版本.
 *  </pre>
 * <p>
 * 具体区别 ============================
 * <pre>
 *     每个 $marker 增加了一个版本变量 , 用于记录某个 $marker 它现在的版本
 *
 *     在Block的移除操作中 , 会自动更新版本(版本+1)
 *  </pre>
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class VersionedMarkerFactories implements MarkerFactoryProvider {

    /**
     * Created before the versioned factory fields are initialized. This works because the empty
     * constructor reads none of them, and forSize reads them only when it is called.
     */
    private static final MarkerFactoryProvider instance = new VersionedMarkerFactories();

    /**
     * Private, so the only instance is the one exposed through getDefault().
     */
    private VersionedMarkerFactories() {
    }

    /**
     * Get the default {@link MarkerFactoryProvider} instance.
     *
     * @return the default instance of {@link MarkerFactoryProvider}
     */
    public static MarkerFactoryProvider getDefault() {
        return instance;
    }

    /**
     * Get $marker 's block factory by size.
     *
     * @param <T>  the block's Type
     * @param size the size
     * @return the $marker block factory
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // On a 64-bit runtime, sizes up to 64 get versionedFactoryE, up to 128 versionedFactoryB,
        // up to 192 versionedFactoryC, and up to 256 versionedFactoryD. For example, a size of 130
        // fails 64 and 128, passes 192, and gets markers built on FieldMarkers2.Marker192.
        if (RuntimeConstants.is64Bit) {
            if (size <= 32 * 2) {
                return (MarkerFactory<T>) versionedFactoryE;
            }
            if (size <= 32 * 4) {
                return (MarkerFactory<T>) versionedFactoryB;
            }
            if (size <= 32 * 6) {
                return (MarkerFactory<T>) versionedFactoryC;
            }
            if (size <= 32 * 8) {
                return (MarkerFactory<T>) versionedFactoryD;
            }
        }
        else {
            if (size <= 16 * 2) {
                return (MarkerFactory<T>) versionedFactoryK;
            }
            if (size <= 16 * 4) {
                return (MarkerFactory<T>) versionedFactoryL;
            }
            if (size <= 16 * 6) {
                return (MarkerFactory<T>) versionedFactoryM;
            }
            if (size <= 16 * 8) {
                return (MarkerFactory<T>) versionedFactoryF;
            }
            if (size <= 16 * 10) {
                return (MarkerFactory<T>) versionedFactoryG;
            }
            if (size <= 16 * 12) {
                return (MarkerFactory<T>) versionedFactoryH;
            }
            if (size <= 16 * 14) {
                return (MarkerFactory<T>) versionedFactoryI;
            }
            if (size <= 16 * 16) {
                return (MarkerFactory<T>) versionedFactoryJ;
            }
        }
        // Reached only for sizes above 256. For example, 300 fails every test on either runtime,
        // so no versioned marker type is large enough.
        throw new IllegalArgumentException("[vBMVr001]");
    }

    /**
     * Get $marker 's block factory by {@link PropertyList}.
     *
     * @param <T> the {@link PropertyList}'s class
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
        // The choice depends only on properties.size(), so the result matches forSize called with
        // that count.
        return forSize(properties.size());
    }

    /**
     * Get $marker 's block factory by {@link WithKeyProperties}.
     *
     * @param <T> the {@link WithKeyProperties}'s class
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Keyed property lists are bucketed by count alone, the same way as forProperties.
        return forSize(properties.size());
    }

    /**
     * Subclasses supply only the three-argument getInstance. The two-argument form is defined once
     * here in terms of it, so both entry points build the same marker type.
     */
    public abstract static class BaseMarkerFactory<T> implements MarkerFactory<T> {

        @Override
        public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
            // With only the two contents supplied, the marker is built as not possibly modified:
            // maybeModified is passed as false.
            return getInstance(false, content, nowContent);
        }

    }

    /**
     * 32-bit bucket for sizes up to 32. Each call returns a fresh VersionedMarkerK whose version
     * starts at 0, so markers never share a counter.
     */
    protected final static MarkerFactory versionedFactoryK = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerK<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 33 to 64. Each call returns a fresh VersionedMarkerL.
     */
    protected final static MarkerFactory versionedFactoryL = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerL<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 65 to 96. Each call returns a fresh VersionedMarkerM.
     */
    protected final static MarkerFactory versionedFactoryM = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerM<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 97 to 128. Each call returns a fresh VersionedMarkerF.
     */
    protected final static MarkerFactory versionedFactoryF = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerF<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 129 to 160. Each call returns a fresh VersionedMarkerG.
     */
    protected final static MarkerFactory versionedFactoryG = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerG<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 161 to 192. Each call returns a fresh VersionedMarkerH.
     */
    protected final static MarkerFactory versionedFactoryH = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerH<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 193 to 224. Each call returns a fresh VersionedMarkerI.
     */
    protected final static MarkerFactory versionedFactoryI = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerI<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 32-bit bucket for sizes 225 to 256. Each call returns a fresh VersionedMarkerJ.
     */
    protected final static MarkerFactory versionedFactoryJ = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerJ<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 64-bit bucket for sizes up to 64. Each call returns a fresh VersionedMarkerE built on
     * LongBitMarker.
     */
    protected final static MarkerFactory versionedFactoryE = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerE<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 64-bit bucket for sizes 65 to 128. Each call returns a fresh VersionedMarkerB built on
     * LongBitMarker128.
     */
    protected final static MarkerFactory versionedFactoryB = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerB<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 64-bit bucket for sizes 129 to 192. Each call returns a fresh VersionedMarkerC built on
     * FieldMarkers2.Marker192.
     */
    protected final static MarkerFactory versionedFactoryC = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerC<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * 64-bit bucket for sizes 193 to 256. Each call returns a fresh VersionedMarkerD built on
     * FieldMarkers2.BitFieldRecord.
     */
    protected final static MarkerFactory versionedFactoryD = new BaseMarkerFactory() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedMarkerD<>(maybeModified, originalContent, nowContent);
        }

    };

    /**
     * Versioned marker for the 32-bit bucket up to 32. Every versioned class below repeats the
     * same three overrides over a different base.
     */
    public static class VersionedMarkerK<T> extends MarkerFactories.FieldMarker32 {

        /**
         * Starts at Java's default of 0 and changes only in removeUntriggered(). As an int it
         * wraps to Integer.MIN_VALUE after Integer.MAX_VALUE removals.
         */
        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerK(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            // The inherited removal runs first. If it throws, the increment below is skipped and
            // the version stays unchanged.
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            // Reports how many removals have completed on this marker. For example, it returns 2
            // after two successful removeUntriggered() calls.
            return version;
        }

    }

    /**
     * Versioned marker for the 64-bit bucket up to 64, layered on LongBitMarker.
     */
    public static class VersionedMarkerE<T> extends MarkerFactories.LongBitMarker<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerE(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            // Bumped only after the LongBitMarker removal returns, just as in the other versioned
            // markers.
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 33 to 64, layered on FieldMarker64.
     */
    public static class VersionedMarkerL<T> extends MarkerFactories.FieldMarker64<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerL(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 65 to 96, layered on FieldMarker96.
     */
    public static class VersionedMarkerM<T> extends MarkerFactories.FieldMarker96<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerM(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 64-bit bucket 65 to 128, layered on LongBitMarker128.
     */
    public static class VersionedMarkerB<T> extends MarkerFactories.LongBitMarker128<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerB(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 97 to 128, layered on FieldMarker128.
     */
    public static class VersionedMarkerF<T> extends MarkerFactories.FieldMarker128<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerF(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 129 to 160, layered on FieldMarker160.
     */
    public static class VersionedMarkerG<T> extends MarkerFactories.FieldMarker160<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerG(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 64-bit bucket 129 to 192. Unlike the 32-bit bucket of the same
     * bound, it is layered on FieldMarkers2.Marker192 rather than MarkerFactories.FieldMarker192.
     */
    public static class VersionedMarkerC<T> extends FieldMarkers2.Marker192<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerC(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 161 to 192, layered on
     * MarkerFactories.FieldMarker192.
     */
    public static class VersionedMarkerH<T> extends MarkerFactories.FieldMarker192<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerH(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 193 to 224, layered on FieldMarker224.
     */
    public static class VersionedMarkerI<T> extends MarkerFactories.FieldMarker224<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerI(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 32-bit bucket 225 to 256, layered on FieldMarker256.
     */
    public static class VersionedMarkerJ<T> extends MarkerFactories.FieldMarker256<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerJ(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

    /**
     * Versioned marker for the 64-bit bucket 193 to 256, layered on FieldMarkers2.BitFieldRecord.
     * It is the largest marker the 64-bit path of forSize can return.
     */
    public static class VersionedMarkerD<T> extends FieldMarkers2.BitFieldRecord<T> {

        protected int version;

        @Override
        public boolean $supportVersion() {
            return true;
        }

        public VersionedMarkerD(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            // As in every versioned marker here, the counter moves by exactly one per completed
            // removal and never goes down.
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

    }

}
