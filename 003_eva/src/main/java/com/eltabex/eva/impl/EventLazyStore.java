/*
 * Wraps EntityBeanStore so that its backing store is filled by a Refiller the first time it is
 * touched, not when the bean is built. A non-null loader marks the unloaded state. ensureInited
 * runs the refill once under the object's monitor and then clears loader, after which inited() is
 * true. Every getter, setter, store accessor, hash, equality, index and copy method shown calls
 * ensureInited before delegating to the superclass. So the first access of any kind pays the load
 * cost, and later calls only read the volatile field.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;

import java.util.Date;

/**
 * a bean store which allows lazy initialize its properties'
 * value and also can deliver events when property changes,
 * and can copy property values easily.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class EventLazyStore<T> extends EntityBeanStore<T>
          implements LazyBeanStore<T> {
    /**
     * Pending refill source; null means the store is already filled. It is volatile, so a thread
     * that sees null also sees the values the refill wrote before the field was cleared.
     */
    protected volatile Refiller loader;

    /**
     * Passing a null loader makes the bean count as loaded from the start, so refill is never
     * called.
     */
    public EventLazyStore (
            GeneratedResult<T> spec,
            ArrayInf<T> storeBase,
            EventMarker<T> marker,
            Refiller loader) {
        super(spec, storeBase, marker);
        this.loader = loader;
    }

    /**
     * Fills the inherited store in place. It is only called from ensureInited, while holding the
     * lock and while loader is still non-null.
     */
    protected void initStore() {
        loader.refill(store);
    }

    /**
     * True once the refill has completed, or when no loader was supplied.
     */
    @Override
    public boolean inited() {
        return loader == null;
    }

    /**
     * Double-checked lazy load. The unlocked check keeps already loaded beans from taking the
     * lock. The second check inside stops a thread that waited on the lock from refilling again
     * after another thread finished.
     */
    protected void ensureInited() {
        if (!inited()) {
            synchronized (this) {
                if (!inited()) {
                    initStore();
                    // Cleared only after initStore returns, so if refill throws, loader stays set
                    // and the next access tries the load again.
                    loader = null;
                }
            }
        }
    }

    /**
     * Loads before handing out the store, so the caller never receives it unfilled.
     */
    @Override
    public StoreBackedBean<T> $getStore() {
        ensureInited();
        return super.$getStore();
    }

    /**
     * The glimpse path loads first as well, exactly like $getStore.
     */
    @Override
    public StoreBackedBean<T> $glimpseStore() {
        ensureInited();
        return super.$glimpseStore();
    }

    /**
     * Setters load before writing, so a refill can no longer run on this store after the value has
     * been written.
     */
    @Override
    public void setBoolean (int idx, short vkey, boolean value) {
        ensureInited(); super.setBoolean(idx, vkey, value);
    }

    @Override
    public void setByte (int idx, short vkey, byte value) {
        ensureInited(); super.setByte(idx, vkey, value);
    }

    @Override
    public void setChar (int idx, short vkey, char value) {
        ensureInited(); super.setChar(idx, vkey, value);
    }

    @Override
    public void setShort (int idx, short vkey, short value) {
        ensureInited(); super.setShort(idx, vkey, value);
    }

    @Override
    public void setInt (int idx, short vkey, int value) {
        ensureInited(); super.setInt(idx, vkey, value);
    }

    @Override
    public void setLong (int idx, short vkey, long value) {
        ensureInited(); super.setLong(idx, vkey, value);
    }

    @Override
    public void setFloat (int idx, short vkey, float value) {
        ensureInited(); super.setFloat(idx, vkey, value);
    }

    @Override
    public void setDouble (int idx, short vkey, double value) {
        ensureInited(); super.setDouble(idx, vkey, value);
    }

    @Override
    public void setString (int idx, short vkey, String value) {
        ensureInited(); super.setString(idx, vkey, value);
    }

    @Override
    public void setBytes (int idx, short vkey, byte[] value) {
        ensureInited(); super.setBytes(idx, vkey, value);
    }

    @Override
    public void setDate (int idx, short vkey, Date value) {
        ensureInited(); super.setDate(idx, vkey, value);
    }

    @Override
    public void setObject (int idx, short vkey, Object value) {
        ensureInited(); super.setObject(idx, vkey, value);
    }

    /**
     * Flag and value probes load first, so they report the refilled state rather than the unfilled
     * one.
     */
    @Override
    public boolean isFlag (int idx, short vkey) {
        ensureInited();
        return super.isFlag(idx, vkey);
    }

    @Override
    public Object isValue (int idx, short vkey) {
        ensureInited();
        return super.isValue(idx, vkey);
    }

    /**
     * Each typed getter loads the whole store, even to read a single property.
     */
    @Override
    public boolean getFlag (int idx, short vkey) {
        ensureInited();
        return super.getFlag(idx, vkey);
    }

    @Override
    public byte getByte (int idx, short vkey) {
        ensureInited();
        return super.getByte(idx, vkey);
    }

    @Override
    public char getChar (int idx, short vkey) {
        ensureInited();
        return super.getChar(idx, vkey);
    }

    @Override
    public short getShort (int idx, short vkey) {
        ensureInited();
        return super.getShort(idx, vkey);
    }

    @Override
    public int getInt (int idx, short vkey) {
        ensureInited();
        return super.getInt(idx, vkey);
    }

    @Override
    public long getLong (int idx, short vkey) {
        ensureInited();
        return super.getLong(idx, vkey);
    }

    @Override
    public float getFloat (int idx, short vkey) {
        ensureInited();
        return super.getFloat(idx, vkey);
    }

    @Override
    public double getDouble (int idx, short vkey) {
        ensureInited();
        return super.getDouble(idx, vkey);
    }

    @Override
    public String getStr (int idx, short vkey) {
        ensureInited();
        return super.getStr(idx, vkey);
    }

    @Override
    public byte[] getBytes (int idx, short vkey) {
        ensureInited();
        return super.getBytes(idx, vkey);
    }

    @Override
    public Date getDate (int idx, short vkey) {
        ensureInited();
        return super.getDate(idx, vkey);
    }

    @Override
    public Object getObj (int idx, short vkey) {
        ensureInited();
        return super.getObj(idx, vkey);
    }

    /**
     * Loads first so the hash is computed from refilled values, matching what isEqualTo compares.
     */
    @Override
    public int computeHashCode() {
        ensureInited();
        return super.computeHashCode();
    }

    /**
     * Only this bean is loaded here before the superclass compares.
     */
    @Override
    public boolean isEqualTo(Object bean) {
        ensureInited();
        return super.isEqualTo(bean);
    }

    /**
     * The search runs over the refilled values, so a value supplied by the loader can be found.
     */
    @Override
    public int indexOfValue(Object value) {
        ensureInited();
        return super.indexOfValue(value);
    }

    /**
     * Copies are taken after loading, so they carry the refilled values.
     */
    @Override
    public T $shallowCopy() {
        ensureInited();
        return super.$shallowCopy();
    }

    @Override
    public T $deepCopy() {
        ensureInited();
        return super.$deepCopy();
    }
}
