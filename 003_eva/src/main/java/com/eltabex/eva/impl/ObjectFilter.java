/*
 * Adapts a store predicate to typed records without changing its answer: filter unwraps both
 * records through TypedStore, while filterDirectly unwraps only the tester and takes other as a
 * store already. A null record becomes a null store, and a non-null record that is not a
 * TypedStore throws ClassCastException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ObjectFilter<T> implements FilterPredicate {

	private final FilterPredicate<BitStructStore<?>, Object> filter;

	public ObjectFilter(FilterPredicate<BitStructStore<?>, Object> filter) {
		super();
		this.filter = filter;
	}

	@Override
	public boolean filter(Object tester, Object tested) {
		return this.matchesValue((T) tester, tested == null ? null : ((TypedStore)tested).$getStore());
	}

	public boolean matchesValue(T testerRec, BitStructStore<?> other) {
		BitStructStore<?> tester = testerRec == null ? null : ((TypedStore)testerRec).$getStore();
		return this.filter.filter(tester, other);
	}

	@Override
	public int weight() {
		return filter.weight() + 2;
	}

	@Override
	public boolean filterDirectly(Object tester, Object other) {
		return this.matchesValue((T) tester, (BitStructStore) other);
	}

}
