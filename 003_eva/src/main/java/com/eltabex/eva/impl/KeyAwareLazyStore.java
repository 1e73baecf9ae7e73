/*
 * Holds a base bean store whose value arrays are filled on demand by an Initializer, at most once.
 * Reading a property flagged as key skips the fill. Reading any other property, calling any
 * setter, copying or calling $getStore completes it first. The fill is guarded by double-checked
 * locking on this object, and the volatile initializer field serves as the flag: null means the
 * arrays have been filled.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class KeyAwareLazyStore<T> extends BaseStore<T> implements LazyBeanStore<T>{
	/**
	 * Cleared to null only after refill returns normally; if refill throws, the field stays set
	 * and a later access retries the fill.
	 */
	protected volatile Initializer initializer;
	
	/**
	 * A null initializer means the store starts out initialized and refill is never called.
	 */
	public KeyAwareLazyStore(GeneratedResult<T> spec,ArrayInf<T> arrayInf,Initializer initializer) {
		super(spec, arrayInf);
		this.initializer = initializer;
	}

	/**
	 * Key-aware read: the property at index decides whether the fill is needed, and the same holds
	 * for every getter below.
	 */
	@Override
	public boolean isFlag(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.isFlag(index, subIndex);
	}

	@Override
	public Object isValue(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.isValue(index, subIndex);
	}

	@Override
	public boolean getFlag(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getFlag(index, subIndex);
	}

	@Override
	public byte getByte(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getByte(index, subIndex);
	}

	@Override
	public char getChar(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getChar(index, subIndex);
	}

	@Override
	public short getShort(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getShort(index, subIndex);
	}

	@Override
	public int getInt(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getInt(index, subIndex);
	}

	@Override
	public long getLong(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getLong(index, subIndex);
	}

	@Override
	public float getFloat(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getFloat(index, subIndex);
	}

	@Override
	public double getDouble(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getDouble(index, subIndex);
	}

	@Override
	public String getStr(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getStr(index, subIndex);
	}

	@Override
	public byte[] getBytes(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getBytes(index, subIndex);
	}

	@Override
	public Date getDate(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getDate(index, subIndex);
	}

	@Override
	public Object getObj(final int index,final short subIndex) {
		this.ensureInitializedForIndex(index);
		return super.getObj(index, subIndex);
	}

	/**
	 * Refills the inherited arrayInf; reached only under the lock with initializer non-null.
	 */
	protected void initialize(){
		this.initializer.refill(arrayInf);
	}
	
	@Override
	public boolean inited(){
		return this.initializer==null;
	}
	
	/**
	 * 读取key属性时不触发初始化.
	 */
	protected void ensureInitializedForIndex(final int index){
		if(!this.inited()){
			// The key flag comes from the property list of spec. With key property 0 and non-key
			// property 2, getLong(0, s) leaves the store unfilled, while getLong(2, s) fills it
			// first.
			if(!((WithKeyProperty)(this.spec.getProperties().getAtIndex(index))).isKey()){
				synchronized(this){
					// Checked again under the lock, so a thread that waited while another finished
					// the fill does not refill.
					if(!this.inited()){
						this.initialize();
						// The volatile write comes after the refill, so any thread that reads null
						// also sees the filled arrays.
						this.initializer = null;
					}
				}
			}
		}
	}
	
	/**
	 * 不检查属性是否为key,直接完成初始化.
	 */
	protected void ensureInitialized(){
		// Same locking as above, without the key exemption.
		if(!this.inited()){
			synchronized(this){
				if(!this.inited()){
					this.initialize();
					this.initializer = null;
				}
			}
		}
	}



	@Override
	public final Store<T> $getStore() {
		// The whole store is exposed to the caller, so it must be filled first.
		this.ensureInitialized();
		return super.$getStore();
	}



	@Override
	public void setBoolean(final int index, final short subIndex,final boolean v) {
		// Every setter fills first, key or not, so the refill always runs before a written value
		// reaches the arrays.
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


	@Override
	public T $shallowCopy() {
		// Both copy methods need every slot, hence the unconditional fill.
		this.ensureInitialized();
		return super.$shallowCopy();
	}

	@Override
	public T $deepCopy() {
		this.ensureInitialized();
		return super.$deepCopy();
	}
	

}
