/*
 * Maps a requested store size to one of twelve shared marker factories: four buckets on a 64-bit
 * runtime and eight on a 32-bit one. Each factory ignores its arguments and returns one static
 * HolderSource template. That template's $getFactory() names the MarkerFactoryRegistry factory of
 * the same capacity, so the chain forSize, then getInstance, then $getFactory() leads to the
 * registry factory for the caller's bucket. All state is static and fixed once the class is
 * initialized, and getDefault() hands out the single instance. Sizes above 256 are rejected with
 * an IllegalArgumentException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * One shared {@link MarkerFactory} per (architecture, store-capacity) bucket. Each factory always
 * hands out the same template marker, whose {@code $getFactory()} returns the matching
 * {@link MarkerFactoryRegistry} factory.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactoryRegistry2 implements MarkerFactoryProvider {

    // One (HolderSource, MarkerFactory) pair per store capacity.
    private static final HolderSource<?> templateF = new FactoryTemplateF<>();
    /**
     * Serves the 32-bit bucket for sizes up to 32. Neither overload reads content, nowContent or
     * maybeModified, so every call returns the identical templateF object and nothing the caller
     * passes is kept.
     */
    private static final MarkerFactory factoryF = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            // The getter runs at call time rather than during field setup, so the order in which
            // the static fields are declared does not affect which template is returned.
            return getTemplateF();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // The three-argument overload must match the two-argument one, because callers may use
            // either and must land on the same template.
            return getTemplateF();
        }

    };

    private static final HolderSource<?> templateL = new FactoryTemplateL<>();
    /**
     * Serves the 64-bit bucket for sizes up to 64, which is the first branch forSize tests when
     * RuntimeConstants.is64Bit is true.
     */
    private static final MarkerFactory factoryL = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateL();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateL();
        }

    };

    private static final HolderSource<?> templateG = new FactoryTemplateG<>();
    /**
     * Serves the 32-bit bucket for sizes 33 to 64. For example, a size of 40 fails the 32 test and
     * passes the 64 test.
     */
    private static final MarkerFactory factoryG = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateG();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateG();
        }

    };

    private static final HolderSource<?> templateH = new FactoryTemplateH<>();
    /**
     * Serves the 32-bit bucket for sizes 65 to 96.
     */
    private static final MarkerFactory factoryH = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateH();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateH();
        }

    };

    private static final HolderSource<?> templateI = new FactoryTemplateI<>();
    /**
     * Serves the 64-bit bucket for sizes 65 to 128.
     */
    private static final MarkerFactory factoryI = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateI();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateI();
        }

    };

    private static final HolderSource<?> templateA = new FactoryTemplateA<>();
    /**
     * Serves the 32-bit bucket for sizes 97 to 128.
     */
    private static final MarkerFactory factoryA = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateA();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateA();
        }

    };

    private static final HolderSource<?> templateB = new FactoryTemplateB<>();
    /**
     * Serves the 32-bit bucket for sizes 129 to 160. For example, a size of 150 passes only from
     * the 160 test on.
     */
    private static final MarkerFactory factoryB = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateB();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateB();
        }

    };

    private static final HolderSource<?> templateJ = new FactoryTemplateJ<>();
    /**
     * Serves the 64-bit bucket for sizes 129 to 192.
     */
    private static final MarkerFactory factoryJ = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateJ();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateJ();
        }

    };

    private static final HolderSource<?> templateC = new FactoryTemplateC<>();
    /**
     * Serves the 32-bit bucket for sizes 161 to 192.
     */
    private static final MarkerFactory factoryC = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateC();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateC();
        }

    };

    private static final HolderSource<?> templateD = new FactoryTemplateD<>();
    /**
     * Serves the 32-bit bucket for sizes 193 to 224.
     */
    private static final MarkerFactory factoryD = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateD();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateD();
        }

    };

    private static final HolderSource<?> templateK = new FactoryTemplateK<>();
    /**
     * Serves the last 64-bit bucket, for sizes 193 to 256. Anything larger on a 64-bit runtime
     * falls through to the exception.
     */
    private static final MarkerFactory factoryK = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateK();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateK();
        }

    };

    private static final HolderSource<?> templateE = new FactoryTemplateE<>();
    /**
     * Serves the last 32-bit bucket, for sizes 225 to 256.
     */
    private static final MarkerFactory factoryE = new MarkerFactory() {

        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
            return getTemplateE();
        }

        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return getTemplateE();
        }

    };

    /**
     * Declared after every template and factory, so all of them already exist when the singleton
     * is built. The empty constructor touches none of them anyway.
     */
    private static final MarkerFactoryProvider instance = new MarkerFactoryRegistry2();

    /**
     * Get the {@link MarkerFactoryProvider} instance.
     *
     */
    public static MarkerFactoryProvider getDefault() {
        return instance;
    }

    /**
     * Private, so getDefault() is the only way to obtain a provider from this class.
     */
    private MarkerFactoryRegistry2() {
    }

    /**
     * There is no lower bound, so a size of 0 or a negative size passes the first test and gets
     * the smallest bucket (factoryL or factoryF). Both runtimes top out at 256, and the cast to
     * MarkerFactory<T> is unchecked because the factories are raw.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // Bounds are tested in ascending order and the first one that fits wins, so the suffix
        // letters do not follow capacity order. On a 64-bit runtime the buckets grow by 64. A size
        // of 70 misses 64, fits 128 and yields factoryI, whose template reports
        // MarkerFactoryRegistry.long128Factory.
        if (RuntimeConstants.is64Bit) {
            if (size <= 32 * 2) {
                return (MarkerFactory<T>) factoryL;
            }
            if (size <= 32 * 4) {
                return (MarkerFactory<T>) factoryI;
            }
            if (size <= 32 * 6) {
                return (MarkerFactory<T>) factoryJ;
            }
            if (size <= 32 * 8) {
                return (MarkerFactory<T>) factoryK;
            }
        }
        else {
            // On a 32-bit runtime the buckets grow by 32, up to eight of them. A size of 100
            // misses 32, 64 and 96, fits 128 and yields factoryA, whose template reports
            // MarkerFactoryRegistry.int128Factory.
            if (size <= 16 * 2) {
                return (MarkerFactory<T>) factoryF;
            }
            if (size <= 16 * 4) {
                return (MarkerFactory<T>) factoryG;
            }
            if (size <= 16 * 6) {
                return (MarkerFactory<T>) factoryH;
            }
            if (size <= 16 * 8) {
                return (MarkerFactory<T>) factoryA;
            }
            if (size <= 16 * 10) {
                return (MarkerFactory<T>) factoryB;
            }
            if (size <= 16 * 12) {
                return (MarkerFactory<T>) factoryC;
            }
            if (size <= 16 * 14) {
                return (MarkerFactory<T>) factoryD;
            }
            if (size <= 16 * 16) {
                return (MarkerFactory<T>) factoryE;
            }
        }
        // Reached only when size exceeds 256 on either runtime. For example, 257 fails all four
        // 64-bit tests, or all eight 32-bit tests, and lands here.
        throw new IllegalArgumentException("[vBMVx001]");
    }

    /**
     * Get $marker 's block factory by {@link PropertyList}.
     *
     * @param <T> the {@link PropertyList}'s class
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
        // Only the element count matters. The properties themselves play no part in choosing the
        // factory, so two lists of equal size share a factory.
        return forSize(properties.size());
    }

    /**
     * Get $marker 's block factory by {@link WithKeyProperties}.
     *
     * @param <T> the {@link WithKeyProperties}'s class
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Keyed properties use the same size-only rule as forProperties, so a keyed list of 10 and
        // a plain list of 10 get the same factory.
        return forSize(properties.size());
    }

    /**
     * Returns a raw HolderSource, which is what lets the anonymous factories return it as an
     * EventMarker without a generic cast.
     */
    public static HolderSource getTemplateF() {
        return templateF;
    }

    public static HolderSource getTemplateL() {
        return templateL;
    }

    public static HolderSource getTemplateG() {
        return templateG;
    }

    public static HolderSource getTemplateH() {
        return templateH;
    }

    public static HolderSource getTemplateI() {
        return templateI;
    }

    public static HolderSource getTemplateA() {
        return templateA;
    }

    public static HolderSource getTemplateB() {
        return templateB;
    }

    public static HolderSource getTemplateJ() {
        return templateJ;
    }

    public static HolderSource getTemplateC() {
        return templateC;
    }

    public static HolderSource getTemplateD() {
        return templateD;
    }

    public static HolderSource getTemplateK() {
        return templateK;
    }

    public static HolderSource getTemplateE() {
        return templateE;
    }

    // Per-capacity template holders; each $getFactory() returns the matching MarkerFactoryRegistry factory.

    public static final class FactoryTemplateF<T> extends BaseHolder<T> {

        /**
         * The class is final, so this protected constructor can only be called from this package
         * or from the enclosing class, which creates exactly one instance in templateF.
         */
        protected FactoryTemplateF() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The registry field is read each time this method runs, not when the template is
            // built, so constructing the template does not depend on MarkerFactoryRegistry's
            // fields being set.
            return MarkerFactoryRegistry.int32Factory;
        }

    }

    /**
     * Template behind factoryL. It resolves to the 64-bit factory for sizes up to 64.
     */
    public static final class FactoryTemplateL<T> extends BaseHolder<T> {

        protected FactoryTemplateL() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long64Factory;
        }

    }

    /**
     * Template behind factoryG. It resolves to the 32-bit factory for sizes 33 to 64.
     */
    public static final class FactoryTemplateG<T> extends BaseHolder<T> {

        protected FactoryTemplateG() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int64Factory;
        }

    }

    /**
     * Template behind factoryH. It resolves to the 32-bit factory for sizes 65 to 96.
     */
    public static final class FactoryTemplateH<T> extends BaseHolder<T> {

        protected FactoryTemplateH() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int96Factory;
        }

    }

    /**
     * Template behind factoryI. It resolves to the 64-bit factory for sizes 65 to 128.
     */
    public static final class FactoryTemplateI<T> extends BaseHolder<T> {

        protected FactoryTemplateI() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long128Factory;
        }

    }

    /**
     * Template behind factoryA. It resolves to the 32-bit factory for sizes 97 to 128.
     */
    public static final class FactoryTemplateA<T> extends BaseHolder<T> {

        protected FactoryTemplateA() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int128Factory;
        }

    }

    /**
     * Template behind factoryB. It resolves to the 32-bit factory for sizes 129 to 160.
     */
    public static final class FactoryTemplateB<T> extends BaseHolder<T> {

        protected FactoryTemplateB() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int160Factory;
        }

    }

    /**
     * Template behind factoryJ. It resolves to the 64-bit factory for sizes 129 to 192.
     */
    public static final class FactoryTemplateJ<T> extends BaseHolder<T> {

        protected FactoryTemplateJ() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long192Factory;
        }

    }

    /**
     * Template behind factoryC. It resolves to the 32-bit factory for sizes 161 to 192.
     */
    public static final class FactoryTemplateC<T> extends BaseHolder<T> {

        protected FactoryTemplateC() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int192Factory;
        }

    }

    /**
     * Template behind factoryD. It resolves to the 32-bit factory for sizes 193 to 224.
     */
    public static final class FactoryTemplateD<T> extends BaseHolder<T> {

        protected FactoryTemplateD() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int224Factory;
        }

    }

    /**
     * Template behind factoryK. It resolves to the 64-bit factory for sizes 193 to 256.
     */
    public static final class FactoryTemplateK<T> extends BaseHolder<T> {

        protected FactoryTemplateK() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long256Factory;
        }

    }

    /**
     * Template behind factoryE. It resolves to the 32-bit factory for sizes 225 to 256, the
     * largest capacity this class serves.
     */
    public static final class FactoryTemplateE<T> extends BaseHolder<T> {

        protected FactoryTemplateE() {
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int256Factory;
        }

    }

}
