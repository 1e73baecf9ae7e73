/*
 * Wraps an EventMarker so that five derived results (the modification count, the first and last
 * modified positions, the IntStack of modified indexes and the fuzzy key) are fetched from the
 * wrapped marker once and then served from fields until something invalidates them. Any successful
 * $modify* or $contentModify call clears those fields, and so does every $modifyAll or $reset; all
 * other methods forward straight to the wrapped marker. The static wrap factory picks a nested
 * subclass that also implements the matching FieldRec type, choosing the long-based or int-based
 * family by RuntimeConstants.is64Bit. Each nested subclass overrides the duplicate methods to
 * rebuild itself around the wrapped marker's duplicate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * Acts both as an EventMarker, by delegating to marker, and as a MarkerSupplier whose getMarker
 * returns that same inner marker.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class CachedMarker<T> implements EventMarker<T>, MarkerSupplier<T> {

    /**
     * The marker every call is forwarded to. It is set once in the constructor and never null, and
     * subclasses use it to build their duplicates.
     */
    protected final EventMarker<T> marker;

    /**
     * Cached result of $modifications, where -1 means not yet fetched. Because -1 is the empty
     * mark, an inner result of -1 is not kept and is asked for again on each call.
     */
    private int cachedModifications = -1;

    /**
     * Cached result of $firstModifiedPos, with the same -1 empty mark and the same refetch when
     * the inner marker itself returns -1.
     */
    private int cachedFirstModifiedPos = -1;

    /**
     * Cached result of $lastModifiedPos, following the same -1 rule as the field above.
     */
    private int cachedLastModifiedPos = -1;

    /**
     * Cached result of $modified(), null when not fetched. The same IntStack instance is handed to
     * every caller until clearCache drops it.
     */
    private IntStack cachedModified;

    /**
     * Cached result of $fuzzyKey, using -1 as the empty mark like the other int caches.
     */
    private int cachedFuzzyKey = -1;

    /**
     * Protected, so instances come from wrap, the duplicate methods or subclasses. A null marker
     * fails here with IllegalArgumentException rather than at the first forwarded call.
     */
    protected CachedMarker(final EventMarker<T> marker) {
        if (marker == null) {
            throw new IllegalArgumentException("[mBMCr001]parameter null.");
        }
        this.marker = marker;
    }

    /**
     * Returns a plain CachedMarker around the inner duplicate instead of going through wrap, so
     * this copy exposes no FieldRec accessors; the nested subclasses override it to keep their own
     * type. The copy starts with all cache fields empty.
     */
    public EventMarker<T> $shallowDuplicate() {
        return new CachedMarker<T>(marker.$shallowDuplicate());
    }

    /**
     * Works like the no-argument form, but hands the three arguments to the inner marker's
     * duplicate method.
     */
    public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
            ArrayInf<T> $nowContent) {
        return new CachedMarker<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
    }

    /**
     * Tests the marker against the FieldRec types in the order written and returns the first
     * matching subclass, so a marker that implements several of them gets the earliest one listed.
     * Example: with is64Bit true, a marker that is FieldRec._128 but neither _256 nor _192 yields
     * a Bits128Wrapper. Each branch checks only its own family.
     */
    public static <T> CachedMarker<T> wrap(EventMarker<T> marker) {
        if (RuntimeConstants.is64Bit) {
            if (marker instanceof FieldRec._256) {
                return new Bits256Wrapper<T>(marker);
            } else if (marker instanceof FieldRec._192) {
                return new Bits192Wrapper<T>(marker);
            } else if (marker instanceof FieldRec._128) {
                return new Bits128Wrapper<T>(marker);
            } else if (marker instanceof FieldRec._64) {
                return new Bits64Wrapper<T>(marker);
            }
        } else {
            if (marker instanceof FieldRec._256_2) {
                return new Bits256Alt<T>(marker);
            } else if (marker instanceof FieldRec._224) {
                return new Bits224Wrapper<T>(marker);
            } else if (marker instanceof FieldRec._192_2) {
                return new Bits192AltWrapper<T>(marker);
            } else if (marker instanceof FieldRec._160) {
                return new Bits160Wrapper<T>(marker);
            } else if (marker instanceof FieldRec._128_2) {
                return new Bits128AltWrapper<T>(marker);
            } else if (marker instanceof FieldRec._96) {
                return new Bits96Wrapper<T>(marker);
            } else if (marker instanceof FieldRec._64_2) {
                return new Bits64AltWrapper<T>(marker);
            } else if (marker instanceof FieldRec._32) {
                return new Bits32Wrapper<T>(marker);
            }
        }
        // Reached when no type in the chosen branch matches; caching still applies, but no
        // FieldRec accessors are exposed.
        return new CachedMarker<T>(marker);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EventMarker<T> getMarker() {
        // Hands out the inner marker itself, so calls made on it bypass this wrapper's cache and
        // clearing.
        return marker;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Delegates so that a wrapper hashes like its inner marker, consistent with equals below.
        return marker.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object that) {
        // Unwraps another CachedMarker and compares inner markers, so two wrappers around equal
        // markers are equal. Any other object, including a bare marker, goes to the inner marker's
        // equals, so whether the reverse comparison holds depends on that marker's own equals.
        if (that instanceof CachedMarker<?>) {
            return marker.equals(((CachedMarker<?>) that).marker);
        } else {
            return marker.equals(that);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $cover(final EventMarker<T> recorder) {
        // Coverage tests against another marker are not cached; each call goes to the inner
        // marker.
        return marker.$cover(recorder);
    }

    /**
     * {@inheritDoc}
     */
    public IntStack $covered(final EventMarker<T> recorder) {
        return marker.$covered(recorder);
    }

    /**
     * {@inheritDoc}
     */
    public boolean $maybeModified() {
        return marker.$maybeModified();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Resets all five cache fields to their empty marks. It must run whenever the inner marker
        // may have changed, or the lazy getters would keep returning results computed before the
        // change.
        cachedModified = null;
        cachedModifications = -1;
        cachedFirstModifiedPos = -1;
        cachedLastModifiedPos = -1;
        cachedFuzzyKey = -1;
    }

    /**
     * {@inheritDoc}
     */
    public int $modifications() {
        // Filled on first use. Example: the first call stores 3 from the inner marker, and a
        // second call returns 3 without asking again. After a successful $modifyInt the field is
        // back to -1, so the next call asks the inner marker anew.
        if (cachedModifications == -1) {
            cachedModifications = marker.$modifications();
        }
        return cachedModifications;
    }

    /**
     * {@inheritDoc}
     */
    public int $firstModifiedPos() {
        // Follows the same lazy fill and clear cycle as $modifications.
        if (cachedFirstModifiedPos == -1) {
            cachedFirstModifiedPos = marker.$firstModifiedPos();
        }
        return cachedFirstModifiedPos;
    }

    /**
     * {@inheritDoc}
     */
    public int $lastModifiedPos() {
        if (cachedLastModifiedPos == -1) {
            cachedLastModifiedPos = marker.$lastModifiedPos();
        }
        return cachedLastModifiedPos;
    }

    /**
     * {@inheritDoc}
     */
    public int $length() {
        // The length is not cached and is read from the inner marker on every call.
        return marker.$length();
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modified(final int propertyIndex) {
        // The per-index check is forwarded uncached; only the whole IntStack form below is kept.
        return marker.$modified(propertyIndex);
    }

    /**
     * {@inheritDoc}
     */
    public IntStack $modified() {
        // Here null is the empty mark, so the inner $modified() runs at most once between clears
        // unless it returns null itself.
        if (cachedModified == null) {
            cachedModified = marker.$modified();
        }

        return cachedModified;
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyBool(final int propertyIndex, final int subIndex, boolean newVal) {
        // Clears the cache only when the inner marker reports true. A false result leaves the
        // cached values in place.
        if (marker.$modifyBool(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyByte(final int propertyIndex, final int subIndex, byte newVal) {
        // Uses the same clear-on-true rule as $modifyBool; each typed variant below repeats it for
        // its value type.
        if (marker.$modifyByte(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyChar(final int propertyIndex, final int subIndex, char newVal) {
        if (marker.$modifyChar(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyShort(final int propertyIndex, final int subIndex, short newVal) {
        if (marker.$modifyShort(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyInt(final int propertyIndex, final int subIndex, int newVal) {
        if (marker.$modifyInt(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyLong(final int propertyIndex, final int subIndex, long newVal) {
        if (marker.$modifyLong(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyFloat(final int propertyIndex, final int subIndex, float newVal) {
        if (marker.$modifyFloat(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyDouble(final int propertyIndex, final int subIndex, double newVal) {
        if (marker.$modifyDouble(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyStr(final int propertyIndex, final int subIndex, String newVal) {
        // String values follow the same rule, and the value is passed to the inner marker
        // unchanged.
        if (marker.$modifyStr(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyBytes(final int propertyIndex, final int subIndex, byte[] newVal) {
        if (marker.$modifyBytes(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyDate(final int propertyIndex, final int subIndex, Date newVal) {
        if (marker.$modifyDate(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $modifyObject(final int propertyIndex, final int subIndex, Object newVal) {
        // Even for arbitrary objects, the cache is dropped only after the inner marker returns
        // true.
        if (marker.$modifyObject(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void $modifyAll() {
        // Clears before delegating rather than after, and does so unconditionally, because this
        // call returns no result to test.
        clearCache();
        marker.$modifyAll();
    }

    /**
     * {@inheritDoc}
     */
    public ArrayInf<T> $originalContent() {
        return marker.$originalContent();
    }

    /**
     * {@inheritDoc}
     */
    public void $reset(final boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
        // Clears first so that values cached for the old content cannot outlive the reset.
        clearCache();
        marker.$reset($maybeModified, $originalContent, $nowContent);
    }

    /**
     * {@inheritDoc}
     */
    public void $registerListener(EventRegister listener) {
        // Registering a listener leaves the cache fields untouched.
        marker.$registerListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void $reset(final boolean $maybeModified) {
        // Clears the cache unconditionally before delegating, like the three-argument reset.
        clearCache();
        marker.$reset($maybeModified);
    }

    /**
     * {@inheritDoc}
     */
    public boolean $contentModify(final int propertyIndex, final int subIndex, EventTrigger newVal) {
        // Handled like the $modify* methods: the cache is cleared only when the inner marker
        // returns true.
        if (marker.$contentModify(propertyIndex, subIndex, newVal)) {
            clearCache();
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean $readyToListen() {
        return marker.$readyToListen();
    }

    /**
     * {@inheritDoc}
     */
    public MarkerFactory<T> $getFactory() {
        return marker.$getFactory();
    }

    /**
     * {@inheritDoc}
     */
    public void $destroy() {
        // Only forwards; the cache fields keep whatever they hold.
        marker.$destroy();
    }

    /**
     * {@inheritDoc}
     */
    public int $fuzzyCompareTo(final EventMarker<T> that) {
        // Fuzzy comparison and fuzzy equality are forwarded uncached; of the fuzzy methods, only
        // $fuzzyKey is cached by this class.
        return marker.$fuzzyCompareTo(that);
    }

    /**
     * {@inheritDoc}
     */
    public boolean $fuzzyEquals(final EventMarker<T> that) {
        return marker.$fuzzyEquals(that);
    }

    /**
     * {@inheritDoc}
     */
    public int $fuzzyHashCode() {
        // Not cached, unlike $fuzzyKey below, so each call reaches the inner marker.
        return marker.$fuzzyHashCode();
    }

    /**
     * {@inheritDoc}
     */
    public int $version() {
        // Version information is read from the inner marker every time.
        return marker.$version();
    }

    /**
     * {@inheritDoc}
     */
    public boolean $supportVersion() {
        return marker.$supportVersion();
    }

    /**
     * {@inheritDoc}
     */
    public IntStack $united(final EventMarker<T>... recorders) {
        // The set operations pass the varargs array on unchanged and return the inner marker's
        // IntStack without caching it.
        return marker.$united(recorders);
    }

    /**
     * {@inheritDoc}
     */
    public IntStack $intersected(final EventMarker<T>... recorders) {
        return marker.$intersected(recorders);
    }

    /**
     * {@inheritDoc}
     */
    public IntStack $xor(final EventMarker<T>... recorders) {
        return marker.$xor(recorders);
    }

    /**
     * {@inheritDoc}
     */
    public IntStack $exceptIntersection(final EventMarker<T>... recorders) {
        return marker.$exceptIntersection(recorders);
    }

    /**
     * {@inheritDoc}
     */
    public int $fuzzyKey() {
        // Filled lazily like the other int caches and emptied by clearCache.
        if (cachedFuzzyKey == -1) {
            cachedFuzzyKey = marker.$fuzzyKey();
        }
        return cachedFuzzyKey;
    }

    /**
     * {@inheritDoc}
     */
    public int $getHashCode(Object hashCodeSource) {
        // Forwarded unchanged with the given source object.
        return marker.$getHashCode(hashCodeSource);
    }

    /**
     * Chosen by wrap on the 64-bit path for FieldRec._256 markers. It adds four long accessors on
     * top of the cached EventMarker behavior.
     */
    public static class Bits256Wrapper<T> extends CachedMarker<T> implements FieldRec._256 {

        /**
         * References the same object as marker, held under the FieldRec type so each accessor call
         * needs no cast.
         */
        protected final FieldRec._256 marker256;

        /**
         * The cast is unchecked here, so a marker that is not FieldRec._256 fails with
         * ClassCastException; wrap only calls this constructor after the matching instanceof test.
         */
        protected Bits256Wrapper(EventMarker<T> marker) {
            super(marker);
            marker256 = (FieldRec._256) marker;
        }

        /**
         * The accessors are forwarded uncached and are not affected by clearCache.
         */
        public long $$64() {
            return marker256.$$64();
        }

        public long $$128() {
            return marker256.$$128();
        }

        public long $$192() {
            return marker256.$$192();
        }

        public long $$256() {
            return marker256.$$256();
        }

        /**
         * Rebuilds this subclass directly rather than through wrap, so the copy keeps these
         * accessors only if the inner duplicate is still FieldRec._256; otherwise the
         * constructor's cast throws.
         */
        public EventMarker<T> $shallowDuplicate() {
            return new Bits256Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits256Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Chosen on the 64-bit path for FieldRec._192 markers that failed the _256 test. It exposes
     * three long accessors.
     */
    public static class Bits192Wrapper<T> extends CachedMarker<T> implements FieldRec._192 {

        protected final FieldRec._192 marker192;

        /**
         * Casts to FieldRec._192 once, so a marker of another type throws ClassCastException here.
         */
        protected Bits192Wrapper(EventMarker<T> marker) {
            super(marker);
            marker192 = (FieldRec._192) marker;
        }

        public long $$64() {
            return marker192.$$64();
        }

        public long $$128() {
            return marker192.$$128();
        }

        public long $$192() {
            return marker192.$$192();
        }

        /**
         * Keeps the subclass across duplication, under the same cast condition as the constructor.
         */
        public EventMarker<T> $shallowDuplicate() {
            return new Bits192Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits192Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Chosen on the 64-bit path after the _256 and _192 tests fail. It exposes two long accessors
     * through marker128.
     */
    public static class Bits128Wrapper<T> extends CachedMarker<T> implements FieldRec._128 {
        protected final FieldRec._128 marker128;

        /**
         * The unchecked cast makes this constructor usable only with FieldRec._128 markers.
         */
        protected Bits128Wrapper(EventMarker<T> marker) {
            super(marker);
            marker128 = (FieldRec._128) marker;
        }

        public long $$64() {
            return marker128.$$64();
        }

        public long $$128() {
            return marker128.$$128();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits128Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits128Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Last candidate on the 64-bit path. wrap returns a plain CachedMarker if a marker is not even
     * FieldRec._64.
     */
    public static class Bits64Wrapper<T> extends CachedMarker<T> implements FieldRec._64 {

        protected final FieldRec._64 marker64;

        protected Bits64Wrapper(EventMarker<T> marker) {
            super(marker);
            marker64 = (FieldRec._64) marker;
        }

        /**
         * Single long accessor, forwarded without caching.
         */
        public long $$64() {
            return marker64.$$64();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits64Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits64Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Last candidate on the int-based path, picked only when none of the seven wider types listed
     * before it in wrap match.
     */
    public static class Bits32Wrapper<T> extends CachedMarker<T> implements FieldRec._32 {

        protected final FieldRec._32 marker32;

        protected Bits32Wrapper(EventMarker<T> marker) {
            super(marker);
            marker32 = (FieldRec._32) marker;
        }

        /**
         * The only accessor here returns an int, unlike the long accessors of the 64-bit family.
         */
        public int $32() {
            return marker32.$32();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits32Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits32Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * First candidate on the int-based path. It exposes eight int accessors, all forwarded
     * uncached.
     */
    public static class Bits256Alt<T> extends CachedMarker<T> implements FieldRec._256_2 {

        protected final FieldRec._256_2 marker256;

        /**
         * Casts to FieldRec._256_2, so it throws ClassCastException for markers of any other type.
         */
        protected Bits256Alt(EventMarker<T> marker) {
            super(marker);
            marker256 = (FieldRec._256_2) marker;
        }

        public int $32() {
            return marker256.$32();
        }

        public int $64() {
            return marker256.$64();
        }

        public int $96() {
            return marker256.$96();
        }

        public int $128() {
            return marker256.$128();
        }

        public int $160() {
            return marker256.$160();
        }

        public int $192() {
            return marker256.$192();
        }

        public int $224() {
            return marker256.$224();
        }

        public int $256() {
            return marker256.$256();
        }

        /**
         * The copy stays a Bits256Alt, provided the inner duplicate is still FieldRec._256_2.
         */
        public EventMarker<T> $shallowDuplicate() {
            return new Bits256Alt<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits256Alt<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));

        }
    }

    /**
     * Second candidate on the int-based path, with seven int accessors.
     */
    public static class Bits224Wrapper<T> extends CachedMarker<T> implements FieldRec._224 {

        protected final FieldRec._224 marker224;

        /**
         * As with its siblings, the cast is unchecked and relies on wrap's prior instanceof test.
         */
        protected Bits224Wrapper(EventMarker<T> marker) {
            super(marker);
            marker224 = (FieldRec._224) marker;
        }

        public int $32() {
            return marker224.$32();
        }

        public int $64() {
            return marker224.$64();
        }

        public int $96() {
            return marker224.$96();
        }

        public int $128() {
            return marker224.$128();
        }

        public int $160() {
            return marker224.$160();
        }

        public int $192() {
            return marker224.$192();
        }

        public int $224() {
            return marker224.$224();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits224Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits224Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Third candidate on the int-based path. It is matched against FieldRec._192_2, not the
     * long-based FieldRec._192.
     */
    public static class Bits192AltWrapper<T> extends CachedMarker<T> implements FieldRec._192_2 {

        protected final FieldRec._192_2 marker192;

        /**
         * The constructor accepts only FieldRec._192_2 markers because of its cast.
         */
        protected Bits192AltWrapper(EventMarker<T> marker) {
            super(marker);
            marker192 = (FieldRec._192_2) marker;
        }

        public int $32() {
            return marker192.$32();
        }

        public int $64() {
            return marker192.$64();
        }

        public int $96() {
            return marker192.$96();
        }

        public int $128() {
            return marker192.$128();
        }

        public int $160() {
            return marker192.$160();
        }

        public int $192() {
            return marker192.$192();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits192AltWrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits192AltWrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Fourth candidate on the int-based path, exposing five int accessors.
     */
    public static class Bits160Wrapper<T> extends CachedMarker<T> implements FieldRec._160 {

        protected final FieldRec._160 marker160;

        protected Bits160Wrapper(EventMarker<T> marker) {
            super(marker);
            marker160 = (FieldRec._160) marker;
        }

        public int $32() {
            return marker160.$32();
        }

        public int $64() {
            return marker160.$64();
        }

        public int $96() {
            return marker160.$96();
        }

        public int $128() {
            return marker160.$128();
        }

        public int $160() {
            return marker160.$160();
        }

        /**
         * Duplication keeps Bits160Wrapper, subject to the constructor's cast.
         */
        public EventMarker<T> $shallowDuplicate() {
            return new Bits160Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits160Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Fifth candidate on the int-based path. Its marker128 field has the int-based type
     * FieldRec._128_2.
     */
    public static class Bits128AltWrapper<T> extends CachedMarker<T> implements FieldRec._128_2 {

        protected final FieldRec._128_2 marker128;

        protected Bits128AltWrapper(EventMarker<T> marker) {
            super(marker);
            marker128 = (FieldRec._128_2) marker;
        }

        public int $32() {
            return marker128.$32();
        }

        public int $64() {
            return marker128.$64();
        }

        public int $96() {
            return marker128.$96();
        }

        public int $128() {
            return marker128.$128();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits128AltWrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits128AltWrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Sixth candidate on the int-based path, exposing three int accessors.
     */
    public static class Bits96Wrapper<T> extends CachedMarker<T> implements FieldRec._96 {

        protected final FieldRec._96 marker96;

        protected Bits96Wrapper(EventMarker<T> marker) {
            super(marker);
            marker96 = (FieldRec._96) marker;
        }

        public int $32() {
            return marker96.$32();
        }

        public int $64() {
            return marker96.$64();
        }

        public int $96() {
            return marker96.$96();
        }

        public EventMarker<T> $shallowDuplicate() {
            return new Bits96Wrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits96Wrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }

    /**
     * Seventh candidate on the int-based path, tested before FieldRec._32. It exposes two int
     * accessors.
     */
    public static class Bits64AltWrapper<T> extends CachedMarker<T> implements FieldRec._64_2 {

        protected final FieldRec._64_2 marker64;

        protected Bits64AltWrapper(EventMarker<T> marker) {
            super(marker);
            marker64 = (FieldRec._64_2) marker;
        }

        public int $32() {
            return marker64.$32();
        }

        public int $64() {
            return marker64.$64();
        }

        /**
         * Like every subclass here, this override preserves the wrapper type; the base version
         * would drop the accessors.
         */
        public EventMarker<T> $shallowDuplicate() {
            return new Bits64AltWrapper<T>(marker.$shallowDuplicate());
        }

        public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowContent) {
            return new Bits64AltWrapper<T>(marker.$shallowDuplicate($maybeModified, $originalContent, $nowContent));
        }
    }
}
