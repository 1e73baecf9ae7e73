/*
 * Wraps an event marker so that callers can read its modification record but cannot change it
 * through the wrapper. Each typed modify call is first forwarded to the wrapped marker, and it
 * becomes a ReadOnlyException when that marker accepts the change. Most queries are forwarded as
 * they are. The modification count, the first and last modified positions, the modified set and
 * the fuzzy key are fetched once and kept in fields until $modifyAll or either $reset clears them.
 * The static wrap factory picks a nested subclass that matches the packed-field interface the
 * marker implements, and each subclass duplicates through wrap again, so copies keep that shape.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.ReadOnlyException;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * Read-only view of an {@link EventMarker} that caches some of the wrapped marker's query results.
 * Any modification that the wrapped marker would accept raises a {@link ReadOnlyException}.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class CachedReadOnlyMarker<T> implements EventMarker<T>, MarkerSupplier<T> {

    /**
     * The wrapped marker. Every forwarded query and modify call ends here. It is never null,
     * because the constructor rejects null.
     */
    protected final EventMarker<T> marker;

    private boolean hashComputed;

    private int cachedHash;

    /**
     * -1 means not yet fetched. Because the sentinel is also a possible int result, a wrapped
     * marker that really reports -1 is asked again on every call.
     */
    private int cachedModifications = -1;

    /**
     * Same -1 sentinel as cachedModifications, filled on the first $firstModifiedPos call and
     * reset by clearCache.
     */
    private int cachedFirstModifiedPos = -1;

    /**
     * Same -1 sentinel, filled on the first $lastModifiedPos call and reset by clearCache.
     */
    private int cachedLastModifiedPos = -1;

    /**
     * null means not yet fetched. Once it is set, this same IntStack reference is returned to
     * every caller until clearCache runs, so a caller that alters it alters what later callers of
     * $modified() get.
     */
    private IntStack cachedModifiedSet;

    /**
     * -1 means not yet fetched, so a fuzzy key of -1 from the wrapped marker is fetched again each
     * time.
     */
    private int cachedFuzzyKey = -1;

    /**
     * The copy wraps a duplicate of the wrapped marker in the plain base class, with empty caches.
     * Each nested subclass overrides this to go through wrap instead, so its copy keeps the
     * field-word getters.
     */
    @Override
    public EventMarker<T> $shallowDuplicate() {
        return new CachedReadOnlyMarker<>(marker.$shallowDuplicate());
    }

    /**
     * Same as the no-argument form, but the duplicate is built by the wrapped marker from the
     * given flag and contents.
     */
    @Override
    public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
            ArrayInf<T> $nowContent) {
        return new CachedReadOnlyMarker<>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
    }

    @Override
    public final int $getHashCode(Object hashCodeSource) {
        if (!hashComputed) {
            cachedHash = hashCodeSource.hashCode();
        }
        return cachedHash;
    }

    /**
     * Protected, so instances come from wrap or from a subclass constructor. A null marker fails
     * here with an IllegalArgumentException rather than on the first forwarded call.
     */
    protected CachedReadOnlyMarker(EventMarker<T> marker) {
        if (marker == null) {
            throw new IllegalArgumentException("[mBMRr001]parameter null.");
        }
        this.marker = marker;
    }

    /**
     * Wraps the marker in the subclass that also exposes its packed field words, if it has any.
     */
    public static <T> CachedReadOnlyMarker<T> wrap(EventMarker<T> marker) {
        // RuntimeConstants.is64Bit decides whether the long-word interfaces or the int-word ones
        // are tried. Within a family, the tests run from widest to narrowest and the first match
        // returns. For example, with is64Bit false, a marker implementing FieldRec._128_2 fails
        // the _256_2, _224 and _192_2 tests and gets a Wrapper128Int exposing $32, $64, $96 and
        // $128.
        if (RuntimeConstants.is64Bit) {
            if (marker instanceof FieldRec._256) {
                return new Wrapper256Long<>(marker);
            }
            if (marker instanceof FieldRec._192) {
                return new Wrapper192Long<>(marker);
            }
            if (marker instanceof FieldRec._128) {
                return new Wrapper128Long<>(marker);
            }
            if (marker instanceof FieldRec._64) {
                return new Wrapper64Long<>(marker);
            }
        }
        else {
            if (marker instanceof FieldRec._256_2) {
                return new Wrapper256Int<>(marker);
            }
            if (marker instanceof FieldRec._224) {
                return new Wrapper224Int<>(marker);
            }
            if (marker instanceof FieldRec._192_2) {
                return new Wrapper192Int<>(marker);
            }
            if (marker instanceof FieldRec._160) {
                return new Wrapper160Int<>(marker);
            }
            if (marker instanceof FieldRec._128_2) {
                return new Wrapper128Int<>(marker);
            }
            if (marker instanceof FieldRec._96) {
                return new Wrapper96Int<>(marker);
            }
            if (marker instanceof FieldRec._64_2) {
                return new Wrapper64Int<>(marker);
            }
            if (marker instanceof FieldRec._32) {
                return new Wrapper32Int<>(marker);
            }
        }
        // A marker implementing none of the tested interfaces, in the family chosen above, gets
        // the base class without field-word getters.
        return new CachedReadOnlyMarker<>(marker);
    }

    /**
     * Another wrapper is unwrapped, so two wrappers compare by their wrapped markers. A wrapper
     * compared with a bare marker answers whatever the wrapped marker's equals says. hashCode
     * below also delegates to the wrapped marker.
     */
    @Override
    public boolean equals(Object that) {
        if (that instanceof CachedReadOnlyMarker) {
            //noinspection unchecked
            return marker.equals(((CachedReadOnlyMarker<T>) that).marker);
        }
        return marker.equals(that);
    }

    /**
     * The request reaches the wrapped marker before anything is decided. Only a true answer is
     * turned into a ReadOnlyException, and a false answer is passed back as false. So a call the
     * wrapped marker declines, for example writing a value it treats as unchanged, returns
     * quietly. Every $modify method below follows this same pattern with its own message code.
     */
    @Override
    public final boolean $modifyBool(int propertyIndex, int subIndex, boolean newVal) {
        if (marker.$modifyBool(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr002]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyByte(int propertyIndex, int subIndex, byte newVal) {
        if (marker.$modifyByte(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr003]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyChar(int propertyIndex, int subIndex, char newVal) {
        if (marker.$modifyChar(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr004]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyShort(int propertyIndex, int subIndex, short newVal) {
        if (marker.$modifyShort(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr005]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyInt(int propertyIndex, int subIndex, int newVal) {
        if (marker.$modifyInt(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr006]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyLong(int propertyIndex, int subIndex, long newVal) {
        if (marker.$modifyLong(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr007]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyFloat(int propertyIndex, int subIndex, float newVal) {
        if (marker.$modifyFloat(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr008]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyDouble(int propertyIndex, int subIndex, double newVal) {
        if (marker.$modifyDouble(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr009]This object is readonly.");
        }
        return false;
    }

    /**
     * The string, which may be null, is passed to the wrapped marker as given. Whether it throws
     * depends only on that marker's answer.
     */
    @Override
    public final boolean $modifyStr(int propertyIndex, int subIndex, String newVal) {
        if (marker.$modifyStr(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr010]This object is readonly.");
        }
        return false;
    }

    /**
     * The array reference is handed over unchanged, and the same accept-then-throw rule applies.
     */
    @Override
    public final boolean $modifyBytes(int propertyIndex, int subIndex, byte[] newVal) {
        if (marker.$modifyBytes(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr011]This object is readonly.");
        }
        return false;
    }

    @Override
    public final boolean $modifyDate(int propertyIndex, int subIndex, Date newVal) {
        if (marker.$modifyDate(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr012]This object is readonly.");
        }
        return false;
    }

    /**
     * Objects follow the same rule as the typed variants above.
     */
    @Override
    public final boolean $modifyObject(int propertyIndex, int subIndex, Object newVal) {
        if (marker.$modifyObject(propertyIndex, subIndex, newVal)) {
            throw new ReadOnlyException("[mBMRr013]This object is readonly.");
        }
        return false;
    }

    /**
     * Answers false without consulting the wrapped marker.
     */
    @Override
    public boolean $readyToListen() {
        return false;
    }

    /**
     * Unlike the typed modify calls, this is never forwarded. It always returns false, and the
     * wrapped marker never sees the trigger.
     */
    @Override
    public final boolean $contentModify(int propertyIndex, int subIndex, EventTrigger newVal) {
        return false;
    }

    /**
     * Returns the wrapped marker reference itself, the same one stored in the field, not a copy.
     */
    @Override
    public EventMarker<T> getMarker() {
        return marker;
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }

    /**
     * Forwarded uncached, so each call reflects the wrapped marker's current state.
     */
    @Override
    public boolean $cover(EventMarker<T> recorder) {
        return marker.$cover(recorder);
    }

    @Override
    public IntStack $covered(EventMarker<T> recorder) {
        return marker.$covered(recorder);
    }

    /**
     * Not cached, unlike $modifications and the position queries below.
     */
    @Override
    public boolean $maybeModified() {
        return marker.$maybeModified();
    }

    /**
     * Fetched once and then held. For example, if the wrapped marker first reports 3, later calls
     * return 3 without asking it again, even if it changes through another reference, until
     * $modifyAll or a $reset clears the field.
     */
    @Override
    public int $modifications() {
        if (cachedModifications == -1) {
            cachedModifications = marker.$modifications();
        }
        return cachedModifications;
    }

    /**
     * Same fetch-once rule as $modifications, using the -1 sentinel.
     */
    @Override
    public int $firstModifiedPos() {
        if (cachedFirstModifiedPos == -1) {
            cachedFirstModifiedPos = marker.$firstModifiedPos();
        }
        return cachedFirstModifiedPos;
    }

    @Override
    public int $lastModifiedPos() {
        if (cachedLastModifiedPos == -1) {
            cachedLastModifiedPos = marker.$lastModifiedPos();
        }
        return cachedLastModifiedPos;
    }

    /**
     * The per-property check is always forwarded; it is not answered from cachedModifiedSet.
     */
    @Override
    public boolean $modified(int propertyIndex) {
        return marker.$modified(propertyIndex);
    }

    /**
     * The set is taken from the wrapped marker on the first call and then served from the field.
     */
    @Override
    public IntStack $modified() {
        if (cachedModifiedSet == null) {
            cachedModifiedSet = marker.$modified();
        }
        return cachedModifiedSet;
    }

    /**
     * Returns every cached query result to its not-fetched value, so the next query goes back to
     * the wrapped marker. cachedHash and hashComputed are not touched here.
     */
    private void clearCache() {
        cachedModifiedSet = null;
        cachedModifications = -1;
        cachedFirstModifiedPos = -1;
        cachedLastModifiedPos = -1;
        cachedFuzzyKey = -1;
    }

    /**
     * Forwarded despite the read-only wrapper. The caches are cleared before delegating, so later
     * counts and positions are read fresh from the wrapped marker.
     */
    @Override
    public void $modifyAll() {
        clearCache();
        marker.$modifyAll();
    }

    /**
     * Forwarded every time; the original content is not held by the wrapper.
     */
    @Override
    public ArrayInf<T> $originalContent() {
        return marker.$originalContent();
    }

    /**
     * Caches are cleared before the wrapped marker is reset with the new contents, so no cached
     * value from the old contents survives.
     */
    @Override
    public void $reset(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
        clearCache();
        marker.$reset($maybeModified, $originalContent, $nowContent);
    }

    /**
     * Listener registration goes straight to the wrapped marker; the wrapper keeps no listener of
     * its own.
     */
    @Override
    public void $registerListener(EventRegister listener) {
        marker.$registerListener(listener);
    }

    /**
     * Same clearing order as the three-argument reset.
     */
    @Override
    public void $reset(boolean $maybeModified) {
        clearCache();
        marker.$reset($maybeModified);
    }

    @Override
    public MarkerFactory<T> $getFactory() {
        return marker.$getFactory();
    }

    /**
     * Forwarded without clearing the caches.
     */
    @Override
    public void $destroy() {
        marker.$destroy();
    }

    @Override
    public int $fuzzyCompareTo(EventMarker<T> that) {
        return marker.$fuzzyCompareTo(that);
    }

    @Override
    public boolean $fuzzyEquals(EventMarker<T> that) {
        return marker.$fuzzyEquals(that);
    }

    /**
     * Forwarded on every call, while $fuzzyKey below is cached.
     */
    @Override
    public int $fuzzyHashCode() {
        return marker.$fuzzyHashCode();
    }

    @Override
    public int $version() {
        return marker.$version();
    }

    @Override
    public boolean $supportVersion() {
        return marker.$supportVersion();
    }

    /**
     * The varargs array is passed on as the same array. The result IntStack comes straight from
     * the wrapped marker and is not cached.
     */
    @Override
    public IntStack $united(EventMarker<T>... recorders) {
        return marker.$united(recorders);
    }

    @Override
    public IntStack $intersected(EventMarker<T>... recorders) {
        return marker.$intersected(recorders);
    }

    @Override
    public IntStack $xor(EventMarker<T>... recorders) {
        return marker.$xor(recorders);
    }

    @Override
    public IntStack $exceptIntersection(EventMarker<T>... recorders) {
        return marker.$exceptIntersection(recorders);
    }

    /**
     * Cached under the -1 sentinel like the other counts, and reset by clearCache.
     */
    @Override
    public int $fuzzyKey() {
        if (cachedFuzzyKey == -1) {
            cachedFuzzyKey = marker.$fuzzyKey();
        }
        return cachedFuzzyKey;
    }

    /**
     * Length is forwarded every time.
     */
    @Override
    public int $length() {
        return marker.$length();
    }

    /**
     * Returned by wrap for a FieldRec._256_2 marker when is64Bit is false. It adds eight int-word
     * getters, $32 to $256, each forwarded to the wrapped marker.
     */
    public static class Wrapper256Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._256_2 {

        /**
         * The same object as marker, held under its packed-field type so that each getter avoids a
         * cast.
         */
        protected final FieldRec._256_2 marker256;

        protected Wrapper256Int(EventMarker<T> marker) {
            super(marker);
            // This cast succeeds when wrap builds the instance, because wrap checks instanceof
            // first. Any other marker would fail here with a ClassCastException.
            this.marker256 = (FieldRec._256_2) marker;
        }

        @Override
        public int $32() {
            return marker256.$32();
        }

        @Override
        public int $64() {
            return marker256.$64();
        }

        @Override
        public int $96() {
            return marker256.$96();
        }

        @Override
        public int $128() {
            return marker256.$128();
        }

        @Override
        public int $160() {
            return marker256.$160();
        }

        @Override
        public int $192() {
            return marker256.$192();
        }

        @Override
        public int $224() {
            return marker256.$224();
        }

        @Override
        public int $256() {
            return marker256.$256();
        }

        /**
         * Duplicates through wrap, so the copy gets the wrapper matching whatever interfaces the
         * duplicate implements.
         */
        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Seven int-word getters, $32 to $224, for a FieldRec._224 marker. The casting and duplication
     * rules are the same as in Wrapper256Int.
     */
    public static class Wrapper224Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._224 {

        protected final FieldRec._224 marker224;

        protected Wrapper224Int(EventMarker<T> marker) {
            super(marker);
            // Safe only behind wrap's instanceof test for FieldRec._224.
            this.marker224 = (FieldRec._224) marker;
        }

        @Override
        public int $32() {
            return marker224.$32();
        }

        @Override
        public int $64() {
            return marker224.$64();
        }

        @Override
        public int $96() {
            return marker224.$96();
        }

        @Override
        public int $128() {
            return marker224.$128();
        }

        @Override
        public int $160() {
            return marker224.$160();
        }

        @Override
        public int $192() {
            return marker224.$192();
        }

        @Override
        public int $224() {
            return marker224.$224();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Six int-word getters, $32 to $192, for a FieldRec._192_2 marker.
     */
    public static class Wrapper192Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._192_2 {

        protected final FieldRec._192_2 marker192;

        protected Wrapper192Int(EventMarker<T> marker) {
            super(marker);
            this.marker192 = (FieldRec._192_2) marker;
        }

        @Override
        public int $32() {
            return marker192.$32();
        }

        @Override
        public int $64() {
            return marker192.$64();
        }

        @Override
        public int $96() {
            return marker192.$96();
        }

        @Override
        public int $128() {
            return marker192.$128();
        }

        @Override
        public int $160() {
            return marker192.$160();
        }

        @Override
        public int $192() {
            return marker192.$192();
        }

        /**
         * The copy is re-wrapped rather than put in the base class, so the getters are kept when
         * the duplicate still implements FieldRec._192_2.
         */
        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Five int-word getters, $32 to $160, for a FieldRec._160 marker.
     */
    public static class Wrapper160Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._160 {

        protected final FieldRec._160 marker160;

        protected Wrapper160Int(EventMarker<T> marker) {
            super(marker);
            this.marker160 = (FieldRec._160) marker;
        }

        @Override
        public int $32() {
            return marker160.$32();
        }

        @Override
        public int $64() {
            return marker160.$64();
        }

        @Override
        public int $96() {
            return marker160.$96();
        }

        @Override
        public int $128() {
            return marker160.$128();
        }

        @Override
        public int $160() {
            return marker160.$160();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Four int-word getters, $32 to $128, for a FieldRec._128_2 marker.
     */
    public static class Wrapper128Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._128_2 {

        protected final FieldRec._128_2 marker128;

        protected Wrapper128Int(EventMarker<T> marker) {
            super(marker);
            this.marker128 = (FieldRec._128_2) marker;
        }

        @Override
        public int $32() {
            return marker128.$32();
        }

        @Override
        public int $64() {
            return marker128.$64();
        }

        @Override
        public int $96() {
            return marker128.$96();
        }

        @Override
        public int $128() {
            return marker128.$128();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Three int-word getters, $32 to $96, for a FieldRec._96 marker.
     */
    public static class Wrapper96Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._96 {

        protected final FieldRec._96 marker96;

        protected Wrapper96Int(EventMarker<T> marker) {
            super(marker);
            this.marker96 = (FieldRec._96) marker;
        }

        @Override
        public int $32() {
            return marker96.$32();
        }

        @Override
        public int $64() {
            return marker96.$64();
        }

        @Override
        public int $96() {
            return marker96.$96();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Two int-word getters, $32 and $64, for a FieldRec._64_2 marker.
     */
    public static class Wrapper64Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._64_2 {

        protected final FieldRec._64_2 marker64;

        protected Wrapper64Int(EventMarker<T> marker) {
            super(marker);
            this.marker64 = (FieldRec._64_2) marker;
        }

        @Override
        public int $32() {
            return marker64.$32();
        }

        @Override
        public int $64() {
            return marker64.$64();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * One int-word getter, $32, for a FieldRec._32 marker. It is the last int-family test in wrap
     * before the base-class fallback.
     */
    public static class Wrapper32Int<T> extends CachedReadOnlyMarker<T> implements FieldRec._32 {

        protected final FieldRec._32 marker32;

        protected Wrapper32Int(EventMarker<T> marker) {
            super(marker);
            this.marker32 = (FieldRec._32) marker;
        }

        @Override
        public int $32() {
            return marker32.$32();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Returned by wrap for a FieldRec._256 marker when is64Bit is true. It adds four long-word
     * getters, $$64 to $$256.
     */
    public static class Wrapper256Long<T> extends CachedReadOnlyMarker<T> implements FieldRec._256 {

        protected final FieldRec._256 marker256Long;

        protected Wrapper256Long(EventMarker<T> marker) {
            super(marker);
            // Reached through wrap only after the FieldRec._256 instanceof test, so the cast
            // holds.
            this.marker256Long = (FieldRec._256) marker;
        }

        @Override
        public long $$64() {
            return marker256Long.$$64();
        }

        @Override
        public long $$128() {
            return marker256Long.$$128();
        }

        @Override
        public long $$192() {
            return marker256Long.$$192();
        }

        @Override
        public long $$256() {
            return marker256Long.$$256();
        }

        /**
         * Re-wraps the duplicate, so the long-word getters carry over to the copy.
         */
        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Three long-word getters, $$64 to $$192, for a FieldRec._192 marker.
     */
    public static class Wrapper192Long<T> extends CachedReadOnlyMarker<T> implements FieldRec._192 {

        protected final FieldRec._192 marker192Long;

        protected Wrapper192Long(EventMarker<T> marker) {
            super(marker);
            this.marker192Long = (FieldRec._192) marker;
        }

        @Override
        public long $$64() {
            return marker192Long.$$64();
        }

        @Override
        public long $$128() {
            return marker192Long.$$128();
        }

        @Override
        public long $$192() {
            return marker192Long.$$192();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * Two long-word getters, $$64 and $$128, for a FieldRec._128 marker.
     */
    public static class Wrapper128Long<T> extends CachedReadOnlyMarker<T> implements FieldRec._128 {

        protected final FieldRec._128 marker128Long;

        protected Wrapper128Long(EventMarker<T> marker) {
            super(marker);
            this.marker128Long = (FieldRec._128) marker;
        }

        @Override
        public long $$64() {
            return marker128Long.$$64();
        }

        @Override
        public long $$128() {
            return marker128Long.$$128();
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

    /**
     * One long-word getter, $$64, for a FieldRec._64 marker. It is the narrowest long-family match
     * before the base-class fallback.
     */
    public static class Wrapper64Long<T> extends CachedReadOnlyMarker<T> implements FieldRec._64 {

        protected final FieldRec._64 marker64Long;

        protected Wrapper64Long(EventMarker<T> marker) {
            super(marker);
            this.marker64Long = (FieldRec._64) marker;
        }

        /**
         * Forwarded directly, not cached, unlike the count queries inherited from the base class.
         */
        @Override
        public long $$64() {
            return marker64Long.$$64();
        }

        /**
         * Goes through wrap, so the copy becomes a Wrapper64Long again when the duplicate still
         * implements FieldRec._64.
         */
        @Override
        public EventMarker<T> $shallowDuplicate() {
            return wrap(marker.$shallowDuplicate());
        }

        /**
         * The duplicate is built from the given flag and contents, then re-wrapped by the same
         * rule.
         */
        @Override
        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
            return wrap(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }

    }

}
