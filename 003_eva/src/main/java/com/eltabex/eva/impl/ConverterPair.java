/*
 * A weighted converter built from two one-way converters. The input and output conditions, and so
 * toString, come from forward. Conversion in both directions, and getDelegate, go to backward. The
 * cost is fixed at 1.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@Obfuscate(value = Obfuscate.Reason.IMP)
@ConverterAtoB(value = ConverterAtoB.Access.BA_PRIVATE)
public final class ConverterPair<IN, OUT>
extends WeightedConverter<IN, OUT>
implements
	Delegating {

	/** 入出力条件の取得元 */
	protected final OneWayConverter<IN, OUT> forward;

	/** 変換処理の委譲先 */
	protected final OneWayConverter<IN, OUT> backward;

	/**
	 * Both converters are required, so a null argument fails here rather than on the first
	 * conversion or condition lookup.
	 */
	public ConverterPair(OneWayConverter<IN, OUT> forward, OneWayConverter<IN, OUT> backward) {
		if ((forward == null) || (backward == null)) {
			throw new IllegalArgumentException("[cCGBr1001]parameter null.");
		}
		this.forward = forward;
		this.backward = backward;
	}

	/**
	 * With one converter, the same object supplies both the conditions and the conversion.
	 */
	public ConverterPair(OneWayConverter<IN, OUT> converter) {
		this(converter, converter);
	}

	@Override
	public int cost() {
		// A constant weight: every pair counts as one conversion step, whatever it delegates to.
		return 1;
	}


	@Override
	public Condition<IN> getInCondition() {
		return forward.getInCondition();
	}

	@Override
	public Condition<OUT> getOutCondition() {
		return forward.getOutCondition();
	}

	@Override
	public OUT to(IN data) {

		return backward.to(data);

	}

	@Override
	public IN from(OUT data) {
		// The reverse direction needs backward to be a full Converter; a converter that is only
		// one-way makes this cast throw ClassCastException.
		return ((Converter<IN, OUT>) backward).from(data);
	}

	@Override
	public String toString() {
		// The names come from forward's conditions even though backward does the conversion.
		return new StringBuilder()
			.append("Z2BAconverter of ")
			.append(getInCondition().getName())
			.append(" to ")
			.append(getOutCondition().getName())
			.toString();
	}

	@Override
	public OneWayConverter<?, ?> getDelegate() {
		// Returns the converter that actually runs to and from, not the one that supplies the
		// conditions.
		return backward;
	}
}
