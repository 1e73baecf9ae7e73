/*
 * Supplies a no-op marker system. The singleton provider returns one shared factory for any size
 * or property list, and that factory returns one shared EmptyMarker whatever contents it is given.
 * EmptyMarker records nothing, reports no modifications, answers set operations with the shared
 * empty IntStack and returns itself from both duplicate methods. Because it keeps no per-instance
 * state, one object serves every element type and every caller.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * <p>
 * 空MarkerFactory，负责提供同一个EmptyMarker对象
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class EmptyMarkerFactory implements MarkerFactoryProvider {
    /**
     * The only provider instance, reached through getSingleton; the private constructor prevents
     * any others.
     */
    private static final MarkerFactoryProvider INSTANCE = new EmptyMarkerFactory();

    /**
     * Shared marker that EMPTY_FACTORY hands out for every request.
     */
    public static final EventMarker<?> EMPTY_MARKER = new EmptyMarker<>();

    /**
     * Raw-typed so one factory serves every T; both getInstance forms ignore their arguments, so
     * null contents are accepted.
     */
    public static final MarkerFactory<?> EMPTY_FACTORY = new MarkerFactory() {
        @Override
        public EventMarker<?> getInstance(ArrayInf originalContent, ArrayInf nowcontent) {
            return EMPTY_MARKER;
        }

        @Override
        public EventMarker<?> getInstance(boolean $maybeModified, ArrayInf originalContent, ArrayInf nowcontent) {
            return EMPTY_MARKER;
        }
    };

    private EmptyMarkerFactory() {
        super();
    }

    public static MarkerFactoryProvider getSingleton() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // The size is ignored; the unchecked cast holds because neither the factory nor its marker
        // stores any T values.
        return (MarkerFactory<T>) EMPTY_FACTORY;
    }

    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
        // Only the list's size is read, and forSize ignores it, so every list yields the same
        // factory; a null list still fails on size().
        return forSize(properties.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(
            WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // Same as forProperties, for keyed property lists.
        return forSize(properties.size());
    }

    /**
     * Marker that ignores every event and change; each query returns a fixed value that does not
     * depend on contents. Instances other than EMPTY_MARKER can be created, and the fuzzy
     * comparisons treat them as distinct.
     */
    public static class EmptyMarker<T> implements EventMarker<T> {
        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$cover(com.eltabex.eva.bean.marker.EventMarker)
         */
        @Override
        public final boolean $cover(EventMarker<T> recorder) {
            // Reports no coverage for any marker, including itself.
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$covered(com.eltabex.eva.bean.marker.EventMarker)
         */
        @Override
        public final IntStack $covered(EventMarker<T> recorder) {
            // Returns the shared empty stack rather than a fresh one, so every caller receives the
            // same object.
            return CollectionsEx.EMPTY_INTSTACK;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$maybeModified()
         */
        @Override
        public final boolean $maybeModified() {
            // Never flagged as possibly modified, and the reset methods below cannot change that.
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifications()
         */
        @Override
        public final int $modifications() {
            // Zero modifications, matching the empty stack from $modified().
            return 0;
        }

        @Override
        public int $firstModifiedPos() {
            // Returns 0 even though nothing is modified, so without checking $modifications this
            // cannot be told apart from a change at position 0; $lastModifiedPos behaves the same
            // way.
            return 0;
        }

        @Override
        public int $lastModifiedPos() {
            return 0;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$length()
         */
        @Override
        public final int $length() {
            // Unlike the other queries, length is unsupported, because this marker is not tied to
            // any contents.
            throw new UnsupportedOperationException("[mBMMr001]");
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modified(int)
         */
        @Override
        public final boolean $modified(int i) {
            // False for every index, including out-of-range ones.
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modified()
         */
        @Override
        public final IntStack $modified() {
            return CollectionsEx.EMPTY_INTSTACK;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$originalContent()
         */
        @Override
        public final ArrayInf<T> $originalContent() {
            // No contents are kept, so the original contents are always null.
            return null;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$registerListener(com.eltabex.eva.event.EventRegister)
         */
        @Override
        public final void $registerListener(EventRegister listener) {
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$readyToListen()
         */
        @Override
        public boolean $readyToListen() {
            // Never ready, since $registerListener discards every listener.
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$contentModify(int, int, com.eltabex.eva.event.EventTrigger)
         */
        @Override
        public final boolean $contentModify(int proIdx, int containerIdx, EventTrigger obj) {
            // Content events are ignored and reported as false.
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$reset(boolean)
         */
        @Override
        public final void $reset(boolean $maybeModified) {
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$reset(boolean, com.eltabex.eva.bean.store.ArrayInf, com.eltabex.eva.bean.store.ArrayInf)
         */
        @Override
        public final void $reset(boolean $maybeModified, ArrayInf<T> $originalContent,
                ArrayInf<T> $nowcontent) {
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$shallowDuplicate()
         */
        @Override
        public final EventMarker<T> $shallowDuplicate() {
            // Returns itself, since there is no state to copy.
            return this;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$shallowDuplicate(boolean, com.eltabex.eva.bean.store.ArrayInf,
         *      com.eltabex.eva.bean.store.ArrayInf)
         */
        @Override
        public final EventMarker<T> $shallowDuplicate(boolean $maybeModified,
                ArrayInf<T> $originalContent, ArrayInf<T> $nowcontent) {
            // The new contents and flag are ignored, so the copy is this same instance.
            return this;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyBool(int, int, boolean)
         */
        @Override
        public final boolean $modifyBool(int proSubIdx, int bitIdx, boolean newVal) {
            // Each $modifyX method ignores its indices and value and returns false.
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyByte(int, int, byte)
         */
        @Override
        public final boolean $modifyByte(int proSubIdx, int bitIdx, byte newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyBytes(int, int, byte[])
         */
        @Override
        public final boolean $modifyBytes(int proSubIdx, int bitIdx, byte[] newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyChar(int, int, char)
         */
        @Override
        public final boolean $modifyChar(int proSubIdx, int bitIdx, char newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyDate(int, int, java.util.Date)
         */
        @Override
        public final boolean $modifyDate(int proSubIdx, int bitIdx, Date newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyDouble(int, int, double)
         */
        @Override
        public final boolean $modifyDouble(int proSubIdx, int bitIdx, double newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyFloat(int, int, float)
         */
        @Override
        public final boolean $modifyFloat(int proSubIdx, int bitIdx, float newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyInt(int, int, int)
         */
        @Override
        public final boolean $modifyInt(int proSubIdx, int bitIdx, int newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyLong(int, int, long)
         */
        @Override
        public final boolean $modifyLong(int proSubIdx, int bitIdx, long newVal) {
            return false;
        }

        @Override
        public final boolean $modifyObject(int proSubIdx, int bitIdx, Object newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyShort(int, int, short)
         */
        @Override
        public final boolean $modifyShort(int proSubIdx, int bitIdx, short newVal) {
            return false;
        }

        /**
         * @see com.eltabex.eva.bean.marker.EventMarker#$modifyStr(int, int, java.lang.String)
         */
        @Override
        public final boolean $modifyStr(int proSubIdx, int bitIdx, String newVal) {
            return false;
        }

        @Override
        public void $modifyAll() {

        }

        @SuppressWarnings("unchecked")
        @Override
        public MarkerFactory<T> $getFactory() {
            // Its factory is EMPTY_FACTORY, so markers built from it are EMPTY_MARKER again.
            return (MarkerFactory<T>) EMPTY_FACTORY;
        }

        @Override
        public void $destroy() {
            return;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> that) {
            // Identity decides: 0 for this instance and -1 for every other marker, so between two
            // distinct markers the result is -1 in both directions.
            return this == that ? 0 : -1;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> that) {
            return this == that;
        }

        @Override
        public int $fuzzyHashCode() {
            // Constant hash, consistent with $fuzzyEquals being an identity check.
            return -1;
        }

        @Override
        public int $version() {
            // -1 means no version is tracked, matching $supportVersion returning false.
            return -1;
        }

        @Override
        public boolean $supportVersion() {
            return false;
        }

        @Override
        public IntStack $united(EventMarker<T>... recorders) {
            // Set operations return the shared empty stack whatever markers are passed.
            return CollectionsEx.EMPTY_INTSTACK;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recorders) {
            return CollectionsEx.EMPTY_INTSTACK;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recorders) {
            return CollectionsEx.EMPTY_INTSTACK;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recorders) {
            return CollectionsEx.EMPTY_INTSTACK;
        }

        @Override
        public int $fuzzyKey() {
            // Fixed key 0 for every instance.
            return 0;
        }

        @Override
        public int $getHashCode(Object hashCodeSource) {
            // Delegates to the source's own hashCode, so a null source throws
            // NullPointerException.
            return hashCodeSource.hashCode();

        }
    }
}
