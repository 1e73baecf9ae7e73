/*
 * Turns a two-way converter into a one-way converter that runs in the reverse direction: to
 * delegates to the inner from, and the in and out conditions are swapped.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(value = Obfuscate.Reason.IMP)
public final class InvConverter<IN, OUT> implements OneWayConverter<IN, OUT> {

	private final Converter<OUT, IN> inner;

	public InvConverter(final Converter<OUT, IN> inner) {
		if (inner == null) {
			throw new IllegalArgumentException("[oUlIr1001]parameter null.");
		}

		this.inner = inner;
	}

	public final Converter<OUT, IN> innerConverter() {
		return this.inner;
	}

	@Override
	public final OUT to(final IN val) {
		return this.inner.from(val);
	}

	@Override
	public final Condition<IN> getInCondition() {
		return this.inner.getOutCondition();
	}

	@Override
	public final Condition<OUT> getOutCondition() {
		return this.inner.getInCondition();
	}

	@Override
	public final int hashCode() {
		// Equality and hashing follow the wrapped converter, so wrappers of equal inner converters
		// are equal.
		return this.inner.hashCode();
	}

	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof InvConverter)) {
			return false;
		}

		final InvConverter<?, ?> other = (InvConverter<?, ?>) o;
		return this.inner.equals(other.inner);
	}

	@Override
	public final String toString() {
		return new StringBuilder("converter(i) of ").append(getInCondition().getName()).append(" to ")
				.append(getOutCondition().getName()).toString();
	}

	@Override
	public final int validatorKey() {
		// Negating the key separates the reverse direction from the inner one, e.g. 7 becomes -7,
		// though a key of 0 stays 0.
		return -this.inner.validatorKey();
	}

}
