/*
 * Turns a slot count into one of a fixed set of shared MarkerFactory singletons, each of which
 * returns a single per-tier holder from both getInstance overloads. The provider is a singleton
 * obtained from getProvider. forSize, and forProperties and forKeyedProperties through a list's
 * size, checks inclusive bounds in ascending order and returns the first factory that covers the
 * size. With RuntimeConstants.is64Bit set only the alt tiers are candidates, otherwise only the
 * plain ones, and a size past 256 throws on either path. Each holder class declares
 * HolderSource<T> itself, and its $getFactory reads the matching field of
 * com.eltabex.eva.imp.MarkerFactories.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * Keeps all its factories and holders in static final fields, so every provider call shares them;
 * the instance itself carries no state.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class SizedMarkerFactories implements MarkerFactoryProvider
{
    /**
     * Set once in class initialization; factory32 returns this same object from every getInstance
     * call, so whatever a holder carries is common to all callers of the 32 tier.
     */
    private static final HolderSource<?>    holder32   = new Holder32<>();
    /**
     * Raw type, so one instance can be converted unchecked to MarkerFactory<T> for whatever T
     * forSize is called with.
     */
    private static final MarkerFactory   factory32   = new MarkerFactory() 
    {
        // The arrays and the maybeModified flag are never read; two calls with different contents
        // receive an identical holder.
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder32();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder32();
        }
    };
    /**
     * alt tiers are chosen only when RuntimeConstants.is64Bit is set, and they step in 64s (64, 128,
     * 192, 256) where the plain tiers step in 32s
     */
    private static final HolderSource<?>    altHolder64   = new AltHolder64<>();
    /**
     * With the flag set, every size up to 64 returns this factory; size 10 is an example, and
     * without the flag it goes to factory32 instead.
     */
    private static final MarkerFactory   altFactory64   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder64();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder64();
        }
    };
    /**
     * plain 64 tier, kept apart from altHolder64 above; the two are picked in different RuntimeConstants
     * modes and never for the same call
     */
    private static final HolderSource<?>    holder64   = new Holder64<>();
    private static final MarkerFactory   factory64   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder64();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder64();
        }
    };
    /**
     * Plain-only: the alt ladder has no 96 bound, so size 70 gets factory96 with the flag clear
     * and altFactory128 with it set.
     */
    private static final HolderSource<?>    holder96   = new Holder96<>();
    private static final MarkerFactory   factory96   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder96();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder96();
        }
    };
    private static final HolderSource<?>    altHolder128   = new AltHolder128<>();
    /**
     * Selected for sizes 65 to 128 while the flag is set.
     */
    private static final MarkerFactory   altFactory128   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder128();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder128();
        }
    };
    private static final HolderSource<?>    holder128   = new Holder128<>();
    private static final MarkerFactory   factory128   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder128();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder128();
        }
    };
    /**
     * Plain tier for 129 to 160, which the alt ladder folds into altFactory192.
     */
    private static final HolderSource<?>    holder160   = new Holder160<>();
    private static final MarkerFactory   factory160   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder160();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder160();
        }
    };
    private static final HolderSource<?>    altHolder192   = new AltHolder192<>();
    private static final MarkerFactory   altFactory192   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder192();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder192();
        }
    };
    private static final HolderSource<?>    holder192   = new Holder192<>();
    private static final MarkerFactory   factory192   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder192();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder192();
        }
    };
    /**
     * Plain tier for 193 to 224; with the flag set the same sizes reach altFactory256.
     */
    private static final HolderSource<?>    holder224   = new Holder224<>();
    private static final MarkerFactory   factory224   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder224();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder224();
        }
    };
    private static final HolderSource<?>    altHolder256   = new AltHolder256<>();
    private static final MarkerFactory   altFactory256   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder256();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.altHolder256();
        }
    };
    /**
     * Plain top tier for 225 to 256; beyond that forSize throws rather than choosing a larger
     * holder.
     */
    private static final HolderSource<?>    holder256   = new Holder256<>();
    private static final MarkerFactory   factory256   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder256();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return SizedMarkerFactories.holder256();
        }
    };
    /**
     * The only instance in the shown code, as the constructor is private; it is declared after all
     * holder and factory fields, so it is created after they are set.
     */
    private static final MarkerFactoryProvider   provider = new SizedMarkerFactories();
    
    private SizedMarkerFactories()
    { }
    
    /**
     * No lazy creation: the field is filled when the class initializes, and each call returns that
     * same object.
     */
    public static MarkerFactoryProvider getProvider()
    {
        return provider;
    }
    
    /**
     * Each bound is inclusive and the first match returns, so the chosen tier is the lowest bound
     * not below the size; nothing rejects zero or negative sizes, which fall into factory32, or
     * altFactory64 with the flag set.
     */
    @Override
    public <T> MarkerFactory<T> forSize(int size)
    {
        // picks the smallest factory whose capacity covers the requested size
        if (RuntimeConstants.is64Bit)
        {
            // Example with the flag set: size 200 fails 64, 128 and 192, passes 256 and returns
            // altFactory256.
            if (size <= 64)
            {
                return altFactory64;
            }
            if (size <= 128)
            {
                return altFactory128;
            }
            if (size <= 192)
            {
                return altFactory192;
            }
            if (size <= 256)
            {
                return altFactory256;
            }
        }
        else
        {
            // Example with the flag clear: size 100 fails 32, 64 and 96, and returns factory128.
            if (size <= 32)
            {
                return factory32;
            }
            if (size <= 64)
            {
                return factory64;
            }
            if (size <= 96)
            {
                return factory96;
            }
            if (size <= 128)
            {
                return factory128;
            }
            if (size <= 160)
            {
                return factory160;
            }
            if (size <= 192)
            {
                return factory192;
            }
            if (size <= 224)
            {
                return factory224;
            }
            if (size <= 256)
            {
                return factory256;
            }
        }
        // Only sizes above 256 fall through both ladders to here; the message is a fixed code
        // carrying no size.
        throw new IllegalArgumentException("[mBMDx001]");
    }
    
    /**
     * Depends only on how many properties the list holds: size 0 picks the smallest tier, and more
     * than 256 propagates the exception from forSize.
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties)
    {
        return forSize(properties.size());
    }
    
    /**
     * Keyed lists follow the same count-only rule; keys and property types are not consulted.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties)
    {
        return forSize(properties.size());
    }
    
    /**
     * Returns the raw HolderSource type, so callers get no type argument; the factories above
     * reach holders only through these accessors.
     */
    public static HolderSource holder32()
    {
        return holder32;
    }
    
    /**
     * Public like the others, so an alt holder can be fetched directly whatever the flag says;
     * only forSize ties the alt holders to the flag.
     */
    public static HolderSource altHolder64()
    {
        return altHolder64;
    }
    
    public static HolderSource holder64()
    {
        return holder64;
    }
    
    public static HolderSource holder96()
    {
        return holder96;
    }
    
    public static HolderSource altHolder128()
    {
        return altHolder128;
    }
    
    public static HolderSource holder128()
    {
        return holder128;
    }
    
    public static HolderSource holder160()
    {
        return holder160;
    }
    
    public static HolderSource altHolder192()
    {
        return altHolder192;
    }
    
    public static HolderSource holder192()
    {
        return holder192;
    }
    
    public static HolderSource holder224()
    {
        return holder224;
    }
    
    public static HolderSource altHolder256()
    {
        return altHolder256;
    }
    
    /**
     * No accessor exists past 256, consistent with forSize throwing there.
     */
    public static HolderSource holder256()
    {
        return holder256;
    }
    
    /**
     * $getFactory returns com.eltabex.eva.imp.MarkerFactories.factory32, not this class's factory32, so a
     * holder from this provider reports the other class's factory of the same tier; keep the tier
     * names matched when adding or removing a size
     */
    public static final class Holder32<T> extends BaseHolder<T> implements HolderSource<T>
    {
        /**
         * A protected constructor on a final class allows construction only from this package; the
         * static fields above create one per tier.
         */
        protected Holder32()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory32;
        }
    }
    
    /**
     * alt holders pair with the alt field of the same size in imp.MarkerFactories;
     * pointing one at a plain factory would mix the two RuntimeConstants modes
     */
    public static final class AltHolder64<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected AltHolder64()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.altFactory64;
        }
    }
    
    /**
     * The explicit implements HolderSource<T> is what lets each holder be stored in a
     * HolderSource<?> field, whatever BaseHolder declares.
     */
    public static final class Holder64<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder64()
        { }
        
        /**
         * Reads a static field on each call and uses no instance state, so every Holder64 reports
         * the same factory for any T.
         */
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory64;
        }
    }
    
    /**
     * With the flag set, forSize never leads to this class, as the alt ladder has no 96 tier.
     */
    public static final class Holder96<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder96()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory96;
        }
    }
    
    /**
     * Returned by this class's altFactory128, while its $getFactory reports the altFactory128 of
     * imp.MarkerFactories, so the factory that produced a holder and the one it reports lie in
     * different classes.
     */
    public static final class AltHolder128<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected AltHolder128()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
       {
            return com.eltabex.eva.imp.MarkerFactories.altFactory128;
        }
    }
    
    public static final class Holder128<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder128()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory128;
        }
    }
    
    /**
     * Plain-only tier, reached for sizes 129 to 160 with the flag clear.
     */
    public static final class Holder160<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder160()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory160;
        }
    }
    
    public static final class AltHolder192<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected AltHolder192()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.altFactory192;
        }
    }
    
    public static final class Holder192<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder192()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory192;
        }
    }
    
    /**
     * Plain-only; with the flag set, sizes 193 to 224 lead to AltHolder256 instead.
     */
    public static final class Holder224<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder224()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory224;
        }
    }
    
    /**
     * Top alt holder, handed out for sizes 193 to 256 while the flag is set.
     */
    public static final class AltHolder256<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected AltHolder256()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.altFactory256;
        }
    }
    
    /**
     * Top plain holder, handed out for sizes 225 to 256 while the flag is clear.
     */
    public static final class Holder256<T> extends BaseHolder<T> implements HolderSource<T>
    {
        protected Holder256()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory256;
        }
    }
    
}
