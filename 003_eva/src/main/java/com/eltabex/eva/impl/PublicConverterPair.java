/*
 * Wraps two one-way converters as a weighted converter of cost 1. The input and output conditions,
 * and therefore the names in toString, come from forward. Both conversion directions, to and from,
 * and getDelegate use backward. The single-argument constructor uses one converter in both roles.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * two convert directions share the conditions of the forward converter.
 */
@Obfuscate(Obfuscate.Reason.IMP)
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public final class PublicConverterPair<IN, OUT> extends WeightedConverter<IN, OUT> implements Delegating  {

	protected final OneWayConverter<IN, OUT> forward, backward;
	
	public PublicConverterPair(OneWayConverter<IN, OUT> forward, OneWayConverter<IN, OUT> backward) {
		
		// A null on either side is rejected at construction.
		if(forward == null || backward == null) { throw new IllegalArgumentException("[cCGBr1001]parameter null."); }

		this.forward = forward;
		this.backward = backward;
	}
	
	public PublicConverterPair(OneWayConverter<IN, OUT> forward) {
		this(forward, forward);
	}
	
	@Override
    public int cost() { 	return 1;	}
	
	@Override
    public Condition<IN> getInCondition() { return forward.getInCondition();		}
	
	@Override
    public Condition<OUT> getOutCondition() { return forward.getOutCondition(); 	}
	
	
	@Override
	public OUT to(IN in) {
		return backward.to(in);
	}
	
	
	@Override
	public String toString() {
		return new StringBuilder("Z2BOconverter of ").append(getInCondition().getName())
				.append(" to ").append(getOutCondition().getName()).toString();
	}


	/**
	 * The backward converter must also be a Converter, or this cast throws ClassCastException.
	 */
	@Override
    public IN from(OUT out) {	return ((Converter<IN, OUT>) backward).from(out);	}

	
	
	@Override
	public OneWayConverter<?, ?> getDelegate() {	return backward;	}
	
}
