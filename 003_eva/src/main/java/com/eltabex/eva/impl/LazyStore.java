/*
 * Defers filling the backing store until the bean is first used. The Refiller is held until then,
 * and the getters, setters, store accessors, hashing, equality, indexOf and copy methods all call
 * ensureInited first. ensureInited runs the refill once under the instance lock and then drops the
 * initializer. After that inited() is true, and later calls skip the lock. A null initializer
 * makes the bean count as inited from the start.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;

import java.util.Date;

/**
 * Bean store with lazy initialization
 *
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class LazyStore<T> extends ComparableStore<T> implements LazyBeanStore<T> {

    /**
     * Volatile so that a thread which reads null here also sees the values the refill wrote into
     * store before the initializer was cleared.
     */
    protected volatile Refiller initializer = null;

    public LazyStore(GeneratedResult<T> descriptor, ArrayInf<T> store, Refiller initializer) {
        super(descriptor, store);
        this.initializer = initializer;
    }
    
    /**
     * Precondition: initializer is not null; it is only reached from ensureInited while holding
     * the lock.
     */
    protected void runInitializer(){
        initializer.refill(store);
    }

    @Override
    public boolean inited() {
        // Initialization state is the initializer reference itself; there is no separate flag to
        // keep in step.
        return initializer==null;
    }
    
    protected void ensureInited(){
        // Fast path without the lock; the second inited() check inside stops a thread that waited
        // on the lock from refilling again.
        if(!inited()){
            synchronized(this){
                if(inited()) return;
                runInitializer();
                // Cleared only after refill returns. If refill throws, the initializer stays set
                // and the next access tries again.
                initializer=null;
            }
        }
    }

    @Override
    public StoreBackedBean<T> $getStore() {
        // The store is filled before it is handed out, so callers never see the unfilled arrays.
        ensureInited();
        return super.$getStore();
    }

    @Override
    public StoreBackedBean<T> $glimpseStore() {
        ensureInited();
        return super.$glimpseStore();
    }

    @Override
    public void setBoolean(int pind, short ind, boolean value) {
        // Every setter fills first, so a refill run afterwards cannot overwrite the value being
        // set here.
        ensureInited();
        super.setBoolean(pind, ind, value);
    }

    @Override
    public void setByte(int pind, short ind, byte value) {
        ensureInited();
        super.setByte(pind, ind, value);
    }

    @Override
    public void setChar(int pind, short ind, char value) {
        ensureInited();
        super.setChar(pind, ind, value);
    }

    @Override
    public void setShort(int pind, short ind, short value) {
        ensureInited();
        super.setShort(pind, ind, value);
    }

    @Override
    public void setInt(int pind, short ind, int value) {
        ensureInited();
        super.setInt(pind, ind, value);
    }

    @Override
    public void setLong(int pind, short ind, long value) {
        ensureInited();
        super.setLong(pind, ind, value);
    }

    @Override
    public void setFloat(int pind, short ind, float value) {
        ensureInited();
        super.setFloat(pind, ind, value);
    }

    @Override
    public void setDouble(int pind, short ind, double value) {
        ensureInited();
        super.setDouble(pind, ind, value);
    }

    @Override
    public void setString(int pind, short ind, String value) {
        ensureInited();
        super.setString(pind, ind, value);
    }

    @Override
    public void setBytes(int pind, short ind, byte[] value) {
        ensureInited();
        super.setBytes(pind, ind, value);        
    }

    @Override
    public void setDate(int pind, short ind, Date value) {
        ensureInited();
        super.setDate(pind, ind, value);
    }

    @Override
    public void setObject(int pind, short ind, Object value) {
        ensureInited();
        super.setObject(pind, ind, value);
    }

    @Override
    public boolean isFlag(int pind, short ind) {
        // Reads fill first as well; without this they would return the empty defaults of the
        // unfilled arrays.
        ensureInited();
        return super.isFlag(pind, ind);
    }

    @Override
    public Object isValue(int pind, short ind) {
        ensureInited();
        return super.isValue(pind, ind);
    }

    @Override
    public boolean getFlag(int pind, short ind) {
        ensureInited();
        return super.getFlag(pind, ind);
    }

    @Override
    public byte getByte(int pind, short ind) {
        ensureInited();
        return super.getByte(pind, ind);
    }

    @Override
    public char getChar(int pind, short ind) {
        ensureInited();
        return super.getChar(pind, ind);
    }

    @Override
    public short getShort(int pind, short ind) {
        ensureInited();
        return super.getShort(pind, ind);
    }

    @Override
    public int getInt(int pind, short ind) {
        ensureInited();
        return super.getInt(pind, ind);
    }

    @Override
    public long getLong(int pind, short ind) {
        ensureInited();
        return super.getLong(pind, ind);
    }

    @Override
    public float getFloat(int pind, short ind) {
        ensureInited();
        return super.getFloat(pind, ind);
    }

    @Override
    public double getDouble(int pind, short ind) {
        ensureInited();
        return super.getDouble(pind, ind);
    }

    @Override
    public String getStr(int pind, short ind) {
        ensureInited();
        return super.getStr(pind, ind);
    }

    @Override
    public byte[] getBytes(int pind, short ind) {
        ensureInited();
        return super.getBytes(pind, ind);
    }

    @Override
    public Date getDate(int pind, short ind) {
        ensureInited();
        return super.getDate(pind, ind);
    }

    @Override
    public Object getObj(int pind, short ind) {
        ensureInited();
        return super.getObj(pind, ind);
    }

    @Override
    public int computeHashCode() {
        // Hashing and equality work on the loaded values, so two lazy beans compare by their
        // filled data.
        ensureInited();
        return super.computeHashCode();
    }

    @Override
    public boolean isEqualTo(Object another) {
        ensureInited();
        return super.isEqualTo(another);
    }

    @Override
    public int indexOf(Object value) {
        // indexOf searches the loaded values, so it fills first like the getters.
        ensureInited();
        return super.indexOf(value);
    }

    @Override
    public T $shallowCopy() {
        // The copy is taken from filled data, so the new bean never depends on this bean's
        // initializer.
        ensureInited();
        return super.$shallowCopy();
    }

    @Override
    public T $deepCopy() {
        ensureInited();
        return super.$deepCopy();
    }
    
}
