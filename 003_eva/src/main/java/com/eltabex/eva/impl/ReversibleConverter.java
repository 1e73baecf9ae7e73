/*
 * Wraps a one-way converter and an InvConverter's inner converter in a PublicConverterPair handed
 * to the reversed weighted base class; getWeighted builds a new pair from the same two on each
 * call.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.odm.InvConverter;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ReversibleConverter<IN, OUT> extends ReversedWeightedConverter<IN, OUT>
        implements Delegating {

    protected final OneWayConverter<IN, OUT> converter;

    protected final InvConverter<IN, OUT> source;

    public ReversibleConverter(OneWayConverter<IN, OUT> converter, InvConverter<IN, OUT> source) {
        super(new PublicConverterPair(converter, source.innerConverter()));
        this.converter = converter;
        this.source = source;
    }

    @Override
    public String toString() {
        return "IOWZconverter of " + getInCondition().getName() + " to " + getOutCondition().getName();
    }

    @Override
    public OneWayConverter<?, ?> getDelegate() {
        // No single delegate exists here, so asking for one always throws.
        throw new IllegalStateException("[cCGIr1001]");
    }

    @Override
    public WeightedConverter<OUT, IN> getWeighted() {
        return new PublicConverterPair(converter, source.innerConverter());
    }

}
