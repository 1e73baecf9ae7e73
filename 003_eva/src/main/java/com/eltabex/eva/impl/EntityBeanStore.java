/*
 * Store behind a generated entity bean: it keeps property values in the array store inherited from
 * ArrayBeanStore2 and puts an event marker in front of every write. Each setter first reports the
 * write to the marker, and a ReadOnlyException from it is passed on only when the new value
 * differs from the stored one. The copy methods build a second store and marker around a copied
 * array and have the mixin's generator wrap them in a new bean. Event, listener, destroy and hash
 * calls go to the marker.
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
 * @see EventMarker
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class EntityBeanStore<T> extends ArrayBeanStore2<T>
implements
	EntityBeanHandler<T>{

	/**
	 * Receives each write before it reaches the store. $setMarker can replace it, and every later
	 * write and event call then goes to the new marker.
	 */
	protected EventMarker<T> marker;

	public EntityBeanStore(final GeneratedResult<T> pa, final MarkerFactory<T> factory) {
		super(pa);
		// store is set by the superclass constructor, so the marker can only be built after
		// super(pa); it gets that same array as both arguments.
		this.marker = factory.getInstance(store, store);
	}
	
	/**
	 * Used by both copy methods to wrap an array and a marker that already exist.
	 */
	public EntityBeanStore(GeneratedResult<T> pa, ArrayInf<T> nbd, EventMarker<T> marker) {
		super(pa, nbd);
		this.marker = marker;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T $shallowCopy() {
		final ArrayInf<T> _pb = this.store;
		
		final GeneratedResult<T> _pa = this.mixin;
		final ArrayInf<T> nbd = _pb.$shallowCopy();
		// The new marker comes from the current marker's factory, with false as the first
		// argument, the source array and the copy array.
		final EntityBeanStore<T> inst = new EntityBeanStore<T>(_pa,
				nbd,
				this.marker.$getFactory().getInstance(false, _pb, nbd));
		
		final T o = ((InstanceGenerator<T>) _pa.generator()).getInstance(inst);
		// This runs only after the generator has built the new bean around inst.
		_pb.$shallowCopy(nbd);
		return o;
	}
	@SuppressWarnings("unchecked")
	@Override
	public T $deepCopy() {
		final ArrayInf<T> _pb = this.store;
		final GeneratedResult<T> _pa = this.mixin;
		final ArrayInf<T> nbd = _pb.$deepCopy();
		final EntityBeanStore<T> inst = new EntityBeanStore<>(_pa,
				nbd,
				this.marker.$getFactory().getInstance(false, _pb, nbd));
		
		final T o = ((InstanceGenerator<T>) _pa.generator()).getInstance(inst);
		_pb.$deepCopy(nbd);
		// Unlike the shallow copy, the deep copy ends by passing the new bean to
		// MarkerUtil.shallowSetMarker.
		MarkerUtil.shallowSetMarker(o);
		return o;
	}
	
//-------------------------------------------------------------------------------------
//				write to primitive
//-------------------------------------------------------------------------------------
	
	@Override
	public void setBoolean(int a, short b, boolean c) {
		// The marker sees the write first. On ReadOnlyException, a value equal to the stored one
		// returns without writing, and any other value rethrows. For example, with true stored,
		// writing true returns quietly and writing false throws. Every primitive setter below
		// follows this pattern.
		try {
			this.marker.$modifyBool(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getBool(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setBoolean(a, b, c);
	}
	@Override
	public void setByte(int a, short b, byte c) {
		try {
			this.marker.$modifyByte(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getByte(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setByte(a, b, c);
	}
	@Override
	public void setChar(int a, short b, char c) {
		try {
			this.marker.$modifyChar(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getChar(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setChar(a, b, c);
	}
	@Override
	public void setShort(int a, short b, short c) {
		try {
			this.marker.$modifyShort(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getShort(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setShort(a, b, c);
	}
	@Override
	public void setInt(int a, short b, int c) {
		try {
			this.marker.$modifyInt(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getInt(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setInt(a, b, c);
	}
	@Override
	public void setLong(int a, short b, long c) {
		try {
			this.marker.$modifyLong(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getLong(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setLong(a, b, c);
	}
	@Override
	public void setFloat(int a, short b, float c) {
		try {
			this.marker.$modifyFloat(a, b, c);
		} catch (ReadOnlyException e) {
			// The comparison uses !=, so a stored NaN never matches a new NaN, and the exception
			// is rethrown.
			if (c != this.store.getFloat(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setFloat(a, b, c);
	}
	@Override
	public void setDouble(int a, short b, double c) {
		try {
			this.marker.$modifyDouble(a, b, c);
		} catch (ReadOnlyException e) {
			if (c != this.store.getDouble(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setDouble(a, b, c);
	}

//-------------------------------------------------------------------------------------
//				write to Object
//-------------------------------------------------------------------------------------
	
	@Override
	public void setString(int a, short b, String c) {
		try {
			this.marker.$modifyStr(a, b, c);
		} catch (ReadOnlyException e) {
			// Strings are matched with EqualityUtil.eq rather than by identity. Unlike the
			// primitive setters, a match does not return early.
			if (!EqualityUtil.eq(c, this.store.getStr(b))){
				throw e;
			} // 值相同时继续写入
		}
		super.setString(a, b, c);
	}
	@Override
	public void setBytes(int a, short b, byte[] c) {
		try {
			this.marker.$modifyBytes(a, b, c);
		} catch (ReadOnlyException e) {
			// The array is compared with !=, so only the same array instance counts as unchanged.
			// An equal copy rethrows.
			if (c != this.store.getBytes(b)){
				throw e;
			} else {
				return;
			}
		}
		super.setBytes(a, b, c);
	}
	@Override
	public void setDate(int a, short b, Date c) {
		try {
			this.marker.$modifyDate(a, b, c);
		} catch (ReadOnlyException e) {
			if (!EqualityUtil.eq(c, this.store.getDate(b))){
				throw e;
			} // 值相同时继续写入
		}
		super.setDate(a, b, c);
	}
	
	@Override
	public void setObject(int a, short b, Object c) {
		try {
			this.marker.$modifyObject(a, b, c);
		} catch (ReadOnlyException e) {
			if (!EqualityUtil.eq(c, this.store.getObj(b))){
				throw e;
			} // 值相同时继续写入
		}
		super.setObject(a, b, c);
	}
	
//-------------------------------------------------------------------------------------
//				event
//-------------------------------------------------------------------------------------

	@Override
	public boolean $readyToListen() {
		// Event queries and listener registration are answered by the marker alone.
		return this.marker.$readyToListen();
	}

	@Override
	public boolean $contentModify(int i, int index,
			EventTrigger next) {
		return this.marker.$contentModify(i, index, next);
	}

	@Override
	public void $registerListener(EventRegister er) {
		this.marker.$registerListener(er);
	}
	
	@Override
	public EventMarker<T> $getMarker() {
		return this.marker;
	}
	
	@Override
	public void $setMarker(EventMarker<T> marker) {
		// Only the field changes here. The old marker is not destroyed.
		this.marker = marker;
	}
	

	@Override
	public void $destroy() {
		this.marker.$destroy();
	}
	
//-------------------------------------------------------------------------------------
//			$hashCode
//-------------------------------------------------------------------------------------
	
	@Override
	public int computeHashCode(){
		// The marker computes the hash over the store array.
		return this.marker.$getHashCode(store);
	}
	
	@Override
	public final int $getHashCode(final Object src){
		// This method is final, so subclasses always get the plain hashCode of src.
		return src.hashCode();
	}
}
