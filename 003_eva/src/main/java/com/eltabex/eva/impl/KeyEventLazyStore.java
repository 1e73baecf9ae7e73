/*
 * Wraps EntityBeanStore with a lazy refill that, unlike EventLazyStore, is not triggered by
 * reading a key property. A non-null loader marks the unloaded state. Getters call
 * ensureLoaded(idx), which looks up the property at idx and skips loading when it reports isKey().
 * Setters, $getStore and the copy methods call ensureInited and always load. Both paths run refill
 * once under the object's monitor and then clear loader, so a key can be read any number of times
 * with no refill until a non-key read or any write forces it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;

import java.util.Date;

/**
 * a bean store which allows lazy initialize its properties'
 * value and also can deliver events when property changes,
 * and can copy property values easily.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class KeyEventLazyStore<T> extends EntityBeanStore<T>
          implements LazyBeanStore<T> {
    /**
     * Pending refill source; null means loaded. It is volatile, so the clearing write publishes
     * the refilled store to threads that later read null.
     */
    protected volatile Refiller loader;

    /**
     * A null loader marks the bean as loaded from the start; key and non-key reads then go
     * straight to the superclass.
     */
    public KeyEventLazyStore (
            GeneratedResult<T> spec,
            ArrayInf<T> storeBase,
            EventMarker<T> marker,
            Refiller loader) {
        super(spec, storeBase, marker);
        this.loader = loader;
    }

    /**
     * Getters go through ensureLoaded, so reading a key property does not trigger the refill.
     */
    @Override
    public boolean isFlag (int idx, short vkey) {
        ensureLoaded(idx);
        return super.isFlag(idx, vkey);
    }

    @Override
    public Object isValue (int idx, short vkey) {
        ensureLoaded(idx);
        return super.isValue(idx, vkey);
    }

    @Override
    public boolean getFlag (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getFlag(idx, vkey);
    }

    @Override
    public byte getByte (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getByte(idx, vkey);
    }

    @Override
    public char getChar (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getChar(idx, vkey);
    }

    @Override
    public short getShort (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getShort(idx, vkey);
    }

    @Override
    public int getInt (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getInt(idx, vkey);
    }

    @Override
    public long getLong (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getLong(idx, vkey);
    }

    @Override
    public float getFloat (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getFloat(idx, vkey);
    }

    @Override
    public double getDouble (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getDouble(idx, vkey);
    }

    @Override
    public String getStr (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getStr(idx, vkey);
    }

    @Override
    public byte[] getBytes (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getBytes(idx, vkey);
    }

    @Override
    public Date getDate (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getDate(idx, vkey);
    }

    @Override
    public Object getObj (int idx, short vkey) {
        ensureLoaded(idx);
        return super.getObj(idx, vkey);
    }

    /**
     * Fills the inherited store in place. It is reached only under the lock while loader is
     * non-null.
     */
    protected void initStore() {
        loader.refill(store);
    }

    /**
     * True after the refill completes or when no loader was given.
     */
    @Override
    public boolean inited() {
        return loader == null;
    }

    /**
     * Loads unless the property at idx is a key.
     */
    protected void ensureLoaded(int idx) {
        // inited() is tested first, so the property lookup only runs while unloaded. The cast
        // requires every typed property to be a WithKeyProperty; any other kind throws
        // ClassCastException. Example: if index 0 is a key and index 1 is not, getInt(0, k)
        // returns what the store holds without calling refill, while getInt(1, k) triggers it.
        if (!inited() && !((WithKeyProperty) mixin.getTypedProperties().getAtIndex(idx)).isKey()) {
            synchronized (this) {
                // Only the load state is rechecked under the lock; the key test was already passed
                // outside it.
                if (!inited()) {
                    initStore();
                    // Cleared after initStore returns, so a refill that throws leaves loader set
                    // and is retried on the next access.
                    loader = null;
                }
            }
        }
    }

    /**
     * Same locked load as ensureLoaded, but with no key exemption; used by writes, whole-store
     * access and copies.
     */
    protected void ensureInited() {
        if (!inited()) {
            synchronized (this) {
                if (!inited()) {
                    initStore();
                    loader = null;
                }
            }
        }
    }

    /**
     * Final, so a subclass cannot hand out the store without loading it first.
     */
    @Override
    public final StoreBackedBean<T> $getStore() {
        ensureInited();
        return super.$getStore();
    }

    /**
     * Writes load first even for a key property, so assigning a key also runs the refill.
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
     * Copies are taken after loading, so they hold the refilled values instead of only the keys.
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
