/*
 * Extends the store-backed bean with an EventMarker that vets every typed write before it reaches
 * the store. Each setter first calls the marker's matching $modify method. If that throws
 * ReadOnlyException, a value equal to the stored one is tolerated and any other value rethrows;
 * otherwise the superclass performs the write. Listener, marker and destroy calls delegate to the
 * marker. The copy methods wrap a copied store in a new proxy, with a marker from the current
 * marker's factory.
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

@Obfuscate(Obfuscate.Reason.CGAPI)
public class MarkedBeanProxy<T> extends StoreBackedBean<T>
		implements ListenableMarkedBean<T> {
	/**
	 * Not final: $setMarker may replace it after construction, and every setter reads it at call
	 * time.
	 */
	protected EventMarker<T> marker;

	public MarkedBeanProxy(final GeneratedResult<T> def, final MarkerFactory<T> factory) {
		super(def);
		// Built from the inherited store field after super(def) returns; that one store is passed
		// as both factory arguments.
		this.marker = factory.getInstance(store, store);
	}

	/**
	 * Used by the copy methods to pair an already copied store with a ready marker, bypassing a
	 * MarkerFactory.
	 */
	public MarkedBeanProxy(final GeneratedResult<T> def, final ArrayInf<T> store,
			final EventMarker<T> marker) {
		super(def, store);
		this.marker = marker;
	}

	@Override
	public T $shallowCopy() {
		// The copy is wrapped and handed to the generator before the original store's
		// $shallowCopy(copy) overload is called with it. The new marker comes from the current
		// marker's factory, given false, the source store and the copy.
		final ArrayInf<T> copy = this.store.$shallowCopy();
		final GeneratedResult<T> def = this.mixin;
		T result = def.generator().getInstance(new MarkedBeanProxy<>(def, copy,
				marker.$getFactory().getInstance(false, this.store, copy)));
		this.store.$shallowCopy(copy);
		return result;
	}

	@Override
	public T $deepCopy() {
		final ArrayInf<T> copy = this.store.$deepCopy();
		final GeneratedResult<T> def = this.mixin;
		T result = def.generator().getInstance(new MarkedBeanProxy<>(def, copy,
				marker.$getFactory().getInstance(false, this.store, copy)));
		this.store.$deepCopy(copy);
		// Unlike $shallowCopy, the deep copy also passes the finished bean to
		// MarkerUtil.shallowSetMarker before returning it.
		MarkerUtil.shallowSetMarker(result);
		return result;
	}

	@Override
	public void setBoolean(final int propertyIndex, final short index, final boolean v) {
		try {
			// For a read-only refusal, the write is tolerated only when v equals the stored value,
			// and then it returns without touching the store. For example, with true stored,
			// setBoolean(p, i, true) returns and setBoolean(p, i, false) rethrows.
			marker.$modifyBool(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getBool(index)) {
				throw e;
			}
			return;
		}
		super.setBoolean(propertyIndex, index, v);
	}

	@Override
	public void setByte(final int propertyIndex, final short index, final byte v) {
		try {
			marker.$modifyByte(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getByte(index)) {
				throw e;
			}
			return;
		}
		super.setByte(propertyIndex, index, v);
	}

	@Override
	public void setChar(final int propertyIndex, final short index, final char v) {
		try {
			marker.$modifyChar(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getChar(index)) {
				throw e;
			}
			return;
		}
		super.setChar(propertyIndex, index, v);
	}

	@Override
	public void setShort(final int propertyIndex, final short index, final short v) {
		try {
			marker.$modifyShort(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getShort(index)) {
				throw e;
			}
			return;
		}
		super.setShort(propertyIndex, index, v);
	}

	@Override
	public void setInt(final int propertyIndex, final short index, final int v) {
		try {
			marker.$modifyInt(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getInt(index)) {
				throw e;
			}
			return;
		}
		super.setInt(propertyIndex, index, v);
	}

	@Override
	public void setLong(final int propertyIndex, final short index, final long v) {
		try {
			marker.$modifyLong(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getLong(index)) {
				throw e;
			}
			return;
		}
		super.setLong(propertyIndex, index, v);
	}

	@Override
	public void setFloat(final int propertyIndex, final short index, final float v) {
		try {
			marker.$modifyFloat(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			// With primitive !=, a stored NaN never matches an incoming NaN, so that write
			// rethrows, while 0.0f and -0.0f count as equal.
			if (v != store.getFloat(index)) {
				throw e;
			}
			return;
		}
		super.setFloat(propertyIndex, index, v);
	}

	@Override
	public void setDouble(final int propertyIndex, final short index, final double v) {
		try {
			marker.$modifyDouble(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			if (v != store.getDouble(index)) {
				throw e;
			}
			return;
		}
		super.setDouble(propertyIndex, index, v);
	}

	@Override
	public void setString(final int propertyIndex, final short index, final String v) {
		try {
			marker.$modifyStr(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			// String, Date and Object use EqualityUtil.eq instead. Unequal values rethrow and the
			// same reference returns. An equal but distinct instance leaves the catch and is
			// written by the superclass setter.
			final String s = store.getStr(index);
			if (!EqualityUtil.eq(v, s)) {
				throw e;
			}
			if (v == s) {
				return;
			}
		}
		super.setString(propertyIndex, index, v);
	}

	@Override
	public void setBytes(final int propertyIndex, final short index, final byte[] v) {
		try {
			marker.$modifyBytes(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			// Only the identical array reference is tolerated; an array with equal contents but a
			// different instance rethrows.
			if (v != store.getBytes(index)) {
				throw e;
			}
			return;
		}
		super.setBytes(propertyIndex, index, v);
	}

	@Override
	public void setDate(final int propertyIndex, final short index, final Date v) {
		try {
			marker.$modifyDate(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			final Date s = store.getDate(index);
			if (!EqualityUtil.eq(v, s)) {
				throw e;
			}
			if (v == s) {
				return;
			}
		}
		super.setDate(propertyIndex, index, v);
	}

	@Override
	public void setObject(final int propertyIndex, final short index, final Object v) {
		try {
			marker.$modifyObject(propertyIndex, index, v);
		}
		catch (final ReadOnlyException e) {
			final Object s = store.getObj(index);
			if (!EqualityUtil.eq(v, s)) {
				throw e;
			}
			if (v == s) {
				return;
			}
		}
		super.setObject(propertyIndex, index, v);
	}

	@Override
	public boolean $readyToListen() {
		return marker.$readyToListen();
	}

	@Override
	public boolean $contentModify(int containerIndex, int index, EventTrigger propagation) {
		return marker.$contentModify(containerIndex, index, propagation);
	}

	@Override
	public void $registerListener(EventRegister dispatcher) {
		marker.$registerListener(dispatcher);
	}

	@Override
	public final int $getHashCode(final Object another) {
		// Hashes the argument, not this bean; a null argument throws NullPointerException. Being
		// final, subclasses cannot change it.
		return another.hashCode();
	}

	@Override
	public EventMarker<T> $getMarker() {
		return this.marker;
	}

	@Override
	@Lookup(pattern = "\\$setMarker", priority = 10)
	public void $setMarker(final EventMarker<T> marker) {
		this.marker = marker;
	}

	@Override
	public void $destroy() {
		this.marker.$destroy();
	}

	@Override
	public int computeHashCode() {
		// The hash comes from the marker applied to the store, so the marker decides how store
		// contents map to a hash value.
		return marker.$getHashCode(store);
	}
}
