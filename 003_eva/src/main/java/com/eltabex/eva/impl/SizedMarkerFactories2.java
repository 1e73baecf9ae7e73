/*
 * Chooses a shared marker factory from a key count and hands out one fixed holder per size tier as
 * the marker. forSize is the only decision point. When RuntimeConstants.is64Bit is true it uses
 * four Wide tiers of 64 keys each, and otherwise eight tiers of 32, both ending at 256, beyond
 * which it throws. The two property-list methods reduce their list to its size and call forSize.
 * Holders, factories and the single provider returned by getInstance4 are all created during class
 * initialization, and each holder, built on BaseHolder, names a MarkerFactories2 constant as its
 * factory.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * Hands out shared marker factories chosen by the number of keys.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class SizedMarkerFactories2 implements MarkerFactoryProvider {

    /**
     * The one holder behind factory32, created at class load and returned for every request in the
     * 32-key tier.
     */
    private static final HolderSource<?> slot32 = new Slot32Holder<Object>();
    /**
     * Neither overload reads its arrays or flag; both return slot32, so every marker from this
     * factory is the same object.
     */
    private static final MarkerFactory factory32 = new MarkerFactory() {
        
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot32();
        }
        
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot32();
        }
        
    };
    /**
     * Used only on the is64Bit branch, for counts up to 64; its holder names FACTORY_LONG_64.
     */
    private static final HolderSource<?> slot64Wide = new Slot64WideHolder<Object>();
    /**
     * Returns slot64Wide from both overloads, ignoring all arguments.
     */
    private static final MarkerFactory factory64Wide = new MarkerFactory() {

        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot64Wide();
        }

        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot64Wide();
        }

    };

    /**
     * Used for 33 to 64 keys when is64Bit is false; names FACTORY_64.
     */
    private static final HolderSource<?> slot64 = new Slot64Holder<Object>();
    private static final MarkerFactory factory64 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot64();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot64();
        }
    };

    /**
     * Used for 65 to 96 keys when is64Bit is false: a count of 90 gives factory96, whose marker
     * reports FACTORY_96.
     */
    private static final HolderSource<?> slot96 = new Slot96Holder<Object>();
    private static final MarkerFactory factory96 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot96();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot96();
        }
    };

    /**
     * Used for 65 to 128 keys when is64Bit is true, so the same count of 90 gives factory128Wide
     * on that branch; names FACTORY_LONG_128.
     */
    private static final HolderSource<?> slot128Wide = new Slot128WideHolder<Object>();
    private static final MarkerFactory factory128Wide = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot128Wide();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot128Wide();
        }
    };
    /**
     * Used for 97 to 128 keys when is64Bit is false; names FACTORY_128.
     */
    private static final HolderSource<?> slot128 = new Slot128Holder<Object>();
    private static final MarkerFactory factory128 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot128();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot128();
        }
    };
    /**
     * Used for 129 to 160 keys when is64Bit is false; names FACTORY_160.
     */
    private static final HolderSource<?> slot160 = new Slot160Holder<Object>();
    private static final MarkerFactory factory160 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot160();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot160();
        }
    };
    /**
     * Used for 129 to 192 keys when is64Bit is true; names FACTORY_LONG_192.
     */
    private static final HolderSource<?> slot192Wide = new Slot192WideHolder<Object>();
    private static final MarkerFactory factory192Wide = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot192Wide();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot192Wide();
        }
    };

    /**
     * Used for 161 to 192 keys when is64Bit is false; names FACTORY_192.
     */
    private static final HolderSource<?> slot192 = new Slot192Holder<Object>();
    private static final MarkerFactory factory192 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot192();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot192();
        }
    };
    /**
     * Used for 193 to 224 keys when is64Bit is false; names FACTORY_224.
     */
    private static final HolderSource<?> slot224 = new Slot224Holder<Object>();
    private static final MarkerFactory factory224 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot224();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot224();
        }
    };
    /**
     * Top tier on the is64Bit branch, 193 to 256 keys; names FACTORY_LONG_256.
     */
    private static final HolderSource<?> slot256Wide = new Slot256WideHolder<Object>();
    private static final MarkerFactory factory256Wide = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot256Wide();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot256Wide();
        }
    };
    /**
     * Top tier when is64Bit is false, 225 to 256 keys; names FACTORY_256.
     */
    private static final HolderSource<?> slot256 = new Slot256Holder<Object>();
    private static final MarkerFactory factory256 = new MarkerFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public EventMarker<?> getInstance( ArrayInf content, ArrayInf nowContent ) {
            return getSlot256();
        }
        @Override
        public EventMarker<?> getInstance( boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent ) {
            return getSlot256();
        }
    };

    /**
     * Private, so only the static block can create the provider.
     */
    private SizedMarkerFactories2( ) {}

    /**
     * Assigned once in the static block; getInstance4 always returns this object.
     */
    private static final MarkerFactoryProvider instance;
    static {
        instance = new SizedMarkerFactories2();
    }
    
    public static MarkerFactoryProvider getInstance4() {
        return instance;
    }
 
    
    /**
     * Each branch tests ascending upper bounds, and the first one that holds wins. For example,
     * size 200 gives factory256Wide when is64Bit is true (200 > 192) and factory224 when it is
     * false. Any size at or below the first bound, including 0 or negatives, gets the smallest
     * tier. The cast is unchecked because the factory fields are raw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> MarkerFactory<T> forSize( int size ) {
        // Decides which of two disjoint factory sets is used: Wide factories only when true, the
        // others only when false.
        if ( RuntimeConstants.is64Bit ) {
            if ( size <= 64 ) {
                return (MarkerFactory<T>)factory64Wide;
            } else if ( size <= 128 ) {
                return (MarkerFactory<T>)factory128Wide;
            } else if ( size <= 192 ) {
                return (MarkerFactory<T>)factory192Wide;
            } else if ( size <= 256 ) {
                return (MarkerFactory<T>)factory256Wide;
            }
        } else {
            if ( size <= 32 ) {
                return (MarkerFactory<T>)factory32;
            } else if ( size <= 64 ) {
                return (MarkerFactory<T>)factory64;
            } else if ( size <= 96 ) {
                return (MarkerFactory<T>)factory96;
            } else if ( size <= 128 ) {
                return (MarkerFactory<T>)factory128;
            } else if ( size <= 160 ) {
                return (MarkerFactory<T>)factory160;
            } else if ( size <= 192 ) {
                return (MarkerFactory<T>)factory192;
            } else if ( size <= 224 ) {
                return (MarkerFactory<T>)factory224;
            } else if ( size <= 256 ) {
                return (MarkerFactory<T>)factory256;
            }
        }
        // Thrown only for sizes above 256, in either mode.
        throw new IllegalArgumentException("[mBMSx001]");
    }
    
    /**
     * Delegates on the list size alone; more than 256 properties makes forSize throw.
     */
    @Override
    public <T> MarkerFactory<T> forProperties( PropertyList<T, ? extends Property<?>> properties ) {
        return forSize(properties.size());
    }
    
    /**
     * The same size-only rule for keyed lists; the keys play no part in the choice.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties( WithKeyProperties<T, ? extends WithKeyProperty<?>> properties ) {
        return forSize( properties.size() );
    }

    /**
     * These accessors expose, as raw HolderSource, the exact objects the factories return as
     * markers.
     */
    public static HolderSource getSlot32() {
        return slot32;
    }

    public static HolderSource getSlot64Wide() {
        return slot64Wide;
    }

    public static HolderSource getSlot64() {
        return slot64;
    }

    public static HolderSource getSlot96() {
        return slot96;
    }

    public static HolderSource getSlot128Wide() {
        return slot128Wide;
    }

    public static HolderSource getSlot128() {
        return slot128;
    }

    public static HolderSource getSlot160() {
        return slot160;
    }

    public static HolderSource getSlot192Wide() {
        return slot192Wide;
    }

    public static HolderSource getSlot192() {
        return slot192;
    }

    public static HolderSource getSlot224() {
        return slot224;
    }

    public static HolderSource getSlot256Wide() {
        return slot256Wide;
    }

    public static HolderSource getSlot256() {
        return slot256;
    }

    /**
     * Holder for 225 to 256 keys when is64Bit is false. It gets the rest of its behaviour from
     * BaseHolder, which must be a HolderSource since slot256 stores it as one. Its override names
     * MarkerFactories2.FACTORY_256, not factory256 of this class.
     */
    public static final class Slot256Holder<T> extends BaseHolder<T> {

        /**
         * Protected still allows creation from the same package; this class creates one, in
         * slot256.
         */
        protected Slot256Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_256;
        }
    }

    /**
     * Holder for 193 to 256 keys when is64Bit is true; names FACTORY_LONG_256.
     */
    public static final class Slot256WideHolder<T> extends BaseHolder<T> {

        protected Slot256WideHolder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_LONG_256;
        }
    }

    /**
     * Holder for 193 to 224 keys when is64Bit is false; names FACTORY_224.
     */
    public static final class Slot224Holder<T> extends BaseHolder<T> {

        protected Slot224Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_224;
        }
    }

    /**
     * Holder for 161 to 192 keys when is64Bit is false; names FACTORY_192.
     */
    public static final class Slot192Holder<T> extends BaseHolder<T> {

        protected Slot192Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_192;
        }
    }

    /**
     * Holder for 129 to 192 keys when is64Bit is true; names FACTORY_LONG_192.
     */
    public static final class Slot192WideHolder<T> extends BaseHolder<T> {

        protected Slot192WideHolder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_LONG_192;
        }
    }

    /**
     * Holder for 129 to 160 keys when is64Bit is false; names FACTORY_160.
     */
    public static final class Slot160Holder<T> extends BaseHolder<T> {

        protected Slot160Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_160;
        }
    }

    /**
     * Holder for 97 to 128 keys when is64Bit is false; names FACTORY_128.
     */
    public static final class Slot128Holder<T> extends BaseHolder<T> {

        protected Slot128Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_128;
        }
    }

    /**
     * Holder for 65 to 128 keys when is64Bit is true; names FACTORY_LONG_128.
     */
    public static final class Slot128WideHolder<T> extends BaseHolder<T> {

        protected Slot128WideHolder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_LONG_128;
        }
    }

    /**
     * Holder for 65 to 96 keys when is64Bit is false; names FACTORY_96.
     */
    public static final class Slot96Holder<T> extends BaseHolder<T> {

        protected Slot96Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_96;
        }
    }

    /**
     * Holder for 33 to 64 keys when is64Bit is false; names FACTORY_64.
     */
    public static final class Slot64Holder<T> extends BaseHolder<T> {

        protected Slot64Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_64;
        }
    }

    /**
     * Smallest Wide tier, which also receives zero or negative counts when is64Bit is true; names
     * FACTORY_LONG_64.
     */
    public static final class Slot64WideHolder<T> extends BaseHolder<T> {

        protected Slot64WideHolder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_LONG_64;
        }
    }

    /**
     * Smallest tier when is64Bit is false, up to 32 keys including zero or negative counts; names
     * FACTORY_32.
     */
    public static final class Slot32Holder<T> extends BaseHolder<T> {

        protected Slot32Holder( ) {}

        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactories2.FACTORY_32;
        }
    }
    
}
