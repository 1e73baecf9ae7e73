/*
 * Maps a required size to one of a fixed set of shared marker factories, using a coarse ladder of
 * 64-wide tiers when RuntimeConstants.is64Bit is true and 32-wide tiers otherwise. Each tier pairs
 * one static holder with one anonymous MarkerFactory. That factory's getInstance overloads ignore
 * their arguments and return that same holder through its static getter, so every marker a tier
 * produces is one shared object. Each holder's $getFactory names the matching factory in
 * MarkerFactories2, and the Cg holders name its fast variants. forProperties and
 * forKeyedProperties reduce to forSize on the collection's size, and sizes above 256 are rejected.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class BlockMarkerFactoryProvider implements MarkerFactoryProvider {

    /**
     * One holder per tier, created once during class initialization and returned unchanged on
     * every request for that tier; the 32 tier is reachable from forSize only when is64Bit is
     * false.
     */
    private static final HolderSource<?> bits32Holder = new BlockMarkerFactoryProvider.Bits32Holder();
    /**
     * Raw MarkerFactory, so this one instance can be returned as MarkerFactory<T> for any T by
     * unchecked conversion; both overloads discard content, nowContent and maybeModified and
     * return the shared 32 holder.
     */
    private static final MarkerFactory bits32Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            // Fetched through the static getter on each call rather than captured when the factory
            // object is built.
            return BlockMarkerFactoryProvider.getBits32Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // The modification flag and original content make no difference: this overload returns
            // the same marker as the two-argument form.
            return BlockMarkerFactoryProvider.getBits32Holder();
        }
    };
    /**
     * Used only when is64Bit is true, for sizes up to 64, in place of bits64Holder.
     */
    private static final HolderSource<?> cgBits64Holder = new BlockMarkerFactoryProvider.CgBits64Holder();
    /**
     * Returned by forSize for any size up to 64 when is64Bit is true, including zero and negative
     * sizes, since no lower bound is checked.
     */
    private static final MarkerFactory cgBits64Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits64Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits64Holder();
        }
    };
    /**
     * Plain 64 tier, chosen only when is64Bit is false, for sizes 33 through 64.
     */
    private static final HolderSource<?> bits64Holder = new BlockMarkerFactoryProvider.Bits64Holder();
    /**
     * Example: size 40 with is64Bit false fails the 32 test and passes the 64 test, so this
     * factory is returned and every marker it gives is bits64Holder.
     */
    private static final MarkerFactory bits64Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits64Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits64Holder();
        }
    };
    /**
     * Exists only on the 32-wide ladder; sizes 65 through 96 land here, while the 64-wide ladder
     * jumps from 64 straight to 128.
     */
    private static final HolderSource<?> bits96Holder = new BlockMarkerFactoryProvider.Bits96Holder();
    private static final MarkerFactory bits96Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits96Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits96Holder();
        }
    };
    /**
     * Cg tier for sizes 65 through 128 when is64Bit is true; its holder resolves to
     * MarkerFactories2.fastFactory128.
     */
    private static final HolderSource<?> cgBits128Holder = new BlockMarkerFactoryProvider.CgBits128Holder();
    private static final MarkerFactory cgBits128Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits128Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits128Holder();
        }
    };
    /**
     * Counterpart for sizes 97 through 128 when is64Bit is false; its holder resolves to
     * MarkerFactories2.factory128.
     */
    private static final HolderSource<?> bits128Holder = new BlockMarkerFactoryProvider.Bits128Holder();
    private static final MarkerFactory bits128Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits128Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits128Holder();
        }
    };
    /**
     * Covers 129 through 160, on the 32-wide ladder only.
     */
    private static final HolderSource<?> bits160Holder = new BlockMarkerFactoryProvider.Bits160Holder();
    private static final MarkerFactory bits160Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits160Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits160Holder();
        }
    };
    /**
     * 64-wide tier for 129 through 192, so a size of 130 gets the same factory as a size of 192.
     */
    private static final HolderSource<?> cgBits192Holder = new BlockMarkerFactoryProvider.CgBits192Holder();
    private static final MarkerFactory cgBits192Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits192Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits192Holder();
        }
    };
    /**
     * 32-wide tier for 161 through 192.
     */
    private static final HolderSource<?> bits192Holder = new BlockMarkerFactoryProvider.Bits192Holder();
    private static final MarkerFactory bits192Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits192Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits192Holder();
        }
    };
    /**
     * Covers 193 through 224 and has no 64-wide equivalent.
     */
    private static final HolderSource<?> bits224Holder = new BlockMarkerFactoryProvider.Bits224Holder();
    private static final MarkerFactory bits224Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits224Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits224Holder();
        }
    };
    /**
     * Largest 64-wide tier, for 193 through 256; anything larger on that path falls through to the
     * exception.
     */
    private static final HolderSource<?> cgBits256Holder = new BlockMarkerFactoryProvider.CgBits256Holder();
    private static final MarkerFactory cgBits256Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits256Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getCgBits256Holder();
        }
    };
    /**
     * Largest tier on the 32-wide ladder, for 225 through 256.
     */
    private static final HolderSource<?> bits256Holder = new BlockMarkerFactoryProvider.Bits256Holder();
    private static final MarkerFactory bits256Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits256Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return BlockMarkerFactoryProvider.getBits256Holder();
        }
    };
    /**
     * Declared after every holder and factory field, so textual initialization order has assigned
     * all tier fields before the singleton exists.
     */
    private static final MarkerFactoryProvider instance = new BlockMarkerFactoryProvider();

    /**
     * Private, so getInstance's object is the only instance this class makes; it holds no instance
     * state and every tier field is static.
     */
    private BlockMarkerFactoryProvider() {
    }

    /**
     * Returns the same provider on every call.
     */
    public static MarkerFactoryProvider getInstance() {
        return instance;
    }

    // Picks the smallest factory whose capacity covers the given size.
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // The flag selects one of two independent ladders, 64, 128, 192, 256 here and steps of 32
        // from 32 to 256 below. The same size can therefore map to different capacities: 70 gives
        // the 128 Cg factory here and the 96 factory below.
        if (RuntimeConstants.is64Bit) {
            // Tests run in ascending order and return on the first match, which is what makes the
            // chosen tier the smallest one that fits.
            if (size <= 64) {
                return cgBits64Factory;
            }

            if (size <= 128) {
                return cgBits128Factory;
            }

            if (size <= 192) {
                return cgBits192Factory;
            }

            if (size <= 256) {
                return cgBits256Factory;
            }
        } else {
            // Size 20 with is64Bit false stops here, and so do 0 and negative sizes, since nothing
            // checks the lower end.
            if (size <= 32) {
                return bits32Factory;
            }

            if (size <= 64) {
                return bits64Factory;
            }

            if (size <= 96) {
                return bits96Factory;
            }

            if (size <= 128) {
                return bits128Factory;
            }

            if (size <= 160) {
                return bits160Factory;
            }

            if (size <= 192) {
                return bits192Factory;
            }

            if (size <= 224) {
                return bits224Factory;
            }

            if (size <= 256) {
                return bits256Factory;
            }
        }

        // Reached on either path only when size exceeds 256; callers get an unchecked
        // IllegalArgumentException carrying a fixed code string, not the size.
        throw new IllegalArgumentException("[vBMVx001]");
    }

    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> props) {
        // Capacity comes purely from the list's size, so two lists of equal length get the same
        // factory whatever their property types; more than 256 properties throws from forSize.
        return this.forSize(props.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> props) {
        // Keyed properties follow the same sizing rule: only props.size() counts.
        return this.forSize(props.size());
    }

    /**
     * Public and static, so code outside this class can reach the shared 32 holder directly as
     * well as through bits32Factory.
     */
    public static HolderSource getBits32Holder() {
        return bits32Holder;
    }

    /**
     * Handed out through cgBits64Factory only when forSize took the is64Bit branch.
     */
    public static HolderSource getCgBits64Holder() {
        return cgBits64Holder;
    }

    public static HolderSource getBits64Holder() {
        return bits64Holder;
    }

    public static HolderSource getBits96Holder() {
        return bits96Holder;
    }

    public static HolderSource getCgBits128Holder() {
        return cgBits128Holder;
    }

    public static HolderSource getBits128Holder() {
        return bits128Holder;
    }

    public static HolderSource getBits160Holder() {
        return bits160Holder;
    }

    public static HolderSource getCgBits192Holder() {
        return cgBits192Holder;
    }

    public static HolderSource getBits192Holder() {
        return bits192Holder;
    }

    public static HolderSource getBits224Holder() {
        return bits224Holder;
    }

    public static HolderSource getCgBits256Holder() {
        return cgBits256Holder;
    }

    public static HolderSource getBits256Holder() {
        return bits256Holder;
    }

    /**
     * Holder for the plain 256 tier; it is both the marker handed out by bits256Factory and,
     * through $getFactory, the link to MarkerFactories2.factory256.
     */
    public static final class Bits256Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        /**
         * Protected on a final nested class, so creation is limited to this class and its package;
         * this class creates one, stored in bits256Holder.
         */
        protected Bits256Holder() {
        }

        /**
         * Returns a static field of MarkerFactories2, so every Bits256Holder reports the same
         * factory whatever its T.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory256;
        }
    }

    /**
     * Holder for the top 64-wide tier; it returns fastFactory256 instead of factory256.
     */
    public static final class CgBits256Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgBits256Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory256;
        }
    }

    /**
     * Only the 32-wide ladder uses this holder, via bits224Factory.
     */
    public static final class Bits224Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits224Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory224;
        }
    }

    public static final class Bits192Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits192Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory192;
        }
    }

    /**
     * The 192 Cg holder pairs with fastFactory192, just as the 64, 128 and 256 Cg holders pair
     * with their fast factories.
     */
    public static final class CgBits192Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgBits192Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory192;
        }
    }

    /**
     * Reached only through bits160Factory, for sizes 129 through 160 with is64Bit false.
     */
    public static final class Bits160Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits160Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory160;
        }
    }

    public static final class Bits128Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits128Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory128;
        }
    }

    public static final class CgBits128Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgBits128Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory128;
        }
    }

    /**
     * Reached only through bits96Factory; no 64-wide tier maps to factory96.
     */
    public static final class Bits96Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits96Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory96;
        }
    }

    public static final class Bits64Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits64Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory64;
        }
    }

    public static final class CgBits64Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected CgBits64Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory64;
        }
    }

    /**
     * Smallest holder, pointing at MarkerFactories2.factory32; reached through bits32Factory only
     * when is64Bit is false.
     */
    public static final class Bits32Holder<T> extends BaseHolder<T> implements HolderSource<T> {
        protected Bits32Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory32;
        }
    }
}
