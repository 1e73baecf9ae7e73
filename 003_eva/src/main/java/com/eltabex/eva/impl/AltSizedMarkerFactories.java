/*
 * Maps a requested slot count to one of a fixed set of MarkerFactory singletons, each of which
 * hands out one shared holder for its size tier. A caller takes the single provider from
 * getProvider and calls forSize, either directly or through forProperties and forKeyedProperties,
 * which pass a list's size. forSize walks an ascending ladder of inclusive bounds and returns the
 * first factory whose bound covers the size. RuntimeConstants.is64Bit decides which ladder is
 * walked: four alt tiers in steps of 64, or eight plain tiers in steps of 32. Every getInstance
 * call ignores its arguments and returns its tier's static holder, and each holder's $getFactory
 * reads the same-named field of com.eltabex.eva.imp.MarkerFactories.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * same tier layout and selection as SizedMarkerFactories; the difference in the shown code is that
 * the holders here extend BaseHolder rather than BaseHolder with an explicit
 * HolderSource
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class AltSizedMarkerFactories implements MarkerFactoryProvider
{
    /**
     * Built once during class initialization and returned by every getInstance call on factory32,
     * so any state a holder carries is shared by all callers of that tier.
     */
    private static final HolderSource<?>    holder32   = new Holder32<>();
    /**
     * Declared as a raw MarkerFactory so that forSize can return this one instance as
     * MarkerFactory<T> for any T, through an unchecked conversion.
     */
    private static final MarkerFactory   factory32   = new MarkerFactory() 
    {
        // Neither overload looks at content, nowContent, maybeModified or originalContent; the
        // result depends only on the tier, so two calls with different arrays get the same object.
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            // Goes through the static accessor on each call instead of keeping the object; the
            // accessor returns the final holder32 field, so this yields the holder built above.
            return AltSizedMarkerFactories.holder32();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder32();
        }
    };
    /**
     * alt tiers apply only when RuntimeConstants.is64Bit is set, and their bounds go up in steps of
     * 64
     */
    private static final HolderSource<?>    altHolder64   = new AltHolder64<>();
    /**
     * Chosen by forSize only while the flag is set, for sizes up to 64; size 40, for instance,
     * gets this factory with the flag set and factory64 without it.
     */
    private static final MarkerFactory   altFactory64   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder64();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder64();
        }
    };
    /**
     * A distinct object from altHolder64, so the holder handed out for a small size differs with
     * the flag even though both tiers end at 64.
     */
    private static final HolderSource<?>    holder64   = new Holder64<>();
    private static final MarkerFactory   factory64   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder64();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder64();
        }
    };
    /**
     * Reachable only with the flag clear: the alt ladder goes from 64 straight to 128, so size 80
     * lands on altFactory128 there and on factory96 here.
     */
    private static final HolderSource<?>    holder96   = new Holder96<>();
    private static final MarkerFactory   factory96   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder96();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder96();
        }
    };
    private static final HolderSource<?>    altHolder128   = new AltHolder128<>();
    private static final MarkerFactory   altFactory128   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder128();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder128();
        }
    };
    private static final HolderSource<?>    holder128   = new Holder128<>();
    /**
     * On the plain ladder this covers only 97 to 128; smaller sizes stop at an earlier test in
     * forSize.
     */
    private static final MarkerFactory   factory128   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder128();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder128();
        }
    };
    /**
     * Plain-only tier for 129 to 160; the alt ladder sends those sizes to altFactory192.
     */
    private static final HolderSource<?>    holder160   = new Holder160<>();
    private static final MarkerFactory   factory160   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder160();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder160();
        }
    };
    private static final HolderSource<?>    altHolder192   = new AltHolder192<>();
    private static final MarkerFactory   altFactory192   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder192();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder192();
        }
    };
    private static final HolderSource<?>    holder192   = new Holder192<>();
    private static final MarkerFactory   factory192   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder192();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder192();
        }
    };
    /**
     * Plain tier for 193 to 224; with the flag set those sizes go to altFactory256 instead.
     */
    private static final HolderSource<?>    holder224   = new Holder224<>();
    private static final MarkerFactory   factory224   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder224();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder224();
        }
    };
    private static final HolderSource<?>    altHolder256   = new AltHolder256<>();
    /**
     * Highest alt tier; sizes 193 to 256 with the flag set end here, and anything larger makes
     * forSize throw.
     */
    private static final MarkerFactory   altFactory256   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder256();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.altHolder256();
        }
    };
    private static final HolderSource<?>    holder256   = new Holder256<>();
    private static final MarkerFactory   factory256   = new MarkerFactory() 
    {
        @Override
        public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder256();
        }
        
        @Override
        public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return AltSizedMarkerFactories.holder256();
        }
    };
    /**
     * The only instance the shown code creates, since the constructor is private; as the last
     * static field, it is set after every holder and factory above.
     */
    private static final MarkerFactoryProvider   provider = new AltSizedMarkerFactories();
    
    private AltSizedMarkerFactories()
    { }
    
    /**
     * Hands back the same provider on every call; there is no lazy creation because the field is
     * filled during class initialization.
     */
    public static MarkerFactoryProvider getProvider()
    {
        return provider;
    }
    
    /**
     * Bounds are inclusive and there is no lower check, so a size of 0 or a negative size takes
     * the first tier of the active ladder, factory32 or altFactory64; each test returns at once,
     * so the first bound at or above the size wins.
     */
    @Override
    public <T> MarkerFactory<T> forSize(int size)
    {
        // picks the smallest factory whose capacity covers the requested size
        if (RuntimeConstants.is64Bit)
        {
            // Alt ladder of 64, 128, 192, 256; size 130 fails the first two tests and returns
            // altFactory192.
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
            // Plain ladder in steps of 32; size 32 stays on factory32, while 33 fails that test
            // and returns factory64.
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
        // Reached only when size is above 256 on either ladder, such as 257; the message is a
        // fixed code and does not include the size.
        throw new IllegalArgumentException("[mBMDx001]");
    }
    
    /**
     * Chooses by element count alone: an empty list has size 0 and gets the smallest tier, and a
     * list of more than 256 makes forSize throw.
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties)
    {
        return forSize(properties.size());
    }
    
    /**
     * Same rule for keyed lists; neither the keys nor the property types play any part in the
     * choice.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties)
    {
        return forSize(properties.size());
    }
    
    /**
     * These accessors return the raw HolderSource type, so a caller gets no type argument and any
     * use as a specific HolderSource<T> is unchecked; the anonymous factories above call them on
     * every getInstance.
     */
    public static HolderSource holder32()
    {
        return holder32;
    }
    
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
     * Last accessor; no holder exists above 256, matching the throw at the end of forSize.
     */
    public static HolderSource holder256()
    {
        return holder256;
    }
    
    /**
     * the HolderSource<?> field type that stores these holders requires BaseHolder to be a
     * HolderSource; $getFactory returns com.eltabex.eva.imp.MarkerFactories.factory32, not
     * AltSizedMarkerFactories.factory32
     */
    public static final class Holder32<T> extends BaseHolder<T>
    {
        /**
         * Protected on a final class, so only code in this package can construct one; this class
         * builds a single instance per tier in its static fields.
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
     * pairs with com.eltabex.eva.imp.MarkerFactories.altFactory64, the alt field of the same size; keep
     * alt holders on alt factories so the two RuntimeConstants modes stay separate
     */
    public static final class AltHolder64<T> extends BaseHolder<T>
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
     * $getFactory keeps no instance state: it reads a static field on each call, so every holder
     * of this class reports the same factory for any T.
     */
    public static final class Holder64<T> extends BaseHolder<T>
    {
        protected Holder64()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory64;
        }
    }
    
    /**
     * No alt holder of size 96 exists, so with the flag set nothing in forSize leads to this
     * class.
     */
    public static final class Holder96<T> extends BaseHolder<T>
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
     * Reports altFactory128 of imp.MarkerFactories, while the factory that hands it out here is
     * this class's altFactory128, picked for sizes 65 to 128 with the flag set.
     */
    public static final class AltHolder128<T> extends BaseHolder<T>
    {
        protected AltHolder128()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
       {
            return com.eltabex.eva.imp.MarkerFactories.altFactory128;
        }
    }
    
    public static final class Holder128<T> extends BaseHolder<T>
    {
        protected Holder128()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory128;
        }
    }
    
    public static final class Holder160<T> extends BaseHolder<T>
    {
        protected Holder160()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.factory160;
        }
    }
    
    public static final class AltHolder192<T> extends BaseHolder<T>
    {
        protected AltHolder192()
        { }
        
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return com.eltabex.eva.imp.MarkerFactories.altFactory192;
        }
    }
    
    public static final class Holder192<T> extends BaseHolder<T>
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
     * Plain-only tier; with the flag set, sizes 193 to 224 reach AltHolder256 instead.
     */
    public static final class Holder224<T> extends BaseHolder<T>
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
     * Top alt holder, reached for sizes 193 to 256 with the flag set.
     */
    public static final class AltHolder256<T> extends BaseHolder<T>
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
     * Top plain holder, reached for sizes 225 to 256 with the flag clear.
     */
    public static final class Holder256<T> extends BaseHolder<T>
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
