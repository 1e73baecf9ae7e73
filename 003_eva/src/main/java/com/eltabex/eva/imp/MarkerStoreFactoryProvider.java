/*
 * Maps a bit-count size to one of twelve shared marker factories, each of which ignores its
 * content arguments and returns one preallocated empty marker for its size bucket. forSize picks
 * the bucket: long-based steps of 64 bits when RuntimeConstants.is64Bit is set, and int-based
 * steps of 32 bits otherwise. forProperties and forKeyedProperties pass only their collection's
 * size to it. Every holder is created once during class initialization and shared by all callers,
 * so none carries per-call state. Each holder's $getFactory points at the
 * VersionedMarkerFactoryProvider factory of the same width, so a caller that asks a shared marker
 * for its factory gets one that builds new versioned markers.
 */
package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.EmptyMarkerFactory;
import com.eltabex.eva.impl.MarkerFactoryProvider;
import com.eltabex.eva.impl.Property;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.RuntimeConstants;
import com.eltabex.eva.impl.HolderSource;

/**
 * A MarkerFactory provider whose factories always hand out one shared empty marker per size.<br>
 * <br>
 * Each shared marker reports the matching factory of {@link VersionedMarkerFactoryProvider}.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerStoreFactoryProvider implements MarkerFactoryProvider {
    /**
     * Private, so INSTANCE is the only provider object. The constructor reads no fields, so
     * creating INSTANCE before the holder and factory fields below are assigned does not see their
     * still-null values.
     */
    private MarkerStoreFactoryProvider() {
    }

    private final static MarkerFactoryProvider INSTANCE = new MarkerStoreFactoryProvider();

    /**
     * Returns the same provider on every call; it has no instance state and only routes to the
     * static factories.
     */
    public static MarkerFactoryProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the factory of the smallest bucket whose bit width is at least size. Example: size
     * 100 with is64Bit set fails 100 <= 64 and passes 100 <= 128, giving long128StoreFactory. With
     * is64Bit clear it fails 96 and passes 128, giving int128StoreFactory. Zero and negative sizes
     * land in the first bucket, since no lower bound is checked.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forSize(int size) {
        // The flag fixes the ladder for the whole lookup, so one size can land on one of four long
        // buckets or one of eight int buckets. Size 65, for example, takes long128 on one path and
        // int96 on the other.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64) {
                return (MarkerFactory<T>) long64StoreFactory;
            } else if (size <= 128) {
                return (MarkerFactory<T>) long128StoreFactory;
            } else if (size <= 192) {
                return (MarkerFactory<T>) long192StoreFactory;
            } else if (size <= 256) {
                return (MarkerFactory<T>) long256StoreFactory;
            }
        } else {
            if (size <= 32) {
                // int32StoreFactory is returned as a raw MarkerFactory, which converts unchecked
                // to MarkerFactory<T> just as the explicit casts do in the other branches.
                return int32StoreFactory;
            } else if (size <= 64) {
                return (MarkerFactory<T>) int64StoreFactory;
            } else if (size <= 96) {
                return (MarkerFactory<T>) int96StoreFactory;
            } else if (size <= 128) {
                return (MarkerFactory<T>) int128StoreFactory;
            } else if (size <= 160) {
                return (MarkerFactory<T>) int160StoreFactory;
            } else if (size <= 192) {
                return (MarkerFactory<T>) int192StoreFactory;
            } else if (size <= 224) {
                return (MarkerFactory<T>) int224StoreFactory;
            } else if (size <= 256) {
                return (MarkerFactory<T>) int256StoreFactory;
            }
        }
        // Reached only for sizes above 256, on either path; no bucket exists for them.
        throw new IllegalArgumentException("[vBMVx001]");
    }

    /**
     * Only the list's size decides the bucket; the properties themselves are not read.
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> propertyList) {
        return forSize(propertyList.size());
    }

    /**
     * Works like forProperties for keyed collections: the bucket depends on the count alone.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        return forSize(properties.size());
    }

    /**
     * Created once when the class initializes; every factory call for this bucket returns this
     * same object.
     */
    private final static HolderSource<?> int32Holder = new Int32Store();
    /**
     * Both getInstance overloads discard maybeModified and both content arrays, so the returned
     * marker never reflects the content passed in.
     */
    private final static MarkerFactory int32StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int32Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int32Store();
        }
    };

    /**
     * Public access to the shared 32-bit holder, also used by the factory above, so every caller
     * gets the identical instance.
     */
    public static HolderSource int32Store() {
        return int32Holder;
    }

    /**
     * Same pattern as the int32 pair: one holder and a factory that returns it whatever the
     * arguments. Used for sizes up to 64 when is64Bit is set.
     */
    private final static HolderSource<?> long64Holder = new Long64Store();
    private final static MarkerFactory long64StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return long64Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return long64Store();
        }
    };

    public static HolderSource long64Store() {
        return long64Holder;
    }

    /**
     * Serves sizes 33 to 64 when is64Bit is clear. It covers the same width as long64Holder but
     * reports the int-based versioned factory.
     */
    private final static HolderSource<?> int64Holder = new Int64Store();
    private final static MarkerFactory int64StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int64Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int64Store();
        }
    };

    public static HolderSource int64Store() {
        return int64Holder;
    }

    /**
     * Reachable only on the int path, for sizes 65 to 96.
     */
    private final static HolderSource<?> int96Holder = new Int96Store();
    private final static MarkerFactory int96StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int96Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int96Store();
        }
    };

    public static HolderSource int96Store() {
        return int96Holder;
    }

    /**
     * Holder for sizes 65 to 128 on the long path; the int path reaches int128Holder instead.
     */
    private final static HolderSource<?> long128Holder = new Long128Store();
    private final static MarkerFactory long128StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return long128Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return long128Store();
        }
    };

    public static HolderSource long128Store() {
        return long128Holder;
    }

    private final static HolderSource<?> int128Holder = new Int128Store();
    private final static MarkerFactory int128StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int128Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int128Store();
        }
    };

    public static HolderSource int128Store() {
        return int128Holder;
    }

    /**
     * Reachable only on the int path, for sizes 129 to 160.
     */
    private final static HolderSource<?> int160Holder = new Int160Store();
    private final static MarkerFactory int160StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int160Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int160Store();
        }
    };

    public static HolderSource int160Store() {
        return int160Holder;
    }

    /**
     * Long-path holder for sizes 129 to 192.
     */
    private final static HolderSource<?> long192Holder = new Long192Store();
    private final static MarkerFactory long192StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return long192Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return long192Store();
        }
    };

    public static HolderSource long192Store() {
        return long192Holder;
    }

    private final static HolderSource<?> int192Holder = new Int192Store();
    private final static MarkerFactory int192StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int192Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int192Store();
        }
    };

    public static HolderSource int192Store() {
        return int192Holder;
    }

    /**
     * Int-path holder for sizes 193 to 224.
     */
    private final static HolderSource<?> int224Holder = new Int224Store();
    private final static MarkerFactory int224StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int224Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int224Store();
        }
    };

    public static HolderSource int224Store() {
        return int224Holder;
    }

    /**
     * Largest long bucket, for sizes 193 to 256.
     */
    private final static HolderSource<?> long256Holder = new Long256Store();
    private final static MarkerFactory long256StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return long256Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return long256Store();
        }
    };

    public static HolderSource long256Store() {
        return long256Holder;
    }

    /**
     * Largest int bucket, for sizes 225 to 256; its public accessor int256Store sits at the end of
     * the class.
     */
    private final static HolderSource<?> int256Holder = new Int256Store();
    private final static MarkerFactory int256StoreFactory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return int256Store();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return int256Store();
        }
    };

    /**
     * Shared empty marker for the 32-bit bucket. It inherits its behaviour from EmptyMarker and
     * changes only the factory it reports.
     */
    public static final class Int32Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int32Store() {
        }

        /**
         * Links this shared marker to the versioned factory of the same width, not to
         * int32StoreFactory. Building from the reported factory therefore yields a new
         * VersionedIntMarker32, not this holder again.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int32Factory;
        }
    }


    /**
     * Same shape as Int32Store, reporting long64Factory so derived markers are
     * VersionedLongMarker64 instances.
     */
    public static final class Long64Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Long64Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.long64Factory;
        }
    }

    public static final class Int64Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int64Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int64Factory;
        }
    }

    /**
     * Reports int96Factory; like every holder here it is only instantiated by its static field
     * initializer in this class.
     */
    public static final class Int96Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int96Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int96Factory;
        }
    }


    public static final class Long128Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Long128Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.long128Factory;
        }
    }

    public static final class Int128Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int128Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int128Factory;
        }
    }


    /**
     * Reports int160Factory, matching the bucket that int160StoreFactory serves.
     */
    public static final class Int160Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int160Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int160Factory;
        }
    }


    /**
     * Reports long192Factory for the long-path 129 to 192 bucket.
     */
    public static final class Long192Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Long192Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.long192Factory;
        }
    }


    public static final class Int192Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int192Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int192Factory;
        }
    }

    /**
     * Reports int224Factory for the int-path 193 to 224 bucket.
     */
    public static final class Int224Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int224Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int224Factory;
        }
    }


    public static final class Long256Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Long256Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.long256Factory;
        }
    }


    /**
     * Last holder; its $getFactory returns int256Factory, the width that int256StoreFactory
     * serves.
     */
    public static final class Int256Store<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {
        protected Int256Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedMarkerFactoryProvider.int256Factory;
        }
    }

    /**
     * Accessor for the 256-bit int holder. It is placed after the nested classes but works like
     * the other static accessors.
     */
    public static HolderSource int256Store() {
        return int256Holder;
    }
}
