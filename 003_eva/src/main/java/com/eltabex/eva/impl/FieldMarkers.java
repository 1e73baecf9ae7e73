package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider {
    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final MarkerFactoryProvider INSTANCE = new FieldMarkers();

    // 32-bit sizes.
    protected static final MarkerFactory factory32 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker32<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * The 32-bit branch returns this for 33 to 64 fields; the 64-bit branch uses factory642
     * instead, so keep the two paired correctly when renaming.
     */
    protected static final MarkerFactory factory64 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker64Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory96 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker96<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory128Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker128Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Handles 129 to 160 fields on 32-bit only; the names FACTORY and factory do not show their
     * bucket, so check forSize before changing either.
     */
    protected static final MarkerFactory FACTORY = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker160<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory192Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker192Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker224<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory256Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker256Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };

    // 64-bit sizes.
    protected static final MarkerFactory factory642 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker64<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory128 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker128<Object>(maybeModified, originalContent, nowContent);
        }
    };
    protected static final MarkerFactory factory192 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker192<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Top 64-bit bucket, 193 to 256 fields.
     */
    protected static final MarkerFactory FACTORY2 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Marker256<Object>(maybeModified, originalContent, nowContent);
        }
    };

    private FieldMarkers() {
    }

    /**
     * Every call returns the same object.
     */
    public static MarkerFactoryProvider getSharedInstance() {
        return INSTANCE;
    }

    // Picks the smallest marker factory that can hold the given number of fields.
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // The same size maps to a different bucket set depending on RuntimeConstants.is64Bit:
        // 64-wide steps here and 32-wide steps below, both ending at 256.
        if (RuntimeConstants.is64Bit) {
            // Zero and negative sizes also pass this test, so they get the smallest factory rather
            // than an error.
            if (size <= 64) {
                return factory642;
            } else if (size <= 128) {
                return factory128;
            } else if (size <= 192) {
                return factory192;
            } else if (size <= 256) {
                return FACTORY2;
            }
        } else /* 32bit. */{
            // Bounds are inclusive, so 100 fields picks factory128Alt here but factory128 on the
            // 64-bit side, and exactly 32 stays in factory32.
            if (size <= 32) {
                return factory32;
            } else if (size <= 64) {
                return factory64;
            } else if (size <= 96) {
                return factory96;
            } else if (size <= 128) {
                return factory128Alt;
            } else if (size <= 160) {
                return FACTORY;
            } else if (size <= 192) {
                return factory192Alt;
            } else if (size <= 224) {
                return factory;
            } else if (size <= 256) {
                return factory256Alt;
            }
        }
        // Reached only for sizes above 256 on either branch, for example 257.
        throw new IllegalArgumentException("[mBMDr001]");
    }

    @Override
    public <T> MarkerFactory<T> forProperties(BeanProperties<T, ? extends PropertyInfo<?>> properties) {
        // Same bucket rules as forSize, so a property set with more than 256 entries throws.
        return forSize(properties.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Keyed properties share the unkeyed size limits.
        return forSize(properties.size());
    }

}
