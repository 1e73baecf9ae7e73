/*
 * Maps a requested size to one of a fixed set of MarkerFactory singletons, each of which hands out
 * one shared holder whose $getFactory in turn returns a factory from FieldMarkers. forSize picks
 * the factory from size and RuntimeConstants.is64Bit: the Cgt-prefixed set, in steps of 64, when
 * the flag is true, and the plain set, in steps of 32, otherwise. forProperties and
 * forKeyedProperties only pass a list size to forSize. All state is static and final: twelve
 * holders, twelve factories and the shared provider, created once at class initialization, so
 * every caller receives the same instances.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class BitSizeMarkerFactories implements MarkerFactoryProvider {

    /**
     * One holder per bucket is created at class initialization; getStore32 returns it, and
     * factory32 hands it out from both getInstance overloads.
     */
    private static final HolderSource<?> store32 = new Size32Store<>();
    /**
     * Both overloads ignore every argument, including maybeModified and the content arrays, and
     * return the same holder, so the marker for this bucket is one shared object rather than a new
     * one per call. The factory is raw and is cast to MarkerFactory<T> in forSize, which is why
     * that method suppresses unchecked warnings.
     */
    private static final MarkerFactory factory32 = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            // The getter runs only when getInstance is called, by which time class initialization
            // has already set store32.
            return getStore32();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getStore32();
        }
    };

    /**
     * Holder for sizes up to 64 when is64Bit is true; the plain store64 below serves the same
     * range on the other branch.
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

    /**
     * Reached only on the false branch, for sizes 65 to 96.
     */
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
     * Chosen on the true branch for sizes 65 to 128.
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
     * Chosen on the true branch for sizes 129 to 192.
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
     * Chosen on the true branch for sizes 193 to 256, the last bucket before forSize throws.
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
     * Created last among the static fields, but the empty constructor reads none of the fields
     * above, so the order does not matter to it.
     */
    private static final MarkerFactoryProvider shared = new BitSizeMarkerFactories();

    /**
     * Private, so shared() is the only way to obtain an instance.
     */
    private BitSizeMarkerFactories() {
    }

    /**
     * Returns the same provider object on every call.
     */
    public static MarkerFactoryProvider shared() {
        return shared;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forSize(int size) {
        // The true branch has four buckets of width 64 and the false branch eight of width 32;
        // both stop at 256.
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
        // Reached only when size is above 256 on either branch, for example 257.
        throw new IllegalArgumentException("[mBMDx001]");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
        // The property count is the bucket key, so a list of more than 256 properties makes
        // forSize throw, and a null list throws NullPointerException before forSize runs.
        return forSize(properties.size());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Same sizing rule as forProperties, applied to the keyed list.
        return forSize(properties.size());
    }

    // EventMarker getter

    public static HolderSource getStore32() {
        // Raw HolderSource return type; each getter returns the same static instance on every
        // call, and the anonymous factories above go through these getters.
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

    public static final class Size256Store<T> extends BaseHolder<T> implements HolderSource<T> {
        /**
         * The protected constructor allows construction only within this package; the outer class
         * makes exactly one instance per bucket.
         */
        protected Size256Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The 256 holder on the false branch answers with factory256Alt, while CgtSize256Store
            // for the true branch answers with FACTORY2.
            return FieldMarkers.factory256Alt;
        }
    }

    public static final class CgtSize256Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgtSize256Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.FACTORY2;
        }
    }

    public static final class Size224Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size224Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The 224 holder returns FieldMarkers.factory, a name that carries no size; there is
            // no Cgt counterpart because the true branch has no 224 bucket.
            return FieldMarkers.factory;
        }
    }

    public static final class CgtSize192Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgtSize192Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory192;
        }
    }

    public static final class Size192Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size192Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory192Alt;
        }
    }

    public static final class Size160Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size160Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Size160Store returns FieldMarkers.FACTORY; like 224, the 160 bucket exists only on
            // the false branch.
            return FieldMarkers.FACTORY;
        }
    }

    public static final class Size128Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size128Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory128Alt;
        }
    }

    public static final class CgtSize128Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgtSize128Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The Cgt 128 holder uses factory128, while Size128Store below uses factory128Alt.
            return FieldMarkers.factory128;
        }
    }

    public static final class Size96Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size96Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory96;
        }
    }

    public static final class Size64Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size64Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return FieldMarkers.factory64;
        }
    }

    public static final class CgtSize64Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgtSize64Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The Cgt 64 holder uses factory642, distinct from the factory64 returned by
            // Size64Store.
            return FieldMarkers.factory642;
        }
    }

    public static final class Size32Store<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Size32Store() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Smallest holder, reached through factory32 for sizes up to 32 when is64Bit is false.
            return FieldMarkers.factory32;
        }
    }
}
