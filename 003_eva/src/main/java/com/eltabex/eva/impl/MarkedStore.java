/*
 * Store-backed bean that sends every typed property write through an EventMarker before it reaches
 * the store, and forwards listener registration, modification handling, destruction and hash code
 * to that marker. Each setter first asks the marker to allow the change; a ReadOnlyException is
 * tolerated when the new value equals what the store already holds. Copies get a fresh marker from
 * the current marker's factory, built from the source store and the copied store, and deep copies
 * are also activated through MarkerUtil.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.ReadOnlyException;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

/**
 * Store-backed bean whose property modifications are
 * checked by an {@link EventMarker}.
 * 
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class MarkedStore<T> extends ComparableStore<T> implements ObservableStore<T> {
    /** Marker that checks modifications of this bean. */
    protected EventMarker<T> marker;

    public MarkedStore(GeneratedResult<T> pair,MarkerFactory<T> markerFactory) {
        super(pair);
        // The bean's own store fills both store arguments of the factory, whereas the copy methods
        // pass the source store and the copy.
        this.marker = markerFactory.getInstance(super.store, super.store);
    }

    public MarkedStore(GeneratedResult<T> descriptor,ArrayInf<T> store, EventMarker<T> marker) {
        super(descriptor,store);
        this.marker = marker;
    }

    @Override
    public T $shallowCopy(){
        ArrayInf<T> store = super.store.$shallowCopy();

        // apply marker to the new bean
        GeneratedResult<T> descriptor = this.mixin;
        // The copy gets its own marker, made by this marker's factory from the source store and
        // the new store, so the copy's writes are checked separately from this bean's.
        T result = ((InstanceGenerator<T>) descriptor.generator()).getInstance(new MarkedStore<T>(descriptor,store,this.marker.$getFactory().getInstance(false, super.store, store)));

        // As in ComparableStore, the copy is passed to the source store's $shallowCopy(store)
        // overload only after the result bean has been generated.
        super.store.$shallowCopy(store);
        return result;
    }

    @Override
    public T $deepCopy(){
        ArrayInf<T> store = super.store.$deepCopy();

        // apply marker to the new bean
        GeneratedResult<T> descriptor = this.mixin;
        T result = ((InstanceGenerator<T>) descriptor.generator()).getInstance(new MarkedStore<T>(descriptor,store,this.marker.$getFactory().getInstance(false, super.store, store)));

        super.store.$deepCopy(store);

        // make the copy also active
        MarkerUtil.shallowSetMarker(result);
        return result;
    }

    @Override
    public void setBoolean(int index,short subIndex, boolean value) {
        // The marker is asked before the write; if it throws ReadOnlyException, the new value is
        // compared with the stored value, read by subIndex, and only a real change is rethrown.
        // Example: a read-only slot holding true ignores setBoolean(..., true) and writes nothing,
        // while setBoolean(..., false) rethrows.
        try {
            this.marker.$modifyBool(index,subIndex, value);
        } catch (ReadOnlyException ex) {
            if(value != super.store.getBool(subIndex)){
                throw ex;
            }
            else{// check passed.terminate the set process silently
                return;
            }
        }
        super.setBoolean(index,subIndex, value);
    }

    @Override
    public void setByte(int index,short subIndex, byte value) {
        try {
            this.marker.$modifyByte(index,subIndex, value);
        } catch (ReadOnlyException re) {
            if(value != super.store.getByte(subIndex) ){
                throw re;
            }
            else{
                return;
            }
        }
        super.setByte(index,subIndex, value);
    }

    @Override
    public void setChar(int index,short subIndex, char value) {
        try {
            this.marker.$modifyChar(index,subIndex, value);
        } catch (ReadOnlyException re) {
            if(value != super.store.getChar(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setChar(index,subIndex, value);
    }

    @Override
    public void setShort(int index,short subIndex, short value) {
        try {
            this.marker.$modifyShort(index,subIndex, value);
        } catch (ReadOnlyException re) {
            if(value != super.store.getShort(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setShort(index,subIndex, value);
    }

    @Override
    public void setInt(int index,short subIndex, int value) {
        try {
            this.marker.$modifyInt(index,subIndex, value);
        } catch (ReadOnlyException re) {
            if(value != super.store.getInt(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setInt(index,subIndex, value);
    }

    @Override
    public void setLong(int index,short subIndex, long value) {
        try {
            this.marker.$modifyLong(index,subIndex, value);
        } catch (ReadOnlyException re) {
            if(value != super.store.getLong(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setLong(index,subIndex, value);
    }

    @Override
    public void setFloat(int index,short subIndex, float value) {
        try {
            this.marker.$modifyFloat(index,subIndex, value);
        } catch (ReadOnlyException re) {
            // Primitive != treats NaN as unequal to itself, so writing NaN to a read-only float
            // slot that already holds NaN still rethrows; setDouble below behaves the same.
            if(value != super.store.getFloat(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setFloat(index,subIndex, value);
    }

    @Override
    public void setDouble(int index,short subIndex, double value) {
        try {
            this.marker.$modifyDouble(index,subIndex, value);
        } catch (ReadOnlyException re) {
            if(value != super.store.getDouble(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setDouble(index,subIndex, value);
    }

    @Override
    public void setString(int index,short subIndex, String value) {
        try {
            this.marker.$modifyStr(index,subIndex, value);
        } catch (ReadOnlyException re) {
            // Strings are compared with EqualityUtil.eq rather than !=; when the value is equal
            // the exception is dropped and, as there is no return here, the store write below
            // still runs.
            if(!EqualityUtil.eq(value, super.store.getStr(subIndex))){
                throw re;
            }
        }
        super.setString(index,subIndex, value);
    }

    @Override
    public void setBytes(int index,short subIndex, byte[] value) {
        try {
            this.marker.$modifyBytes(index,subIndex, value);
        } catch (ReadOnlyException re) {
            // Arrays are compared by reference, so only the very same array instance gets past a
            // read-only slot; an array with equal contents rethrows.
            if(value != super.store.getBytes(subIndex)){
                throw re;
            }
            else{
                return;
            }
        }
        super.setBytes(index,subIndex, value);
    }

    @Override
    public void setDate(int index,short subIndex, Date value) {
        try {
            this.marker.$modifyDate(index,subIndex, value);
        } catch (ReadOnlyException re) {
            // Same pattern as setString: an equal Date drops the exception and still reaches the
            // store write.
            if(!EqualityUtil.eq(value, super.store.getDate(subIndex))){
                throw re;
            }
        }
        super.setDate(index,subIndex, value);
    }

    @Override
    public void setObject(int index,short subIndex, Object value) {
        try {
            this.marker.$modifyObject(index,subIndex, value);
        } catch (ReadOnlyException re) {
            // Objects follow the same rule, compared with EqualityUtil.eq.
            if(!EqualityUtil.eq(value, super.store.getObj(subIndex))){
                throw re;
            }
        }
        super.setObject(index,subIndex, value);
    }

    /**
     * This method and the listener calls below delegate to whatever marker is current at the time
     * of the call.
     */
    @Override
    public boolean $readyToListen() {
        return this.marker.$readyToListen();
    }

    @Override
    public boolean $contentModify(int index, int subIndex,EventTrigger evtHandler) {
        return this.marker.$contentModify(index,subIndex,evtHandler);
    }

    @Override
    public void $registerListener(EventRegister listener) {
        this.marker.$registerListener(listener);
    }

    @Override
    public EventMarker<T> $getMarker() {
        return this.marker;
    }

    /**
     * Replacing the marker changes every later setter check and every delegated listener call,
     * since the marker is read from this field each time.
     */
    @Override
    public void $setMarker(EventMarker<T> marker) {
        this.marker = marker;
    }

    @Override
    public void $destroy() {
        this.marker.$destroy();
    }

    @Override
    public int computeHashCode() {
        // The marker computes the hash code from the store.
        return this.marker.$getHashCode(super.store);
    }

    /**
     * Final, so subclasses cannot change this plain hashCode; a null argument throws
     * NullPointerException.
     */
    @Override
    public final int $getHashCode(Object v) {
        return v.hashCode();
    }
}
