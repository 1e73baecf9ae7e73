/*
 * Supplies the factories that actually build versioned event markers. Each factory field is an
 * AbstractMarkerFactory whose three-argument getInstance wraps its arguments in a new marker of
 * one size and kind. forSize chooses among these fields with the same thresholds as
 * EventMarkerFactories, whose holders reach the protected static fields from the same package.
 * Each marker class passes its constructor arguments to a MarkerFactories2 base and keeps its own
 * int version counter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class VersionedFactories implements MarkerFactoryProvider {

    /**
     * Created during class initialisation; the private constructor means getInstance always
     * returns this one provider.
     */
    private static final MarkerFactoryProvider instance = new VersionedFactories();

    private VersionedFactories() { }

    public static MarkerFactoryProvider getInstance(){
        return instance;
    }

    /**
     * Unlike the factories in EventMarkerFactories, each call allocates a new Versioned32Marker,
     * so separate markers never share a version counter. The two-argument overload also arrives
     * here, through AbstractMarkerFactory, with maybeModified set to false.
     */
    protected static final MarkerFactory plain32Factory  = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned32Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * forSize returns this on non-64-bit runtimes for sizes 33 to 64.
     */
    protected static final MarkerFactory plain64Factory  = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned64Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Plain factory for sizes 65 to 96, with no wide counterpart.
     */
    protected static final MarkerFactory plain96Factory  = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned96Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Plain factory for sizes 97 to 128.
     */
    protected static final MarkerFactory plain128Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned128Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Plain factory for sizes 129 to 160.
     */
    protected static final MarkerFactory plain160Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned160Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Plain factory for sizes 161 to 192.
     */
    protected static final MarkerFactory plain192Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned192Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Plain factory for sizes 193 to 224.
     */
    protected static final MarkerFactory plain224Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned224Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Top of the plain ladder, for sizes 225 to 256; a larger size makes forSize throw instead.
     */
    protected static final MarkerFactory plain256Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Versioned256Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Wide factories step in 64-slot units and are the only ones forSize hands out when
     * RuntimeConstants.is64Bit is set. The plain factories step in 32-slot units.
     */
    protected static final MarkerFactory wide64Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Takes the same three arguments as the plain factories but builds a Wide64Marker over
            // LongMarker64.
            return new Wide64Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Wide factory for sizes 65 to 128.
     */
    protected static final MarkerFactory wide128Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Wide128Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Wide factory for sizes 129 to 192.
     */
    protected static final MarkerFactory wide192Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Wide192Marker(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Top of the wide ladder, for sizes 193 to 256.
     */
    protected static final MarkerFactory wide256Factory = new AbstractMarkerFactory() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Wide256Marker(maybeModified, originalContent, nowContent);
        }
    };

    // Picks the smallest marker type that fits the given size
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // The thresholds and their order match EventMarkerFactories.forSize. Any size therefore
        // maps to a holder there and a factory here of the same size and kind; for example, size
        // 100 on the plain path gives plain128Factory in both.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64) { return wide64Factory; }
            if (size <= 128) { return wide128Factory; }
            if (size <= 192) { return wide192Factory; }
            if (size <= 256)  { return wide256Factory; }
        } else {
            if (size <= 32) { return plain32Factory; }
            if (size <= 64) { return plain64Factory; }
            if (size <= 96) { return plain96Factory; }
            if (size <= 128) { return plain128Factory; }
            if (size <= 160) { return plain160Factory; }
            if (size <= 192) { return plain192Factory; }
            if (size <= 224) { return plain224Factory; }
            if (size <= 256)  { return plain256Factory; }
        }
        // Sizes above 256 on either path end here. The code string differs from the one
        // EventMarkerFactories throws, which tells the two sites apart.
        throw new IllegalArgumentException("[vBMVr001]");
    }

    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> propertyList) {
        // Delegates on size alone, so an empty list gets the smallest factory of the current path.
        return forSize(propertyList.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Keyed collections are sized the same way as forProperties.
        return forSize(properties.size());
    }

    /**
     * Concrete factories only implement the three-argument getInstance. This base class supplies
     * the two-argument form on top of it.
     */
    public abstract static class AbstractMarkerFactory<T> implements MarkerFactory<T> {
        @Override
        public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
            // Passes content as originalContent and false as maybeModified, so markers built this
            // way start with hasTriggeredByPropertyEvent false.
            return getInstance(false, content, nowContent);
        }
    }

    /**
     * Marker over MarkerFactories2.Marker32 that counts finished removeUntriggered calls and reports
     * the count through $version. The other Versioned and Wide classes below repeat this body over
     * their own SizedMarkers base.
     */
    public static class Versioned32Marker<T> extends
            MarkerFactories2.Marker32<T>
    {
        /**
         * Arguments go straight to the Marker32 constructor; the factory's maybeModified flag
         * arrives as hasTriggeredByPropertyEvent.
         */
        public Versioned32Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        /**
         * Starts at 0 as an int field default. In this class it changes only in removeUntriggered,
         * and after 2^31-1 increments it wraps to Integer.MIN_VALUE.
         */
        protected int version;

        @Override
        protected void removeUntriggered() {
            // The base call runs first, so the count rises only when it returns normally. If it
            // throws, version keeps its previous value.
            super.removeUntriggered();
            version += 1;
        }

        @Override
        public int $version() {
            // Gives the number of completed removeUntriggered calls on this marker, for example 2
            // after two such calls.
            return version;
        }

        @Override
        public boolean $supportVersion() {
            // Constant true, telling callers that $version holds a real count for this marker.
            return true;
        }
    }

    /**
     * Same version counting over MarkerFactories2.LongMarker64. It is built by wide64Factory, which is
     * picked only when RuntimeConstants.is64Bit is set.
     */
    public static class Wide64Marker<T> extends
            MarkerFactories2.LongMarker64<T>
    {
        public Wide64Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            // hasTriggeredByPropertyEvent is the factory's maybeModified flag, which is false when
            // built through the two-argument getInstance.
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            // Same order as in Versioned32Marker: base removal first, then the count.
            version += 1;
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
     * Same version counting over MarkerFactories2.Marker64, built by plain64Factory.
     */
    public static class Versioned64Marker<T> extends
            MarkerFactories2.Marker64<T>
    {
        public Versioned64Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        /**
         * The counter belongs to each instance, so two markers from separate plain64Factory calls
         * keep separate counts.
         */
        protected int version;

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.Marker96, built by plain96Factory.
     */
    public static class Versioned96Marker<T> extends
            MarkerFactories2.Marker96<T>
    {
        public Versioned96Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            // Incremented only after Marker96 finishes its own removal.
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.Marker128, built by plain128Factory.
     */
    public static class Versioned128Marker<T> extends
            MarkerFactories2.Marker128<T>
    {
        public Versioned128Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            // The base Marker128 removal must complete before the count moves.
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.LongMarker128, built by wide128Factory.
     */
    public static class Wide128Marker<T> extends
            MarkerFactories2.LongMarker128<T>
    {
        public Wide128Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            // Counts only removals that LongMarker128 completed without throwing.
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.Marker160, built by plain160Factory.
     */
    public static class Versioned160Marker<T> extends
            MarkerFactories2.Marker160<T>
    {
        public Versioned160Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        /**
         * Each Versioned160Marker starts its own count at 0.
         */
        protected int version;

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.LongMarker192, built by wide192Factory.
     */
    public static class Wide192Marker<T> extends
            MarkerFactories2.LongMarker192<T>
    {
        public Wide192Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            // The base call comes first here too, so a throwing removal leaves the count
            // unchanged.
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.Marker192, built by plain192Factory.
     */
    public static class Versioned192Marker<T> extends
            MarkerFactories2.Marker192<T>
    {
        public Versioned192Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        /**
         * Separate from the counter of any other marker, including other Versioned192Marker
         * objects.
         */
        protected int version;

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.Marker224, built by plain224Factory.
     */
    public static class Versioned224Marker<T> extends
            MarkerFactories2.Marker224<T>
    {
        public Versioned224Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            // Same ordering rule: Marker224 removal first, then the count.
            super.removeUntriggered();
            version += 1;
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
     * Same version counting over MarkerFactories2.LongMarker256, built by wide256Factory.
     */
    public static class Wide256Marker<T> extends
            MarkerFactories2.LongMarker256<T>
    {
        public Wide256Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            // version++ has the same effect as the += 1 used in the other marker classes.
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
     * Same version counting over MarkerFactories2.Marker256, built by plain256Factory.
     */
    public static class Versioned256Marker<T> extends
            MarkerFactories2.Marker256<T>
    {
        public Versioned256Marker(
                boolean hasTriggeredByPropertyEvent,
                ArrayInf<T> originalContent,
                ArrayInf<T> nowContent) {
            super(  hasTriggeredByPropertyEvent,
                    originalContent,
                    nowContent);
        }

        protected int version;

        @Override
        protected void removeUntriggered() {
            super.removeUntriggered();
            // Same increment as in Wide256Marker, applied after Marker256 removal returns.
            version++;
        }

        @Override
        public int $version() {
            return version;
        }

        @Override
        public boolean $supportVersion() {
            // Like the other marker classes, this always reports version support.
            return true;
        }
    }

}
