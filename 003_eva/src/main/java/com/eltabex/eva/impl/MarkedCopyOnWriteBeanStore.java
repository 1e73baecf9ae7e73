/*
 * Copy-on-write store that also reports every write to an EventMarker. Each setter first calls the
 * marker's $modify method for its kind. When that returns true, the store is shallow-copied once
 * before writing; when it returns false, the write goes to the current store without copying. If
 * the marker throws ReadOnlyException, the write is refused only when the new value differs from
 * the stored one. Copies get a new marker from the marker's factory and take over this bean's
 * copied flag.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.ReadOnlyException;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

/**
 * Marked bean implementation backed by a copy-on-write store.
 *
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class MarkedCopyOnWriteBeanStore<T> extends MarkedStore<T> {

    /**
     * True once store is this bean's own; the four-argument constructor lets a copy take over its
     * source's flag.
     */
    private boolean copied;

    public MarkedCopyOnWriteBeanStore(GeneratedResult<T> descriptor, ArrayInf<T> store, EventMarker<T> marker) {
        this(descriptor, store, marker, false);
    }

    public MarkedCopyOnWriteBeanStore(GeneratedResult<T> descriptor, ArrayInf<T> store, EventMarker<T> marker, boolean copied) {
        super(descriptor, store, marker);
        this.copied=copied;
    }

    /**
     * Copies on every call; each caller tests copied first, so a second call would make another
     * copy.
     */
    protected void ensureCopied(){
        this.store = store.$shallowCopy();
        copied = true;
    }

    @Override
    public void setBoolean(int pind, short ind, boolean value) {
        try{
            // A true result means the write must go to this bean's own store, so it copies first
            // if needed; false writes to the current store as is.
            if(marker.$modifyBool(pind, ind, value)) {                
                if (!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            // Read-only: only writing the value already stored is tolerated, as a silent no-op.
            // With 5 stored, setting 5 returns and setting 6 rethrows.
            if(value != store.getBool(ind)) {
                throw exc;
            } else {
                return;
            }
        }
        store.setBool(ind, value);        
    }

    @Override
    public void setByte(int pind, short ind, byte value) {
        try{
            if(marker.$modifyByte(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            if(value != store.getByte(ind)) {
                throw exc;
            } else {
                return;
            }
        }
        store.setByte(ind, value);
    }

    @Override
    public void setChar(int pind, short ind, char value) {
        try{
            if(marker.$modifyChar(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            if(value != store.getChar(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setChar(ind, value);
    }

    @Override
    public void setShort(int pind, short ind, short value) {
        try{
            if(marker.$modifyShort(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            if(value != store.getShort(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setShort(ind, value);
    }

    @Override
    public void setInt(int pind, short ind, int value) {
        try{
            if(marker.$modifyInt(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            if(value != store.getInt(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setInt(ind, value);
    }

    @Override
    public void setLong(int pind, short ind, long value) {
        try{
            if(marker.$modifyLong(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            if(value != store.getLong(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setLong(ind, value);
    }

    @Override
    public void setFloat(int pind, short ind, float value) {
        try{
            if(marker.$modifyFloat(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            // Compared with !=, so a stored NaN with a new NaN counts as a change and rethrows,
            // while 0.0f over -0.0f counts as equal and returns.
            if(value != store.getFloat(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setFloat(ind, value);
    }

    @Override
    public void setDouble(int pind, short ind, double value) {
        try{
            if(marker.$modifyDouble(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            if(value != store.getDouble(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setDouble(ind, value);
    }

    @Override
    public void setString(int pind, short ind, String value) {
        try{
            if(marker.$modifyStr(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            // If EqualityUtil.eq reports the values equal but they are different references, the
            // new reference is written, copying the store first if needed. Only the same reference
            // returns without writing.
            String prevValue = store.getStr(ind);
            if(!EqualityUtil.eq(value,prevValue))  {
                throw exc;
            } else if(value == prevValue){
                return;
            } else if(!copied){
                ensureCopied();
            }
        }
        store.setStr(ind, value);        
    }

    @Override
    public void setBytes(int pind, short ind, byte[] value) {
        try{
            if(marker.$modifyBytes(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            // Arrays are compared by reference only, so a new array with the same contents still
            // rethrows.
            if(value != store.getBytes(ind))  {
                throw exc;
            } else {
                return;
            }
        }
        store.setBytes(ind, value);        
    }

    @Override
    public void setDate(int pind, short ind, Date value) {
        try{
            if(marker.$modifyDate(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            // Same rule as for strings: an equal but distinct Date is written, after copying if
            // needed.
            Date prevValue = store.getDate(ind);
            if(!EqualityUtil.eq(value,prevValue))  {
                throw exc;
            } else if(value == prevValue){
                return;
            } else if(!copied){
                ensureCopied();
            }
        }
        store.setDate(ind, value);
    }

    @Override
    public void setObject(int pind, short ind, Object value) {
        try{
            if(marker.$modifyObject(pind, ind, value)) {
                if(!copied) ensureCopied();
            }
        } catch(ReadOnlyException exc){
            // Same rule as for strings and dates, applied through EqualityUtil.eq to any object.
            Object prevValue = store.getObj(ind);
            if(!EqualityUtil.eq(value,prevValue))  {
                throw exc;
            } else if(value == prevValue){
                return;
            } else if(!copied){
                ensureCopied();
            }
        }
        store.setObj(ind, value);
    }

    @Override
    public T $shallowCopy() {
        // An uncopied store is still shared data, so the new bean shares it and, since it takes
        // over copied as false, copies on its own first marked write.
        ArrayInf<T> clonedStore = !copied?
            store:store.$shallowCopy();
        T ret = (T) ((InstanceGenerator) mixin.generator()).getInstance(
                new MarkedCopyOnWriteBeanStore<T>(
                    mixin, 
                    clonedStore,
                    marker.$getFactory().getInstance(false, store, clonedStore),
                    copied
                )
        );
        if(copied){
            // Only when a fresh copy was made is the store's two-argument $shallowCopy called with
            // it.
            store.$shallowCopy(clonedStore);
        }
        return ret;
    }


    @Override
    public T $deepCopy() {
        // The result always gets its own deep copy of the store, whether or not this bean has
        // copied its store yet.
        ArrayInf<T> clonedStore = store.$deepCopy();
        // The new bean takes over this bean's copied flag even though its store is a fresh deep
        // copy; when the flag is false, its first marked write copies again.
        T ret = (T) ((InstanceGenerator) mixin.generator()).getInstance(
                new MarkedCopyOnWriteBeanStore<T>(
                    mixin, 
                    clonedStore, 
                    marker.$getFactory().getInstance(false, store, clonedStore),
                    copied
                )
        );
        // Only when this bean had its own store does the copy get the store's follow-up $deepCopy
        // step and MarkerUtil.shallowSetMarker.
        if(copied){
            store.$deepCopy(clonedStore);
            MarkerUtil.shallowSetMarker(ret);
        }
        return ret;
    }

}
