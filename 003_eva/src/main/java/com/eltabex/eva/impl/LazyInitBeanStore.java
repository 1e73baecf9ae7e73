/*
 * Marked bean store whose value arrays are filled on demand by an Initializer, at most once per
 * store. Unlike the key-aware stores, it makes no exception for key properties. Every getter and
 * setter, both copies, both store accessors, and the hash, equality and comparison calls complete
 * the fill first. The fill is guarded by double-checked locking on this object, and the volatile
 * initializer field is the flag that turns null once the refill has returned.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class LazyInitBeanStore<T> extends MarkedStore<T> implements LazyBeanStore<T>{
	/**
	 * Null means the arrays are filled. It is set to null only after refill returns, so a refill
	 * that throws is retried on the next access.
	 */
	protected volatile Initializer initializer;
	
	/**
	 * With a null initializer the store is initialized from the start and refill never runs.
	 */
	public LazyInitBeanStore(GeneratedResult<T> spec,ArrayInf<T> arrayInf,EventMarker<T> marker,Initializer initializer) {
		super(spec, arrayInf, marker);
		this.initializer = initializer;
	}
	
	/**
	 * Called only under the lock after the second check, so initializer is non-null and the refill
	 * happens once.
	 */
	protected void initialize(){
		this.initializer.refill(arrayInf);
	}
	
	@Override
	public boolean inited(){
		return this.initializer==null;
	}
	
	protected void ensureInitialized(){
		// Unlocked fast path; after the fill, each call costs a single volatile read.
		if(!this.inited()){
			synchronized(this){
				// Checked again while holding the lock, since another thread may have completed
				// the fill during the wait.
				if(!this.inited()){
					this.initialize();
					// Written after the refill, so a thread that sees null through the volatile
					// field also sees the filled arrays.
					this.initializer = null;
				}
			}
		}
	}



	@Override
	public final Store<T> $getStore() {
		this.ensureInitialized();
		return super.$getStore();
	}




	/**
	 * Even the glimpse view fills first, so no caller sees the arrays before the refill.
	 */
	@Override
	public Store<T> $glimpseStore() {
		this.ensureInitialized();
		return super.$glimpseStore();
	}

	/**
	 * Each getter fills unconditionally, whatever the index; for instance, getInt(0, s) on a fresh
	 * store runs the refill even when property 0 is a key.
	 */
	@Override
	public boolean isFlag(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.isFlag(index, subIndex);
	}

	@Override
	public Object isValue(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.isValue(index, subIndex);
	}

	@Override
	public boolean getFlag(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getFlag(index, subIndex);
	}

	@Override
	public byte getByte(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getByte(index, subIndex);
	}

	@Override
	public char getChar(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getChar(index, subIndex);
	}

	@Override
	public short getShort(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getShort(index, subIndex);
	}

	@Override
	public int getInt(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getInt(index, subIndex);
	}

	@Override
	public long getLong(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getLong(index, subIndex);
	}

	@Override
	public float getFloat(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getFloat(index, subIndex);
	}

	@Override
	public double getDouble(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getDouble(index, subIndex);
	}

	@Override
	public String getStr(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getStr(index, subIndex);
	}

	@Override
	public byte[] getBytes(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getBytes(index, subIndex);
	}

	@Override
	@AccessorPattern(priority = 10,pattern="get\\w*")
	public Date getDate(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getDate(index, subIndex);
	}

	@Override
	public Object getObj(final int index,final short subIndex) {
		this.ensureInitialized();
		return super.getObj(index, subIndex);
	}
	/**
	 * Hash, equality and comparison fill first, so the superclass computes them only after the
	 * refill.
	 */
	@Override
	public int computeHashCode() {
		this.ensureInitialized();
		return super.computeHashCode();
	}

	@Override
	public boolean isEqualTo(final Object another) {
		this.ensureInitialized();
		return super.isEqualTo(another);
	}

	@Override
	public int compareWith(final Object another) {
		this.ensureInitialized();
		return super.compareWith(another);
	}

	@Override
	public T $shallowCopy() {
		// Copies are made only after the fill has run.
		this.ensureInitialized();
		return super.$shallowCopy();
	}

	@Override
	public T $deepCopy() {
		this.ensureInitialized();
		return super.$deepCopy();
	}

	@Override
	public void setBoolean(final int index, final short subIndex,final boolean v) {
		// Setters fill first too, so a written value never reaches the arrays before the refill
		// runs.
		this.ensureInitialized();
		super.setBoolean(index, subIndex,v);
	}

	@Override
	public void setByte(final int index, final short subIndex,final byte v) {
		this.ensureInitialized();
		super.setByte(index, subIndex,v);
	}

	@Override
	public void setChar(final int index, final short subIndex,final char v) {
		this.ensureInitialized();
		super.setChar(index, subIndex,v);
	}

	@Override
	public void setShort(final int index, final short subIndex,final short v) {
		this.ensureInitialized();
		super.setShort(index, subIndex,v);
	}

	@Override
	public void setInt(final int index, final short subIndex,final int v) {
		this.ensureInitialized();
		super.setInt(index, subIndex,v);
	}

	@Override
	public void setLong(final int index, final short subIndex,final long v) {
		this.ensureInitialized();
		super.setLong(index, subIndex,v);
	}

	@Override
	public void setFloat(final int index, final short subIndex,final float v) {
		this.ensureInitialized();
		super.setFloat(index, subIndex,v);
	}

	@Override
	public void setDouble(final int index, final short subIndex,final double v) {
		this.ensureInitialized();
		super.setDouble(index, subIndex,v);
	}

	@Override
	public void setString(final int index, final short subIndex,final String v) {
		this.ensureInitialized();
		super.setString(index, subIndex,v);
	}

	@Override
	public void setBytes(final int index, final short subIndex,final byte[] v) {
		this.ensureInitialized();
		super.setBytes(index, subIndex,v);
	}

	@Override
	public void setDate(final int index, final short subIndex,final Date v) {
		this.ensureInitialized();
		super.setDate(index, subIndex,v);
	}

	@Override
	public void setObject(final int index, final short subIndex,final Object v) {
		this.ensureInitialized();
		super.setObject(index, subIndex,v);
	}

}
