/*
 * A converter that only records an input and an output class. It reports a condition for each type
 * through ConditionUtil. Both conversion directions throw IllegalStateException, and it has no
 * delegate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.odm.Ignorable;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@Obfuscate(Obfuscate.Reason.IMP)
@ConverterMarker
@Ignorable
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ClassConverter<IN, OUT> extends AbstractConverter<IN, OUT> implements Delegating {
	private final Class<IN> inType;
	private final Class<OUT> outType;

	/**
	 * 
	 * @param IN
	 *            IN类对象
	 * @param OUT
	 *            OUT类对象
	 */
	public final static <IN, OUT> Converter<IN, OUT> create(Class<IN> IN, Class<OUT> OUT) {
		return new ClassConverter<>(IN, OUT);
	}

	/**
	 * Both classes are required, since the condition getters pass them to ConditionUtil; a null
	 * for either throws IllegalArgumentException.
	 */
	private ClassConverter(Class<IN> IN, Class<OUT> OUT) {
		if (IN == null || OUT == null) {
			throw new IllegalArgumentException("[cCGIr1001]parameter null");
		}
		this.inType = IN;
		this.outType = OUT;
	}

	@Override
	public IN from(OUT object) {
		// Neither from nor to converts anything. Callers can use this type only for its in and out
		// conditions.
		throw new IllegalStateException("[cCGIr1002]");
	}

	@Override
	public Condition<IN> getInCondition() {
		return ConditionUtil.getCondition(inType);
	}

	@Override
	public Condition<OUT> getOutCondition() {
		return ConditionUtil.getCondition(outType);
	}

	@Override
	public OUT to(IN data) {
		throw new IllegalStateException("[cCGIr1003]");
	}

	@Override
	public OneWayConverter<?, ?> getDelegate() {
		// There is no delegate converter behind this one, so callers get null.
		return null;
	}
}
