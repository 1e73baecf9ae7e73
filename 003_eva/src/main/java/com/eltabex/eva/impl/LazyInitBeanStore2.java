/*
 * Delays filling an array-backed bean store until first use: every read, write, hash, equality and
 * copy method calls initOnce before delegating to the superclass. initOnce runs the Refiller
 * against pb at most once and then drops it, and a null initializer counts as initialised. The
 * volatile field and the locked re-check let threads race on first access while only one of them
 * runs the refill.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;

import java.util.Date;

/**
 * Initialize with logic {@link Refiller}.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class LazyInitBeanStore2<T> extends ArrayBeanStore2<T>
implements LazyBeanStore<T>
{
	
	/**
	 * Null once the refill has run, or from the start if the constructor was given null; inited
	 * tests exactly this.
	 */
	protected volatile Refiller initializer;

	public LazyInitBeanStore2(GeneratedResult<T> pa, ArrayInf<T> nbd, final Refiller initializer) {
		super(pa, nbd);
		this.initializer = initializer;
	}
	
	/**
	 * Precondition: initializer is not null, which initOnce checks before calling it.
	 */
	protected void runInitializer(){
		this.initializer.refill(pb);
	}

	@Override
	public boolean inited() {
		return initializer == null;
	}

	protected void initOnce(){
		// Unlocked fast path: once the field is null, no lock is taken again.
		if (inited()){// 初始化只执行一次
			return;
		}
		
		synchronized(this){
			// Re-checked under the lock because another thread may have finished the refill while
			// this one waited.
			if (inited()){
				return;
			}
			runInitializer();
			// Cleared only after refill returns, so if refill throws, the initializer is kept and
			// the next access tries again.
			this.initializer = null; // 释放初始化器
		}
	}
	
//-------------------------------------------------------------------------------------
//				丢到{@link ArrayBeanStore2}
//-------------------------------------------------------------------------------------

	@Override
	public StoreBackedBean<T> $getStore() {
		// Even handing out the store triggers the refill, so callers never get it unfilled.
		initOnce();
		return super.$getStore();
	}
	
	@Override
	public StoreBackedBean<T> $glimpseStore() {
		initOnce();
		return super.$glimpseStore();
	}

	
//----------------------------
//			write
//-------------------------------------------------------------------------------------


	@Override
	public void setBoolean(int a,short b, boolean c) {
		// Filling first means the write lands on a filled store rather than one the refill has yet
		// to run over.
		initOnce();
		super.setBoolean(a,b,c);
	}

	@Override
	public void setByte(int a,short b, byte c) {
		initOnce();
		super.setByte(a,b,c);
	}

	@Override
	public void setChar(int a,short b, char c) {
		initOnce();
		super.setChar(a,b,c);
	}

	@Override
	public void setShort(int a,short b, short c) {
		initOnce();
		super.setShort(a,b,c);
	}

	@Override
	public void setInt(int a,short b, int c) {
		initOnce();
		super.setInt(a,b,c);
	}

	@Override
	public void setLong(int a,short b, long c) {
		initOnce();
		super.setLong(a,b,c);
	}

	@Override
	public void setFloat(int a,short b, float c) {
		initOnce();
		super.setFloat(a,b,c);
	}

	@Override
	public void setDouble(int a,short b, double c) {
		initOnce();
		super.setDouble(a,b,c);
	}

	@Override
	public void setString(int a,short b, String c) {
		initOnce();
		super.setString(a,b,c);
	}

	@Override
	public void setBytes(int a,short b, byte[] c) {
		initOnce();
		super.setBytes(a,b,c);
	}

	@Override
	public void setDate(int a,short b, Date c) {
		initOnce();
		super.setDate(a,b,c);
	}

	@Override
	public void setObject(int a,short b, Object c) {
		initOnce();
		super.setObject(a,b,c);
	}

//----------------------------
//			read
//-------------------------------------------------------------------------------------

	@Override
	public boolean isFlag(int a,short b) {
		// Reads fill the store first so the value comes from the refilled data.
		initOnce(); return super.isFlag(a, b);
	}

	@Override
	public Object isValue(int a,short b) {
		initOnce(); return super.isValue(a, b);
	}
	
	@Override
	public boolean getFlag(int a,short b) {
		initOnce(); return super.getFlag(a, b);
	}

	@Override
	public byte getByte(int a,short b) {
		initOnce(); return super.getByte(a, b);
	}

	@Override
	public char getChar(int a,short b) {
		initOnce(); return super.getChar(a, b);
	}

	@Override
	public short getShort(int a,short b) {
		initOnce(); return super.getShort(a, b);
	}

	@Override
	public int getInt(int a,short b) {
		initOnce(); return super.getInt(a, b);
	}

	@Override
	public long getLong(int a,short b) {
		initOnce(); return super.getLong(a, b);
	}

	@Override
	public float getFloat(int a,short b) {
		initOnce(); return super.getFloat(a, b);
	}

	@Override
	public double getDouble(int a,short b) {
		initOnce(); return super.getDouble(a, b);
	}

	@Override
	public String getStr(int a,short b) {
		initOnce(); return super.getStr(a, b);
	}

	@Override
	public byte[] getBytes(int a,short b) {
		initOnce(); return super.getBytes(a, b);
	}

	@Override
	public Date getDate(int a,short b) {
		initOnce(); return super.getDate(a, b);
	}

	@Override
	public Object getObj(int a,short b) {
		initOnce(); return super.getObj(a, b);
	}
	
	@Override
	public int computeHashCode() {
		// Hash and equality run on the filled contents, so a lazy store that was never touched
		// compares like a loaded one.
		initOnce();
		return super.computeHashCode();
	}

	@Override
	public boolean isEqualTo(Object o) {
		initOnce();
		return super.isEqualTo(o);
	}

	@Override
	public int contentHash(Object store) {
		initOnce();
		return super.contentHash(store);
	}

	@Override
	public T $shallowCopy() {
		// Filling before copying makes the copy carry the loaded values, and the copy, built by
		// ArrayBeanStore2, carries no initializer.
		initOnce();
		return super.$shallowCopy();
	}

	@Override
	public T $deepCopy() {
		initOnce();
		return super.$deepCopy();
	}
	
}
