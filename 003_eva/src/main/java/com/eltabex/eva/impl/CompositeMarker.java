/*
 * Combines one child EventMarker per stored version into a single marker. newV appends a child,
 * built by the inner factory from the matching version of the original and current contents, and
 * makes that child the pointer. Nearly every EventMarker and FieldRec call is forwarded to the
 * pointer, so the composite acts like its newest child. Duplication and the three-argument reset
 * are the exceptions: given versioned contents, they walk the children in order, pair child i with
 * version i, and require the child count to equal both version counts. The composite reports the
 * wrapper as its factory, so markers made through it are again composites.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class CompositeMarker<T> extends AbstractListCursor<EventMarker<T>>
    implements EventMarker<T>, FieldRec._256, FieldRec._256_2 {
    /**
     * Wrapper whose inner factory builds each child; the wrapper itself is what $getFactory
     * reports, and every copy shares it.
     */
    private final MarkerFactoryWrapper<T> f;
    /**
     * Contents every child of this composite is derived from; copies keep this same pair, so newV
     * on a copy reads these contents rather than any passed to $shallowDuplicate.
     */
    private final ContentPair<T> p;

    @Override
    public void newV() {
        // The current child count is the index of the version to wrap next; with three children
        // already, the new child uses version 3.
        int s = items.size();
        if (p.originalContent instanceof VersionedStore && p.nowContent instanceof VersionedStore) {
            List<ArrayInf<T>> ol = StoreUtils.versionsOf(p.originalContent);
            List<ArrayInf<T>> cl = StoreUtils.versionsOf(p.nowContent);
            int sl = ol.size();
            // Throws when every version already has a child or when the two contents hold
            // different numbers of versions, so the children never outnumber the stored versions.
            if (s >= sl || sl != cl.size()) throw new IllegalStateException("[mBMMr001]");
            // Uses the inner factory rather than the wrapper, because the wrapper's getInstance
            // would build a nested CompositeMarker instead of a plain child.
            pointer = f.getFactory().getInstance(p.maybeModified, ol.get(s), cl.get(s));
        } else
            pointer = f.getFactory().getInstance(p.maybeModified, p.originalContent, p.nowContent);
        // The newest child is both the last list item and the pointer, and the duplicate methods
        // rely on this when they make the last copy the pointer.
        items.add(pointer);
    }

    CompositeMarker(MarkerFactoryWrapper<T> f, ContentPair<T> p) {
        // Initial child list with room for two children; the ArrayList grows when more are added.
        super(new ArrayList<>(2));
        this.f = f;
        this.p = p;
        if (p.originalContent instanceof VersionedStore && p.nowContent instanceof VersionedStore) {
            // Creates one child per version of the original contents: with vSize 3, newV runs
            // three times and the pointer ends on the child for version 2. If the current contents
            // hold a different number of versions, the first newV call throws.
            int vs = ((VersionedStore<?>) p.originalContent).vSize();
            for (int i = 0; i < vs; i++) {
                newV();
            }
        } else {
            // not both versioned
            newV();
        }
    }

    /**
     * Builds a copy from a ready child list and pointer without calling newV, so no new children
     * are created.
     */
    private CompositeMarker(EventMarker<T> pointer, List<EventMarker<T>> recorders, MarkerFactoryWrapper<T> f,
        ContentPair<T> p) {
        super(recorders);
        this.pointer = pointer;
        this.f = f;
        this.p = p;
    }

    @Override
    public EventMarker<T> $shallowDuplicate() {
        // Copies each child in order, then points the copy at its last child, which matches where
        // newV leaves the pointer.
        int s = items.size();
        List<EventMarker<T>> list = new ArrayList<>(s);
        for (int i = 0; i < s; i++) {
            list.add(items.get(i).$shallowDuplicate());
        }
        return new CompositeMarker<>(list.get(s - 1), list, f, p);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EventMarker<T> $shallowDuplicate(boolean $maybeModified, ArrayInf<T> $originalContent,
        ArrayInf<T> $nowContent) {
        // Three cases: both contents are versioned, both are null, or anything else.
        if ($originalContent instanceof VersionedStore && $nowContent instanceof VersionedStore) {
            List<ArrayInf<T>> ol = StoreUtils.versionsOf($originalContent);
            List<ArrayInf<T>> cl = StoreUtils.versionsOf($nowContent);
            int s = items.size();
            // Each child needs a version on both sides; with two children and two versions each,
            // child 0 gets version 0 of both contents and child 1 gets version 1.
            if (s == ol.size() && s == cl.size()) {
                List<EventMarker<T>> list = new ArrayList<>(s);
                for (int i = 0; i < s; i++) {
                    list.add(items.get(i).$shallowDuplicate($maybeModified, ol.get(i), cl.get(i)));
                }
                return new CompositeMarker<>(list.get(s - 1), list, f, p);
            } else {
                throw new IllegalArgumentException("[mBMMr002]");
            }
        } else if ($originalContent == null && $nowContent == null) {
            // With both contents null, each child is copied with null contents, so the copy keeps
            // the composite's shape.
            int s = items.size();
            List<EventMarker<T>> list = new ArrayList<>(s);
            for (int i = 0; i < s; i++) {
                list.add(items.get(i).$shallowDuplicate($maybeModified, null, null));
            }
            return new CompositeMarker<>(list.get(s - 1), list, f, p);
        } else {
            // Mixed or unversioned contents copy only the pointer, so the result is a single plain
            // marker, not a composite, and the older children are not carried over.
            return pointer.$shallowDuplicate($maybeModified, $originalContent, $nowContent);
        }
    }

    @Override
    public void $registerListener(EventRegister listener) {
        // Listeners attach only to the newest child; the older children receive none.
        pointer.$registerListener(listener);
    }

    @Override
    public boolean $readyToListen() {
        return pointer.$readyToListen();
    }

    @Override
    public boolean $contentModify(int proIdx, int containerIdx, EventTrigger obj) {
        return pointer.$contentModify(proIdx, containerIdx, obj);
    }

    private static <T> EventMarker<T> unpack(EventMarker<T> recorder) {
        // Unwraps one level, so that from this side a composite and its pointer compare as equal.
        return recorder instanceof CompositeMarker ? ((CompositeMarker<T>) recorder).pointer : recorder;
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof EventMarker)) {
            return false;
        } else {
            @SuppressWarnings("unchecked")
            EventMarker<T> that1 = (EventMarker<T>) that;
            // Compares pointers only; two composites with equal pointers are equal whatever their
            // older children hold.
            return pointer.equals(unpack(that1));
        }
    }

    @Override
    public int $fuzzyCompareTo(EventMarker<T> that) {
        return pointer.$fuzzyCompareTo(that);
    }

    @Override
    public boolean $fuzzyEquals(EventMarker<T> that) {
        return pointer.$fuzzyEquals(that);
    }

    @Override
    public int $fuzzyHashCode() {
        return pointer.$fuzzyHashCode();
    }

    @Override
    public boolean $cover(EventMarker<T> recorder) {
        return pointer.$cover(recorder);
    }

    @Override
    public IntStack $covered(EventMarker<T> recorder) {
        return pointer.$covered(recorder);
    }

    @Override
    public MarkerFactory<T> $getFactory() {
        // Returns the wrapper, not the pointer's factory, so markers created from it are
        // composites again.
        return f;
    }

    @Override
    public boolean $maybeModified() {
        return pointer.$maybeModified();
    }

    @Override
    public int $modifications() {
        return pointer.$modifications();
    }

    @Override
    public int $firstModifiedPos() {
        return pointer.$firstModifiedPos();
    }

    @Override
    public int $lastModifiedPos() {
        return pointer.$lastModifiedPos();
    }

    @Override
    public boolean $modified(int i) {
        return pointer.$modified(i);
    }

    @Override
    public IntStack $modified() {
        return pointer.$modified();
    }

    @Override
    public void $modifyAll() {
        pointer.$modifyAll();
    }

    @Override
    public boolean $modifyBool(int proIdx, int containerIdx, boolean newVal) {
        return pointer.$modifyBool(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyByte(int proIdx, int containerIdx, byte newVal) {
        return pointer.$modifyByte(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyBytes(int proIdx, int containerIdx, byte[] newVal) {
        return pointer.$modifyBytes(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyChar(int proIdx, int containerIdx, char newVal) {
        return pointer.$modifyChar(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyDate(int proIdx, int containerIdx, Date newDate) {
        return pointer.$modifyDate(proIdx, containerIdx, newDate);
    }

    @Override
    public boolean $modifyDouble(int proIdx, int containerIdx, double newVal) {
        return pointer.$modifyDouble(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyFloat(int proIdx, int containerIdx, float newVal) {
        return pointer.$modifyFloat(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyInt(int proIdx, int containerIdx, int newVal) {
        return pointer.$modifyInt(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyLong(int proIdx, int containerIdx, long newVal) {
        return pointer.$modifyLong(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyObject(int proIdx, int containerIdx, Object newObj) {
        return pointer.$modifyObject(proIdx, containerIdx, newObj);
    }

    @Override
    public boolean $modifyShort(int proIdx, int containerIdx, short newVal) {
        return pointer.$modifyShort(proIdx, containerIdx, newVal);
    }

    @Override
    public boolean $modifyStr(int proIdx, int containerIdx, String newTxt) {
        return pointer.$modifyStr(proIdx, containerIdx, newTxt);
    }

    @Override
    public ArrayInf<T> $originalContent() {
        return pointer.$originalContent();
    }

    @Override
    public void $reset(boolean $maybeModified) {
        // Resets only the newest child.
        pointer.$reset($maybeModified);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void $reset(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
        // In-place counterpart of the three-argument duplicate: versioned contents reset every
        // child with its own version; anything else, including two nulls, resets only the pointer.
        if ($originalContent instanceof VersionedStore && $nowContent instanceof VersionedStore) {
            List<ArrayInf<T>> ol = StoreUtils.versionsOf($originalContent);
            List<ArrayInf<T>> cl = StoreUtils.versionsOf($nowContent);
            int s = items.size();
            // Uses the same count rule as duplication and checks it before any child is touched,
            // so a mismatch leaves every child unchanged.
            if (s != ol.size() || s != cl.size()) throw new IllegalArgumentException("[mBMMr003]");
            for (int i = 0; i < s; i++) {
                items.get(i).$reset($maybeModified, ol.get(i), cl.get(i));
            }
        } else {
            pointer.$reset($maybeModified, $originalContent, $nowContent);
        }
    }

    @Override
    public boolean $supportVersion() {
        return pointer.$supportVersion();
    }

    @Override
    public int $version() {
        return pointer.$version();
    }

    @Override
    public void $destroy() {
        // Destroys only the pointer; the older children are left as they are.
        pointer.$destroy();
    }

    @Override
    public IntStack $united(EventMarker<T>... recorders) {
        // The given markers are passed on as they are; composites among them are not unwrapped
        // here.
        return pointer.$united(recorders);
    }

    @Override
    public IntStack $intersected(EventMarker<T>... recorders) {
        return pointer.$intersected(recorders);
    }

    @Override
    public IntStack $xor(EventMarker<T>... recorders) {
        return pointer.$xor(recorders);
    }

    @Override
    public IntStack $exceptIntersection(EventMarker<T>... recorders) {
        return pointer.$exceptIntersection(recorders);
    }

    @Override
    public int $fuzzyKey() {
        return pointer.$fuzzyKey();
    }

    @Override
    public long $$256() {
        // Each FieldRec accessor casts the pointer to the matching interface, so a pointer that
        // lacks that interface fails with ClassCastException.
        return ((FieldRec._256) pointer).$$256();
    }

    @Override
    public long $$192() {
        return ((FieldRec._192) pointer).$$192();
    }

    @Override
    public long $$128() {
        return ((FieldRec._128) pointer).$$128();
    }

    @Override
    public long $$64() {
        return ((FieldRec._64) pointer).$$64();
    }

    @Override
    public int $256() {
        return ((FieldRec._256_2) pointer).$256();
    }

    @Override
    public int $224() {
        return ((FieldRec._224) pointer).$224();
    }

    @Override
    public int $192() {
        return ((FieldRec._192_2) pointer).$192();
    }

    @Override
    public int $160() {
        return ((FieldRec._160) pointer).$160();
    }

    @Override
    public int $128() {
        return ((FieldRec._128_2) pointer).$128();
    }

    @Override
    public int $96() {
        return ((FieldRec._96) pointer).$96();
    }

    @Override
    public int $64() {
        return ((FieldRec._64_2) pointer).$64();
    }

    @Override
    public int $32() {
        return ((FieldRec._32) pointer).$32();
    }

    @Override
    public int $getHashCode(Object source) {
        return pointer.$getHashCode(source);
    }

    @Override
    public int $length() {
        return pointer.$length();
    }
}
