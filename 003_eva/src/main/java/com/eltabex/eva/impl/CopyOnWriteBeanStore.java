/*
 * Treats the backing ArrayInf as shared until this bean first writes. Every setter first swaps
 * store for a shallow copy of itself, once, then writes through ComparableStore. The copied flag
 * records whether that swap has happened. Setters test it without a lock, and ensureCopied tests
 * it again under the instance lock, so two concurrent first writes make only one copy.
 * $shallowCopy lets a new bean share the store while this bean has not copied yet.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Date;

/**
 * Bean implementation backed by a copy-on-write store.
 *
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class CopyOnWriteBeanStore<T> extends ComparableStore<T> {

    /**
     * True once store is this bean's own; the three-argument constructor can pass true to skip the
     * first-write copy.
     */
    private volatile boolean copied;

    public CopyOnWriteBeanStore(GeneratedResult<T> descriptor, ArrayInf<T> store) {
        this(descriptor, store, false);
    }

    public CopyOnWriteBeanStore(GeneratedResult<T> descriptor, ArrayInf<T> store, boolean copied) {
        super(descriptor, store);
        this.copied=copied;
    }

    /**
     * Second check under the lock: a thread that saw copied as false outside may find another
     * thread has already made the copy.
     */
    protected void ensureCopied(){
        synchronized(this){
            if(!copied){
                // Only the reference is replaced; the earlier store object stays as it was for any
                // other bean still holding it.
                store = store.$shallowCopy();
                copied = true;
            }
        }
    }

    @Override
    public void setBoolean(int pind, short ind, boolean value) {
        // Same pattern in every setter: copy on the first write, then delegate the actual write to
        // the superclass.
        if(!copied) ensureCopied();
        super.setBoolean(pind, ind, value);
    }

    @Override
    public void setByte(int pind, short ind, byte value) {
        if(!copied) ensureCopied();
        super.setByte(pind, ind, value);
    }

    @Override
    public void setChar(int pind, short ind, char value) {
        if(!copied) ensureCopied();
        super.setChar(pind, ind, value);
    }

    @Override
    public void setShort(int pind, short ind, short value) {
        if(!copied) ensureCopied();
        super.setShort(pind, ind, value);
    }

    @Override
    public void setInt(int pind, short ind, int value) {
        if(!copied) ensureCopied();
        super.setInt(pind, ind, value);
    }

    @Override
    public void setLong(int pind, short ind, long value) {
        if(!copied) ensureCopied();
        super.setLong(pind, ind, value);
    }

    @Override
    public void setFloat(int pind, short ind, float value) {
        if(!copied) ensureCopied();
        super.setFloat(pind, ind, value);
    }

    @Override
    public void setDouble(int pind, short ind, double value) {
        if(!copied) ensureCopied();
        super.setDouble(pind, ind, value);
    }

    @Override
    public void setString(int pind, short ind, String value) {
        if(!copied) ensureCopied();
        super.setString(pind, ind, value);
    }

    @Override
    public void setBytes(int pind, short ind, byte[] value) {
        if(!copied) ensureCopied();
        super.setBytes(pind, ind, value);        
    }

    @Override
    public void setDate(int pind, short ind, Date value) {
        if(!copied) ensureCopied();
        super.setDate(pind, ind, value);        
    }

    @Override
    public void setObject(int pind, short ind, Object value) {
        if(!copied) ensureCopied();
        super.setObject(pind, ind, value);
    }

    @Override
    public T $shallowCopy() {
        // While copied is false the store is still unchanged shared data, so the new bean can
        // share it too. That bean starts with copied false and copies on its own first write. Once
        // this bean has its own store, the new bean gets a shallow copy instead.
        ArrayInf<T> clonedStore = !copied?
            store:store.$shallowCopy();
        T ret = (T) ((InstanceGenerator) mixin.generator()).getInstance(
                new CopyOnWriteBeanStore<T>(
                    mixin, clonedStore));
        // Only when a fresh copy was made is the store's two-argument $shallowCopy called with it.
        if(copied){
            store.$shallowCopy(clonedStore);
        }
        return ret;
    }

    /**
     * The result always gets its own deep copy of the store, whether or not this bean has copied
     * its store yet.
     */
    @Override
    public T $deepCopy() {
        // The new bean is built with the two-argument constructor, so its copied flag is false and
        // its first write makes one more shallow copy even though this deep copy is already its
        // own.
        ArrayInf<T> clonedStore = store.$deepCopy();
        T ret = (T) ((InstanceGenerator) mixin.generator()).getInstance(
                new CopyOnWriteBeanStore<T>(
                    mixin, clonedStore));
        store.$deepCopy(clonedStore);
        return ret;
    }

}
