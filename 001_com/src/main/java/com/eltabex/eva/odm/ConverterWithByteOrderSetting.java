/*
 * Base class for stateful weighted converters whose init reads a byte order from the ByteOrder
 * annotation in the setting and stores it for subclasses to use.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

import java.nio.ByteOrder;

@DontObfuscate(value = DontObfuscate.Reason.API)
public abstract class ConverterWithByteOrderSetting<IN, OUT> extends StatefulWeightedConverter<IN, OUT> {

	protected ByteOrder order;

	@Override
	public void init(final Condition<?> inCondition, final Condition<?> outCondition, final ConverterSetting setting) {
		final com.eltabex.eva.anno.bean.ByteOrder byteOrder = setting.annos().get(com.eltabex.eva.anno.bean.ByteOrder.class);
		// Without the annotation the order defaults to big-endian; any annotated order other than
		// BIG_ENDIAN maps to little-endian.
		this.order = byteOrder == null ? ByteOrder.BIG_ENDIAN
				: byteOrder.order() == com.eltabex.eva.anno.bean.ByteOrder.Order.BIG_ENDIAN ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
	}
	
}
