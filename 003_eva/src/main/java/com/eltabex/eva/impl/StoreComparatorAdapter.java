/*
 * Lets a comparator written for stores work on typed objects. Every method maps its argument to
 * the store returned by $getStore and forwards the call to the same method of the delegate. A null
 * argument is forwarded as a null store, so the delegate decides how nulls compare or read. A
 * non-null argument must implement TypedStore, or the cast fails with ClassCastException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

/**
 * Comparator on typed objects, delegating to a comparator on their stores.
 */
@Obfuscate(Obfuscate.Reason.IMP)
class StoreComparatorAdapter<T> implements RetrievingComparator<T>, TypedRetrieverProvider<BitStructStore<T>> {

	/**
	 * Comparator over stores that receives every call; getRetriever also exposes it as the
	 * retriever.
	 */
	protected final RetrievingComparator<BitStructStore<?>> delegate;

	/**
	 * Create an instance of StoreComparatorAdapter.
	 */
	public StoreComparatorAdapter(final RetrievingComparator<BitStructStore<?>> delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public TypedRetriever<BitStructStore<T>> getRetriever() {
		// Unchecked cast: the delegate must also implement TypedRetriever, or ClassCastException
		// is thrown here.
		return (TypedRetriever) this.delegate;
	}

	/**
	 * compare and getObject are final, while the typed getters below may be overridden by
	 * subclasses.
	 */
	@Override
	public final int compare(final T obj1, final T obj2) {
		final BitStructStore<?> store1 = obj1 == null ? null : ((TypedStore) obj1).$getStore();
		final BitStructStore<?> store2 = obj2 == null ? null : ((TypedStore) obj2).$getStore();
		// Both stores are mapped before the call, so comparing two null objects reaches the
		// delegate as a comparison of two null stores.
		return this.delegate.compare(store1, store2);
	}

	@Override
	public final Object getObject(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getObject(store);
	}

	@Override
	public boolean getBoolean(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		// Primitive getters return whatever the delegate yields for the store, including for a
		// null store; nothing is checked here.
		return this.delegate.getBoolean(store);
	}

	@Override
	public byte getByte(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getByte(store);
	}

	@Override
	public byte[] getBytes(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getBytes(store);
	}

	@Override
	public char getChar(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getChar(store);
	}

	@Override
	public Date getDate(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getDate(store);
	}

	@Override
	public double getDouble(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getDouble(store);
	}

	@Override
	public float getFloat(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getFloat(store);
	}

	@Override
	public int getInt(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getInt(store);
	}

	@Override
	public long getLong(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getLong(store);
	}

	@Override
	public short getShort(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getShort(store);
	}

	@Override
	public String getString(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		return this.delegate.getString(store);
	}

	@Override
	public Object getMember(final T obj) {
		final BitStructStore<?> store = obj == null ? null : ((TypedStore) obj).$getStore();
		// Uses the same mapping as the other getters; the delegate decides what member value a
		// null store yields.
		return this.delegate.getMember(store);
	}

}
