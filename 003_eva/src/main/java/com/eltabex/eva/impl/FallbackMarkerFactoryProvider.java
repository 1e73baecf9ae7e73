/*
 * Chooses among shared marker factories by size, using 64-wide tiers up to 256 when
 * RuntimeConstants.is64Bit is true and 32-wide tiers up to 256 otherwise. Each tier keeps one
 * static holder and an anonymous MarkerFactory whose two getInstance overloads return that holder
 * regardless of their arguments, fetched through a public static getter. The holders are
 * BaseHolder subclasses whose $getFactory points at the corresponding MarkerFactories2 field, the
 * fast variant for the Cg tiers. Property lists and keyed property collections are sized through
 * forSize, and any count above 256 raises IllegalArgumentException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FallbackMarkerFactoryProvider implements MarkerFactoryProvider {

    /**
     * Single 32 holder made during class initialization; storing it as HolderSource<?> relies on
     * BaseHolder supplying that type, since Bits32Holder declares no interface of its own.
     */
    private static final HolderSource<?> bits32Holder = new FallbackMarkerFactoryProvider.Bits32Holder();
    /**
     * Both overloads ignore every argument, so whatever content is passed, the marker returned is
     * bits32Holder itself.
     */
    private static final MarkerFactory bits32Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits32Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // The maybeModified flag and originalContent are discarded just like the two-argument
            // form's inputs.
            return FallbackMarkerFactoryProvider.getBits32Holder();
        }
    };
    /**
     * Tier for sizes at or below 64 when is64Bit is true, including 0 and negatives because
     * forSize has no lower bound.
     */
    private static final HolderSource<?> cgBits64Holder = new FallbackMarkerFactoryProvider.CgBits64Holder();
    private static final MarkerFactory cgBits64Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits64Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits64Holder();
        }
    };
    /**
     * Used only when is64Bit is false, for 33 through 64.
     */
    private static final HolderSource<?> bits64Holder = new FallbackMarkerFactoryProvider.Bits64Holder();
    private static final MarkerFactory bits64Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits64Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits64Holder();
        }
    };
    /**
     * Sizes 65 through 96, a step that exists only on the 32-wide ladder.
     */
    private static final HolderSource<?> bits96Holder = new FallbackMarkerFactoryProvider.Bits96Holder();
    private static final MarkerFactory bits96Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits96Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits96Holder();
        }
    };
    /**
     * Sizes 65 through 128 when is64Bit is true; for example, 65 and 128 both land here.
     */
    private static final HolderSource<?> cgBits128Holder = new FallbackMarkerFactoryProvider.CgBits128Holder();
    private static final MarkerFactory cgBits128Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits128Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits128Holder();
        }
    };
    /**
     * Sizes 97 through 128 when is64Bit is false.
     */
    private static final HolderSource<?> bits128Holder = new FallbackMarkerFactoryProvider.Bits128Holder();
    private static final MarkerFactory bits128Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits128Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits128Holder();
        }
    };
    /**
     * 129 through 160, 32-wide ladder only.
     */
    private static final HolderSource<?> bits160Holder = new FallbackMarkerFactoryProvider.Bits160Holder();
    private static final MarkerFactory bits160Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits160Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits160Holder();
        }
    };
    /**
     * 129 through 192 on the 64-wide ladder.
     */
    private static final HolderSource<?> cgBits192Holder = new FallbackMarkerFactoryProvider.CgBits192Holder();
    private static final MarkerFactory cgBits192Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits192Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits192Holder();
        }
    };
    /**
     * 161 through 192 when is64Bit is false.
     */
    private static final HolderSource<?> bits192Holder = new FallbackMarkerFactoryProvider.Bits192Holder();
    private static final MarkerFactory bits192Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits192Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits192Holder();
        }
    };
    /**
     * 193 through 224, with no 64-wide counterpart.
     */
    private static final HolderSource<?> bits224Holder = new FallbackMarkerFactoryProvider.Bits224Holder();
    private static final MarkerFactory bits224Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits224Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits224Holder();
        }
    };
    /**
     * Top 64-wide tier, 193 through 256.
     */
    private static final HolderSource<?> cgBits256Holder = new FallbackMarkerFactoryProvider.CgBits256Holder();
    private static final MarkerFactory cgBits256Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits256Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getCgBits256Holder();
        }
    };
    /**
     * Top 32-wide tier, 225 through 256.
     */
    private static final HolderSource<?> bits256Holder = new FallbackMarkerFactoryProvider.Bits256Holder();
    private static final MarkerFactory bits256Factory = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits256Holder();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return FallbackMarkerFactoryProvider.getBits256Holder();
        }
    };
    /**
     * Declared last, so every tier field above is assigned before the singleton is created.
     */
    private static final MarkerFactoryProvider instance = new FallbackMarkerFactoryProvider();

    /**
     * Private constructor; the static instance is the only one this class creates, and it carries
     * no per-instance state.
     */
    private FallbackMarkerFactoryProvider() {
    }

    /**
     * Always the same object.
     */
    public static MarkerFactoryProvider getInstance() {
        return instance;
    }

    // Picks the smallest factory whose capacity covers the given size.
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // Example: size 150 returns cgBits192Factory when is64Bit is true (it fails 64 and 128,
        // passes 192), and bits160Factory otherwise (it fails 32 through 128, passes 160).
        if (RuntimeConstants.is64Bit) {
            // Ascending thresholds with early return select the smallest fitting tier; putting a
            // larger bound first would hand out a larger tier than needed.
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
            // First test on the 32-wide ladder; anything at or below 32, including 0, ends here.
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

            // Last accepted bound on this path; 257 falls through to the throw.
            if (size <= 256) {
                return bits256Factory;
            }
        }

        // Only sizes over 256 reach this, on either path; the message is a fixed code without the
        // rejected size.
        throw new IllegalArgumentException("[vBMVx001]");
    }

    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> props) {
        // Only the number of properties matters, not what they are.
        return this.forSize(props.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> props) {
        // Keyed properties are sized the same way, through props.size().
        return this.forSize(props.size());
    }

    /**
     * Public, so code outside the factories can obtain the shared holder directly.
     */
    public static HolderSource getBits32Holder() {
        return bits32Holder;
    }

    /**
     * The Cg 64 holder, reached through cgBits64Factory when is64Bit is true.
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
     * Plain 256 holder, handed out as the marker by bits256Factory; through $getFactory it links
     * to MarkerFactories2.factory256.
     */
    public static final class Bits256Holder<T> extends BaseHolder<T> {
        /**
         * Protected on a final class, so creation is limited to this class and its package; this
         * class creates one, held in bits256Holder.
         */
        protected Bits256Holder() {
        }

        /**
         * Returns a shared MarkerFactories2 field, so T does not change which factory comes back.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory256;
        }
    }

    /**
     * Fast counterpart, used by the top tier of the 64-wide ladder.
     */
    public static final class CgBits256Holder<T> extends BaseHolder<T> {
        protected CgBits256Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory256;
        }
    }

    public static final class Bits224Holder<T> extends BaseHolder<T> {
        protected Bits224Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory224;
        }
    }

    public static final class Bits192Holder<T> extends BaseHolder<T> {
        protected Bits192Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory192;
        }
    }

    public static final class CgBits192Holder<T> extends BaseHolder<T> {
        protected CgBits192Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory192;
        }
    }

    public static final class Bits160Holder<T> extends BaseHolder<T> {
        protected Bits160Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory160;
        }
    }

    public static final class Bits128Holder<T> extends BaseHolder<T> {
        protected Bits128Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory128;
        }
    }

    /**
     * Cg 128 holder, resolving to fastFactory128 for sizes 65 through 128 when is64Bit is true.
     */
    public static final class CgBits128Holder<T> extends BaseHolder<T> {
        protected CgBits128Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory128;
        }
    }

    public static final class Bits96Holder<T> extends BaseHolder<T> {
        protected Bits96Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory96;
        }
    }

    public static final class Bits64Holder<T> extends BaseHolder<T> {
        protected Bits64Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory64;
        }
    }

    public static final class CgBits64Holder<T> extends BaseHolder<T> {
        protected CgBits64Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.fastFactory64;
        }
    }

    /**
     * Smallest holder, tied to MarkerFactories2.factory32 and reached only through bits32Factory.
     */
    public static final class Bits32Holder<T> extends BaseHolder<T> {
        protected Bits32Holder() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.factory32;
        }
    }
}
