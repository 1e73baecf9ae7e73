/*
 * Maps a requested slot count to a MarkerFactory whose getInstance ignores its arguments and
 * returns one static holder object per size and kind. Each holder's $getFactory leads to the
 * VersionedFactories factory of the same size and kind, which builds the actual markers. forSize
 * reads RuntimeConstants.is64Bit and then walks one ascending ladder of thresholds. forProperties
 * and forKeyedProperties only feed a collection's size into forSize. Holders, factories and the
 * provider singleton are static finals set in field order during class initialisation, before any
 * outside caller can reach them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

// Each factory hands out one shared marker per size; that marker reports the versioned factory of the same size.
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class EventMarkerFactories implements MarkerFactoryProvider {

    /**
     * Built once when the class initialises and returned by getPlain32, so every marker the
     * 32-slot factory hands out is this one object.
     */
    private static final HolderSource<?> plain32Instance = new PlainFactory32();

    /**
     * Neither overload reads content, maybeModified, originalContent or nowContent. Calls with
     * different arrays, or with null ones, therefore get back the same plain32Instance holder, and
     * no marker is allocated per call.
     */
    private static final MarkerFactory plain32Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            // Goes through the public getter, so both overloads return exactly what getPlain32
            // returns.
            return getPlain32();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain32();
        }
    };

    /**
     * Holder type for the 32-slot plain size; plain32Instance is the one instance this file
     * creates.
     */
    public final static class PlainFactory32<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory32() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            // Links the shared holder to VersionedFactories.plain32Factory, which allocates a new
            // Versioned32Marker on each call, unlike the factory in this file, which keeps
            // returning the holder.
            return VersionedFactories.plain32Factory;
        }
    }

    /**
     * Same holder pattern for the 64-slot wide size. forSize hands it out only when
     * RuntimeConstants.is64Bit is set.
     */
    private static final HolderSource<?> wide64Instance = new Wide64Factory();

    /**
     * forSize returns this on 64-bit runtimes for any size up to 64, including 0 or a negative
     * size, because only an upper bound is checked.
     */
    private static final MarkerFactory wide64Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getWide64();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getWide64();
        }
    };

    public final static class Wide64Factory<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected Wide64Factory() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            // Resolves to a factory whose markers extend MarkerFactories2.LongMarker64, so a wide
            // holder leads to a wide marker.
            return VersionedFactories.wide64Factory;
        }
    }

    /**
     * Same holder pattern for the 64-slot plain size, used when RuntimeConstants.is64Bit is not set.
     */
    private static final HolderSource<?> plain64Instance = new PlainFactory64();

    /**
     * Chosen on non-64-bit runtimes for sizes 33 to 64; for example, size 40 fails the 32 check
     * and stops here.
     */
    private static final MarkerFactory plain64Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain64();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain64();
        }
    };

    public final static class PlainFactory64<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory64() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            // Leads to plain64Factory in VersionedFactories, which builds Versioned64Marker.
            return VersionedFactories.plain64Factory;
        }
    }

    /**
     * Holder for sizes 65 to 96 on the plain path. No wide 96 holder exists, because wide sizes
     * step by 64.
     */
    private static final HolderSource<?> plain96Instance = new PlainFactory96();

    private static final MarkerFactory plain96Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain96();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain96();
        }
    };

    public final static class PlainFactory96<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory96() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.plain96Factory;
        }
    }

    private static final HolderSource<?> wide128Instance = new Wide128Factory();

    /**
     * Covers sizes 65 to 128 on 64-bit runtimes. For example, size 100 fails the 64 check and is
     * taken here, whereas on the plain path 100 passes 96 and lands on plain128Factory.
     */
    private static final MarkerFactory wide128Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getWide128();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getWide128();
        }
    };

    public final static class Wide128Factory<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected Wide128Factory() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.wide128Factory;
        }
    }

    /**
     * Plain holder for sizes 97 to 128.
     */
    private static final HolderSource<?> plain128Instance = new PlainFactory128();

    private static final MarkerFactory plain128Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain128();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain128();
        }
    };

    public final static class PlainFactory128<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory128() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.plain128Factory;
        }
    }

    private static final HolderSource<?> plain160Instance = new PlainFactory160();

    /**
     * Plain path only, for sizes 129 to 160.
     */
    private static final MarkerFactory plain160Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain160();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain160();
        }
    };

    public final static class PlainFactory160<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory160() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.plain160Factory;
        }
    }

    /**
     * Covers sizes 129 to 192 on the wide path. Size 130 therefore gets a 192-slot factory there,
     * but only the 160-slot one on the plain path.
     */
    private static final HolderSource<?> wide192Instance = new Wide192Factory();

    private static final MarkerFactory wide192Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getWide192();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getWide192();
        }
    };

    public final static class Wide192Factory<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected Wide192Factory() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.wide192Factory;
        }
    }

    /**
     * Plain holder for sizes 161 to 192.
     */
    private static final HolderSource<?> plain192Instance = new PlainFactory192();

    private static final MarkerFactory plain192Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain192();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain192();
        }
    };

    public final static class PlainFactory192<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory192() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.plain192Factory;
        }
    }

    /**
     * Plain path only, for sizes 193 to 224.
     */
    private static final HolderSource<?> plain224Instance = new PlainFactory224();

    private static final MarkerFactory plain224Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain224();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain224();
        }
    };

    public final static class PlainFactory224<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory224() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.plain224Factory;
        }
    }

    /**
     * Largest wide size; on the wide path, anything above 256 falls out of the if chain to the
     * exception.
     */
    private static final HolderSource<?> wide256Instance = new Wide256Factory();

    private static final MarkerFactory wide256Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getWide256();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getWide256();
        }
    };

    public final static class Wide256Factory<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected Wide256Factory() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.wide256Factory;
        }
    }

    /**
     * Largest plain size, covering 225 to 256.
     */
    private static final HolderSource<?> plain256Instance = new PlainFactory256();

    private static final MarkerFactory plain256Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getPlain256();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getPlain256();
        }
    };

    public final static class PlainFactory256<T> extends BaseHolder<T>
            implements HolderSource<T>
    {
        protected PlainFactory256() {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return VersionedFactories.plain256Factory;
        }
    }

    /**
     * The private constructor means this field is the single provider that getInstance hands out.
     */
    private static final MarkerFactoryProvider instance = new EventMarkerFactories();

    private EventMarkerFactories() { }

    public static MarkerFactoryProvider getInstance(){
        return instance;
    }

    // Picks the smallest marker type that fits the given size
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // The flag picks exactly one ladder per call. Within a ladder, the first threshold not
        // below size wins, so the checks must stay in ascending order; otherwise a larger factory
        // would shadow a smaller one.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64) { return wide64Factory; }
            if (size <= 128) { return wide128Factory; }
            if (size <= 192) { return wide192Factory; }
            if (size <= 256)  { return wide256Factory; }
        } else {
            // Steps of 32: sizes up to 32 give plain32Factory, 33 to 64 give plain64Factory, and
            // so on. For example, 200 passes 192 and stops at 224.
            if (size <= 32) { return plain32Factory; }
            if (size <= 64) { return plain64Factory; }
            if (size <= 96) { return plain96Factory; }
            if (size <= 128) { return plain128Factory; }
            if (size <= 160) { return plain160Factory; }
            if (size <= 192) { return plain192Factory; }
            if (size <= 224) { return plain224Factory; }
            if (size <= 256)  { return plain256Factory; }
        }
        // Reached from either ladder when size exceeds 256, for example 257 or Integer.MAX_VALUE.
        // The message holds a fixed code only, not the size.
        throw new IllegalArgumentException("[vBMVx001]");
    }

    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> propertyList) {
        // Only the entry count matters, so two lists of equal size get the same factory whatever
        // their property types. A list of more than 256 entries makes forSize throw.
        return forSize(propertyList.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Keyed collections follow the same size rule as forProperties.
        return forSize(properties.size());
    }

   /**
    * Getters return the raw static holders without any size or runtime check. A holder can thus be
    * reached even when forSize on this runtime would never pick its size, for example getPlain32
    * on a 64-bit runtime.
    */
   public static HolderSource getPlain32() {
        return plain32Instance;
    }

    public static HolderSource getWide64() {
        return wide64Instance;
    }

    public static HolderSource getPlain64() {
        return plain64Instance;
    }

    public static HolderSource getPlain96() {
        return plain96Instance;
    }

    public static HolderSource getWide128() {
        return wide128Instance;
    }

    public static HolderSource getPlain128() {
        return plain128Instance;
    }

    public static HolderSource getPlain160() {
        return plain160Instance;
    }

    /**
     * The same object wide192Factory returns from both getInstance overloads.
     */
    public static HolderSource getWide192() {
        return wide192Instance;
    }

    public static HolderSource getPlain192() {
        return plain192Instance;
    }

    public static HolderSource getPlain224() {
        return plain224Instance;
    }

    public static HolderSource getWide256() {
        return wide256Instance;
    }

    /**
     * The same object plain256Factory hands out; repeated calls never allocate.
     */
    public static HolderSource getPlain256() {
        return plain256Instance;
    }
}
