/*
 * Offers the same size-bucketed MarkerFactory selection as BitSizeMarkerFactories, but with its
 * own separate static holders and factories, so the objects returned here are distinct instances
 * from those of the other provider. A caller obtains the provider through shared(), asks forSize,
 * forProperties or forKeyedProperties for a factory, and every getInstance call on that factory
 * yields the single holder for the chosen bucket. Here the nested holder classes declare only
 * BaseHolder as their supertype, while the static fields and getters still type them as
 * HolderSource.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * Same size-to-factory mapping as BitSizeMarkerFactories, and the holders return the same
 * FieldMarkers factories; the holders of both extend BaseHolder.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class BitSizeMarkerFactoriesLite implements MarkerFactoryProvider {

    /**
     * Created once at class initialization; this is a different object from
     * BitSizeMarkerFactories' store32 even though both holders return FieldMarkers.factory32.
     */
    private static final HolderSource<?> store32 = new Size32Store<>();
    /**
     * Both getInstance overloads disregard their arguments and give back the one store32 holder,
     * so repeated calls share state held by that holder.
     */
    private static final MarkerFactory factory32 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore32();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore32();
        }
    };

    /**
     * Used by forSize for sizes up to 64 only when is64Bit is true.
     */
    private static final HolderSource<?> cgtStore64 = new CgtSize64Store<>();
    private static final MarkerFactory cgtFactory64 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getCgtStore64();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getCgtStore64();
        }
    };

    /**
     * Used for sizes 33 to 64 only when is64Bit is false.
     */
    private static final HolderSource<?> store64 = new Size64Store<>();
    private static final MarkerFactory factory64 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore64();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore64();
        }
    };

    private static final HolderSource<?> store96 = new Size96Store<>();
    private static final MarkerFactory factory96 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore96();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore96();
        }
    };

    /**
     * True-branch holder for sizes 65 to 128.
     */
    private static final HolderSource<?> cgtStore128 = new CgtSize128Store<>();
    private static final MarkerFactory cgtFactory128 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getCgtStore128();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getCgtStore128();
        }
    };

    private static final HolderSource<?> store128 = new Size128Store<>();
    private static final MarkerFactory factory128 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore128();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore128();
        }
    };

    private static final HolderSource<?> store160 = new Size160Store<>();
    private static final MarkerFactory factory160 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore160();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore160();
        }
    };

    /**
     * True-branch holder for sizes 129 to 192.
     */
    private static final HolderSource<?> cgtStore192 = new CgtSize192Store<>();
    private static final MarkerFactory cgtFactory192 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getCgtStore192();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getCgtStore192();
        }
    };

    private static final HolderSource<?> store192 = new Size192Store<>();
    private static final MarkerFactory factory192 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore192();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore192();
        }
    };

    private static final HolderSource<?> store224 = new Size224Store<>();
    private static final MarkerFactory factory224 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore224();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore224();
        }
    };

    /**
     * True-branch holder for sizes 193 to 256.
     */
    private static final HolderSource<?> cgtStore256 = new CgtSize256Store<>();
    private static final MarkerFactory cgtFactory256 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getCgtStore256();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getCgtStore256();
        }
    };

    private static final HolderSource<?> store256 = new Size256Store<>();
    private static final MarkerFactory factory256 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getStore256();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore256();
        }
    };

    /**
     * Built after every holder and factory field; the constructor touches none of them.
     */
    private static final MarkerFactoryProvider shared = new BitSizeMarkerFactoriesLite();

    /**
     * Private, so the only instance is the one held in shared.
     */
    private BitSizeMarkerFactoriesLite() {
    }

    /**
     * Same provider on every call.
     */
    public static MarkerFactoryProvider shared() {
        return shared;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forSize(int size) {
        // The flag decides between the four-bucket set in steps of 64 and the eight-bucket set in
        // steps of 32.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64) {
                return (MarkerFactory<T>) cgtFactory64;
            } else if (size <= 128) {
                return (MarkerFactory<T>) cgtFactory128;
            } else if (size <= 192) {
                return (MarkerFactory<T>) cgtFactory192;
            } else if (size <= 256) {
                return (MarkerFactory<T>) cgtFactory256;
            }
        } else {
            if (size <= 32) {
                return (MarkerFactory<T>) factory32;
            } else if (size <= 64) {
                return (MarkerFactory<T>) factory64;
            } else if (size <= 96) {
                return (MarkerFactory<T>) factory96;
            } else if (size <= 128) {
                return (MarkerFactory<T>) factory128;
            } else if (size <= 160) {
                return (MarkerFactory<T>) factory160;
            } else if (size <= 192) {
                return (MarkerFactory<T>) factory192;
            } else if (size <= 224) {
                return (MarkerFactory<T>) factory224;
            } else if (size <= 256) {
                return (MarkerFactory<T>) factory256;
            }
        }
        // Thrown for any size greater than 256, whichever branch was taken.
        throw new IllegalArgumentException("[mBMDx001]");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
        // Delegates with the property count; more than 256 properties throws from forSize, and a
        // null list throws NullPointerException here.
        return forSize(properties.size());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Keyed lists are sized the same way as plain property lists.
        return forSize(properties.size());
    }

    // EventMarker getter

    public static HolderSource getStore32() {
        // Static accessors return the single instance of each holder; the anonymous factories
        // reach their holders only through these.
        return store32;
    }

    public static HolderSource getCgtStore64() {
        return cgtStore64;
    }

    public static HolderSource getStore64() {
        return store64;
    }

    public static HolderSource getStore96() {
        return store96;
    }

    public static HolderSource getCgtStore128() {
        return cgtStore128;
    }

    public static HolderSource getStore128() {
        return store128;
    }

    public static HolderSource getStore160() {
        return store160;
    }

    public static HolderSource getCgtStore192() {
        return cgtStore192;
    }

    public static HolderSource getStore192() {
        return store192;
    }

    public static HolderSource getStore224() {
        return store224;
    }

    public static HolderSource getCgtStore256() {
        return cgtStore256;
    }

    public static HolderSource getStore256() {
        return store256;
    }

    // holders

    public static final class Size256Store<T> extends BaseHolder<T> {
        /**
         * Protected constructor; only code in this package can create holders, and this class
         * creates one per bucket.
         */
        protected Size256Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory256Alt;
        }
    }

    public static final class CgtSize256Store<T> extends BaseHolder<T> {
        protected CgtSize256Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Cgt 256 holder returns FACTORY2, whereas Size256Store returns factory256Alt.
            return FieldMarkers.FACTORY2;
        }
    }

    public static final class Size224Store<T> extends BaseHolder<T> {
        protected Size224Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The 224 bucket's holder returns the unsized FieldMarkers.factory; the true branch
            // has no 224 bucket.
            return FieldMarkers.factory;
        }
    }

    public static final class CgtSize192Store<T> extends BaseHolder<T> {
        protected CgtSize192Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory192;
        }
    }

    public static final class Size192Store<T> extends BaseHolder<T> {
        protected Size192Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory192Alt;
        }
    }

    public static final class Size160Store<T> extends BaseHolder<T> {
        protected Size160Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The 160 bucket returns FieldMarkers.FACTORY and exists only on the false branch.
            return FieldMarkers.FACTORY;
        }
    }

    public static final class Size128Store<T> extends BaseHolder<T> {
        protected Size128Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Size128Store returns factory128Alt, while CgtSize128Store returns factory128.
            return FieldMarkers.factory128Alt;
        }
    }

    public static final class CgtSize128Store<T> extends BaseHolder<T> {
        protected CgtSize128Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory128;
        }
    }

    public static final class Size96Store<T> extends BaseHolder<T> {
        protected Size96Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory96;
        }
    }

    public static final class Size64Store<T> extends BaseHolder<T> {
        protected Size64Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory64;
        }
    }

    public static final class CgtSize64Store<T> extends BaseHolder<T> {
        protected CgtSize64Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Cgt 64 holder uses factory642 rather than the factory64 used by Size64Store.
            return FieldMarkers.factory642;
        }
    }

    public static final class Size32Store<T> extends BaseHolder<T> {
        protected Size32Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Smallest bucket, used for sizes up to 32 when is64Bit is false.
            return FieldMarkers.factory32;
        }
    }
}
