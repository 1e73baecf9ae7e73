/*
 * Keeps a list of whole property stores, one per version, and treats the one held in pointer as
 * current. Every count, getter and setter goes to the current version only. newV creates the next
 * store from the factory, links it with the previous version and appends it, so the last item is
 * current. Copying, equality, ordering and hashing work across all versions when the other side is
 * also versioned; otherwise they fall back to the current version alone.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.mv.MVControl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class VersionedStore<T>
    extends AbstractListCursor<ArrayInf<T>>
    implements ArrayInf {
    /**
     * Supplies fresh stores via initializer(), instances via generator(), and the property list
     * that createStore walks.
     */
    private final GeneratedResult<T> factory;

    /**
     * Null until the first setConcreteFAndMSourceSource call. After that it never changes.
     */
    private T source;

    /**
     * With no source set or no current version, the new store is returned as created. Otherwise a
     * target instance is made from the source bean's store, and the new store is bound to source
     * while the previous version is bound to target. Then TypedArrayOps.swapValues runs between
     * the two for each non-abstract property.
     */
    private ArrayInf<T> createStore() {
        ArrayInf<T> ret = factory.initializer().getPropertiesStore();
        if (source != null && pointer != null) {
            T target = factory.generator().getInstance(((PropertyBean) source).$glimpseStore());
            ret.setConcreteFAndMSourceSource(source);
            pointer.setConcreteFAndMSourceSource(target);

            for (PropertyInfo pi : factory.getTypedProperties().getProperties()) {
                if (!pi.isAbstract()) {
                    TypedArrayOps.swapValues(pointer, ret, pi);
                }
            }
        }
        return ret;
    }

    /**
     * createStore runs while pointer still names the previous version, which it needs for linking.
     * Only afterwards does the new store become current and join the end of items.
     */
    @Override
    public void newV() {
        pointer = createStore();
        items.add(pointer);
    }

    /**
     * The constructor always ends with one version in place, created by newV.
     */
    public VersionedStore(GeneratedResult<T> factory) {
        super(new ArrayList<ArrayInf<T>>(2));
        this.factory = factory;
        newV();
    }



    /**
     * Used by the copy methods, which pass the last copied item as pointer. source stays null in
     * the copy.
     */
    private VersionedStore(ArrayInf<T> pointer,
            List<ArrayInf<T>> all,
            GeneratedResult<T> factory) {
        super(all);
        this.factory = factory;
        this.pointer = pointer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void $deepCopy(ArrayInf ai) {
        if (ai instanceof VersionedStore) {
            VersionedStore<T> vs = (VersionedStore<T>) ai;
            List<ArrayInf<T>> vss = vs.items;
            int s = this.items.size();
            if (s == vss.size()) {
                for (int i = 0; i < s; i++) {
                    this.items.get(i).$deepCopy(vss.get(i));
                }
            } else {
                throw new IllegalArgumentException("[sBMMf001]");
            }
        } else {
            pointer.$deepCopy(ai);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void $shallowCopy(ArrayInf ai) {
        if (ai instanceof VersionedStore) {
            VersionedStore<T> vs = (VersionedStore<T>) ai;
            List<ArrayInf<T>> vss = vs.items;
            int s = this.items.size();
            if (s == vss.size()) {
                for (int i = 0; i < s; i++) {
                    this.items.get(i).$shallowCopy(vss.get(i));
                }
            } else {
                throw new IllegalArgumentException("[sBMMf002]");
            }
        } else {
            pointer.$shallowCopy(ai);
        }
    }

    /**
     * Each version is copied in order, and the last copy becomes current. With no items, n.get(-1)
     * throws IndexOutOfBoundsException.
     */
    public ArrayInf<T> deepCopyStore() {
        int s = items.size();
        List<ArrayInf<T>> n = new ArrayList<ArrayInf<T>>(s);
        for (int i = 0; i < s; i++) {
            n.add(items.get(i).$deepCopy());
        }
        return new VersionedStore<T>(n.get(s - 1), n, factory);
    }

    public ArrayInf<T> shallowCopyStore() {
        int s = items.size();
        List<ArrayInf<T>> n = new ArrayList<ArrayInf<T>>(s);
        for (int i = 0; i < s; i++) {
            n.add(items.get(i).$shallowCopy());
        }
        return new VersionedStore<T>(n.get(s - 1), n, factory);
    }

    /**
     * Only the first call takes effect, and later calls leave both source and the current version
     * unchanged. Older versions are not rebound here.
     */
    @Override
    public void setConcreteFAndMSourceSource(Object source) {
        if (this.source == null) {
            this.source = (T) source;
            pointer.setConcreteFAndMSourceSource((T) source);
        }
    }

    @Override
    public T getConcreteFAndMSourceSource() {
        return this.source;
    }

    /**
     * This and every count, getter and setter below reads or writes the current version alone, so
     * older versions stay as they were.
     */
    @Override
    public int bools() {
        return pointer.bools();
    }

    @Override
    public int bytes() {
        return pointer.bytes();
    }

    @Override
    public int bytess() {
        return pointer.bytess();
    }

    @Override
    public int chars() {
        return pointer.chars();
    }

    @Override
    public int dates() {
        return pointer.dates();
    }

    @Override
    public int doubles() {
        return pointer.doubles();
    }

    @Override
    public int floats() {
        return pointer.floats();
    }

    @Override
    public boolean getBool(int id) {
        return pointer.getBool(id);
    }

    @Override
    public byte getByte(int id) {
        return pointer.getByte(id);
    }

    @Override
    public byte[] getBytes(int id) {
        return pointer.getBytes(id);
    }

    @Override
    public char getChar(int id) {
        return pointer.getChar(id);
    }

    @Override
    public Date getDate(int id) {
        return pointer.getDate(id);
    }

    @Override
    public double getDouble(int id) {
        return pointer.getDouble(id);
    }

    @Override
    public float getFloat(int id) {
        return pointer.getFloat(id);
    }

    @Override
    public int getInt(int id) {
        return pointer.getInt(id);
    }

    @Override
    public long getLong(int id) {
        return pointer.getLong(id);
    }

    @Override
    public Object getObj(int id) {
        return pointer.getObj(id);
    }

    @Override
    public short getShort(int id) {
        return pointer.getShort(id);
    }

    @Override
    public String getStr(int id) {
        return pointer.getStr(id);
    }

    @Override
    public int ints() {
        return pointer.ints();
    }

    @Override
    public int longs() {
        return pointer.longs();
    }

    @Override
    public int objs() {
        return pointer.objs();
    }

    @Override
    public void setBool(int id, boolean v) {
        pointer.setBool(id, v);
    }

    @Override
    public void setByte(int id, byte v) {
        pointer.setByte(id, v);
    }

    @Override
    public void setBytes(int id, byte[] v) {
        pointer.setBytes(id, v);
    }

    @Override
    public void setChar(int id, char v) {
        pointer.setChar(id, v);
    }

    @Override
    public void setDate(int id, Date v) {
        pointer.setDate(id, v);
    }

    @Override
    public void setDouble(int id, double v) {
        pointer.setDouble(id, v);
    }

    @Override
    public void setFloat(int id, float v) {
        pointer.setFloat(id, v);
    }

    @Override
    public void setInt(int id, int v) {
        pointer.setInt(id, v);
    }

    @Override
    public void setLong(int id, long v) {
        pointer.setLong(id, v);
    }

    @Override
    public void setObj(int id, Object v) {
        pointer.setObj(id, v);
    }

    @Override
    public void setShort(int id, short v) {
        pointer.setShort(id, v);
    }

    @Override
    public void setStr(int id, String v) {
        pointer.setStr(id, v);
    }

    @Override
    public int shorts() {
        return pointer.shorts();
    }

    @Override
    public int size() {
        return pointer.size();
    }

    @Override
    public int strs() {
        return pointer.strs();
    }

    /**
     * Returns this wrapper rather than the current version, so StoreUtils.versionsOf can cast it
     * back.
     */
    @Override
    public ArrayInf<T> $glimpseArrayInf() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean $strictlyEquals(Object ai) {
        // A versioned argument is equal only when it has the same count and each pair of versions
        // is strictly equal. Any other argument is checked against the current version alone.
        if (ai instanceof MVControl) { // which means ai is VersionedStore
            VersionedStore<T> vs = (VersionedStore<T>) ai;
            List<ArrayInf<T>> vss = vs.allV();
            List<ArrayInf<T>> n = this.items;
            int s = n.size();
            if (s == vss.size()) {
                for (int i = 0; i < s; i++) {
                    ArrayInf<T> thisI = n.get(i);
                    ArrayInf<T> vssI = vss.get(i);
                    if (!thisI.$strictlyEquals(vssI)) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return pointer.$strictlyEquals(ai);
        }
    }

    @SuppressWarnings("unchecked")
    public int $strictlyCompareTo(ArrayInf<T> ai) {
        // The version count decides first: 3 versions against 2 gives 1. With equal counts, the
        // first nonzero pairwise result decides, and 0 means every pair tied.
        if (ai instanceof MVControl) { // which means ai is VersionedStore
            VersionedStore<T> vs = (VersionedStore<T>) ai;
            List<ArrayInf<T>> vss = vs.allV();
            List<ArrayInf<T>> n = this.items;
            int s = n.size();
            int vs_size = vss.size();
            if (s > vs_size) {
                return 1;
            } else if (s < vs_size) {
                return -1;
            } else {
                for (int i = 0; i < s; i++) {
                    ArrayInf<T> thisI = n.get(i);
                    ArrayInf<T> vssI = vss.get(i);
                    int c = thisI.$strictlyCompareTo(vssI);
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        } else {
            return pointer.$strictlyCompareTo(ai);
        }
    }

    @Override
    public int $strictlyHashcode() {
        // The hash starts at the version count and folds in each version times 11. For two
        // versions hashing h0 and h1 it is (2*11+h0)*11+h1.
        List<ArrayInf<T>> vss = this.items;
        int ret = vss.size();
        for (int i = 0, s = vss.size(); i < s; i++) {
            ArrayInf<T> ai = vss.get(i);
            ret = ret * 11 + ai.$strictlyHashcode();
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public int compareTo(ArrayInf<T> ai) {
        // Uses the same ordering as $strictlyCompareTo, but each pair is compared with compareTo.
        if (ai instanceof MVControl) { // which means ai is VersionedStore
            VersionedStore<T> vs = (VersionedStore<T>) ai;
            List<ArrayInf<T>> vss = vs.allV();
            List<ArrayInf<T>> n = this.items;
            int s = n.size();
            int vs_size = vss.size();
            if (s > vs_size) {
                return 1;
            } else if (s < vs_size) {
                return -1;
            } else {
                for (int i = 0; i < s; i++) {
                    ArrayInf<T> thisI = n.get(i);
                    ArrayInf<T> vssI = vss.get(i);
                    int c = thisI.compareTo(vssI);
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        } else {
            return pointer.compareTo(ai);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(Object other) {
        return compareTo((ArrayInf<T>) other);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int $strictlyCompareTo(Object other) {
        return $strictlyCompareTo((ArrayInf<T>) other);
    }

    /**
     * Returns a new VersionedStore holding copies of all versions, not just the current one.
     */
    @Override
    public Object $deepCopy() {
        return deepCopyStore();
    }

    @Override
    public Object $shallowCopy() {
        return shallowCopyStore();
    }
}
