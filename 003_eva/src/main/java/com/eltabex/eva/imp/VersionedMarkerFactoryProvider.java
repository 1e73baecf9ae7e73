/*
 * Maps a bit-count size to one of twelve factories that build a new versioned marker on every
 * getInstance call. forSize picks a long-based bucket in steps of 64 bits when
 * RuntimeConstants.is64Bit is set, and an int-based bucket in steps of 32 bits otherwise. The
 * property-based lookups pass only their collection size to it. Every factory extends
 * BaseMarkerFactory, so the two-argument getInstance always becomes the three-argument form with
 * maybeModified false. Each marker class adds an int counter to its MarkerFactoryRegistry base and
 * reports it through $version. The factory fields are protected, which lets
 * MarkerStoreFactoryProvider's shared holders in this package return them from $getFactory.
 */
package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.MarkerFactoryProvider;
import com.eltabex.eva.impl.MarkerFactoryRegistry;
import com.eltabex.eva.impl.Property;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.RuntimeConstants;

/**
 * A MarkerFactoryProvider which provides versioned markers({@code $supportVersion()} returns {@code true}.).<br>
 * <br/>
 * Each call of {@code removeUntriggered()} on a marker increases its version number
 * (stored in an integer typed field).
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class VersionedMarkerFactoryProvider implements MarkerFactoryProvider {
    /**
     * Created during class initialization, before the factory fields below are assigned. The empty
     * constructor reads none of them, so their order does not affect it.
     */
    private static final MarkerFactoryProvider INSTANCE = new VersionedMarkerFactoryProvider();

    /**
     * Private, so INSTANCE stays the only provider object handed out by getInstance.
     */
    private VersionedMarkerFactoryProvider() {
    }

    /**
     * Fetch the instance.
     */
    public static MarkerFactoryProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the smallest bucket whose width is at least size. Example: size 150 with is64Bit set
     * fails 128 and passes 192, returning long192Factory. With it clear, 150 fails 128 and passes
     * 160, returning int160Factory. Sizes of zero or below get the first bucket, since no lower
     * bound is checked.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forSize(int size) {
        // Long buckets step by 64 and int buckets by 32, so the flag also decides how far a size
        // is rounded up. Size 65 gets a 128-bit long marker or a 96-bit int marker.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64) {
                return (MarkerFactory<T>) long64Factory;
            } else if (size <= 128) {
                return (MarkerFactory<T>) long128Factory;
            } else if (size <= 192) {
                return (MarkerFactory<T>) long192Factory;
            } else if (size <= 256) {
                return (MarkerFactory<T>) long256Factory;
            }
        } else {
            if (size <= 32) {
                return (MarkerFactory<T>) int32Factory;
            } else if (size <= 64) {
                return (MarkerFactory<T>) int64Factory;
            } else if (size <= 96) {
                return (MarkerFactory<T>) int96Factory;
            } else if (size <= 128) {
                return (MarkerFactory<T>) int128Factory;
            } else if (size <= 160) {
                return (MarkerFactory<T>) int160Factory;
            } else if (size <= 192) {
                return (MarkerFactory<T>) int192Factory;
            } else if (size <= 224) {
                return (MarkerFactory<T>) int224Factory;
            } else if (size <= 256) {
                return (MarkerFactory<T>) int256Factory;
            }
        }
        // Only sizes above 256 get here, on either path; the message is a fixed code string.
        throw new IllegalArgumentException("[vBMVr001]");
    }

    /**
     * The bucket depends only on how many properties the list holds.
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> propertyList) {
        return forSize(propertyList.size());
    }

    /**
     * Works like forProperties for keyed collections: only the count is used.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        return forSize(properties.size());
    }

    /**
     * Base for every factory in this class. Subclasses supply only the three-argument getInstance,
     * and this overload routes to it, so markers built from two arguments always receive false for
     * maybeModified.
     */
    public static abstract class BaseMarkerFactory<T> implements MarkerFactory<T> {
        @Override
        public EventMarker<T> getInstance(ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // The first argument becomes originalContent and the second nowContent, unchanged.
            return getInstance(false, originalContent, nowContent);
        }
    }

    /**
     * Each call constructs a new marker, so unlike the shared holders every result has its own
     * counter starting at zero.
     */
    protected static final MarkerFactory int32Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker32(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Serves int-path sizes 33 to 64, each call building a new VersionedIntMarker64.
     */
    protected static final MarkerFactory int64Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker64(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Serves int-path sizes 65 to 96.
     */
    protected static final MarkerFactory int96Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker96(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory int128Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker128(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Serves int-path sizes 129 to 160, a width with no long-path counterpart.
     */
    protected static final MarkerFactory int160Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker160(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory int192Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker192(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory int224Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker224(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Largest int-path factory, for sizes 225 to 256.
     */
    protected static final MarkerFactory int256Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedIntMarker256(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Long-path factory for sizes up to 64 when is64Bit is set; the Long64Store holder also
     * reports it.
     */
    protected static final MarkerFactory long64Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedLongMarker64(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Long-path factory for sizes 65 to 128.
     */
    protected static final MarkerFactory long128Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedLongMarker128(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory long192Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedLongMarker192(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Largest long-path factory, for sizes 193 to 256.
     */
    protected static final MarkerFactory long256Factory = new BaseMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new VersionedLongMarker256(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker32<T> extends MarkerFactoryRegistry.IntMarker32<T> {
        /**
         * Starts at 0 by Java's default, and this class changes it only in removeUntriggered.
         * Being an int, it wraps to Integer.MIN_VALUE after Integer.MAX_VALUE increments.
         */
        protected int version;

        /**
         * Passes all three arguments unchanged to the IntMarker32 constructor; versioning needs no
         * setup beyond the default zero.
         */
        public VersionedIntMarker32(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * The increment runs after super returns, so if the base removal throws, the version stays
         * as it was. A caller comparing $version before and after can tell whether a removal
         * completed.
         */
        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version++;
        }

        /**
         * Reports the current counter; for example, after three completed removeUntriggered calls
         * on a new marker it returns 3.
         */
        @Override
        public int $version() {
            return version;
        }

        /**
         * Always true here, unlike whatever the IntMarker32 base reports, so callers know $version
         * tracks removals.
         */
        @Override
        public boolean $supportVersion() {
            return true;
        }
    }


    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker64<T> extends MarkerFactoryRegistry.IntMarker64<T> {
        /**
         * Same counter rules as VersionedIntMarker32, here on the IntMarker64 base built by
         * int64Factory.
         */
        protected int version;

        public VersionedIntMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            // Base removal first, then the increment, so a failed removal leaves the version
            // unchanged.
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker96<T> extends MarkerFactoryRegistry.IntMarker96<T> {
        /**
         * Counter for markers from int96Factory; it starts at zero on each new marker.
         */
        protected int version;

        public VersionedIntMarker96(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            // The increment comes after the base call, matching the other marker classes.
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker128<T> extends MarkerFactoryRegistry.IntMarker128<T> {
        /**
         * Counter for markers from int128Factory, the int-path bucket for sizes 97 to 128.
         */
        protected int version;

        public VersionedIntMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }


    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker160<T> extends MarkerFactoryRegistry.IntMarker160<T> {
        /**
         * Counter for markers from int160Factory; it wraps like the others after Integer.MAX_VALUE
         * removals.
         */
        protected int version;

        public VersionedIntMarker160(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }


    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker192<T> extends MarkerFactoryRegistry.IntMarker192<T> {
        /**
         * Counter for markers from int192Factory.
         */
        protected int version;

        public VersionedIntMarker192(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker224<T> extends MarkerFactoryRegistry.IntMarker224<T> {
        /**
         * Counter for markers from int224Factory.
         */
        protected int version;

        public VersionedIntMarker224(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedIntMarker256<T> extends MarkerFactoryRegistry.IntMarker256<T> {
        /**
         * Counter for markers from int256Factory, the largest int-path width.
         */
        protected int version;

        public VersionedIntMarker256(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedLongMarker64<T> extends MarkerFactoryRegistry.LongMarker64<T> {
        /**
         * The counter is an int even on the LongMarker64 base; only the bit storage width differs
         * between the int and long families.
         */
        protected int version;

        public VersionedLongMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            // Base removal runs before the increment, so $version changes only once it returns
            // normally.
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }

    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedLongMarker128<T> extends MarkerFactoryRegistry.LongMarker128<T> {
        /**
         * Counter for markers from long128Factory.
         */
        protected int version;

        public VersionedLongMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }


    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedLongMarker192<T> extends MarkerFactoryRegistry.LongMarker192<T> {
        /**
         * Counter for markers from long192Factory.
         */
        protected int version;

        public VersionedLongMarker192(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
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

        @Override
        public boolean $supportVersion() {
            return true;
        }
    }


    /**
     * Event marker with auto-versioning
     *
     * @param <T> the event type.
     */
    public static class VersionedLongMarker256<T> extends MarkerFactoryRegistry.LongMarker256<T> {
        /**
         * Counter for markers from long256Factory, the largest long-path width.
         */
        protected int version;

        public VersionedLongMarker256(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        protected void removeUntriggered() {
            // As in every marker class here, the increment follows a completed base removal.
            super.removeUntriggered();
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

        /**
         * Returns true for every marker class in this file, including this last one.
         */
        @Override
        public boolean $supportVersion() {
            return true;
        }
    }
}
