package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterAtoB(ConverterAtoB.Access.AB_PRIVATE)
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class StringStringArrayConverter extends WeightedConverter<String, String[]> {
	private final Condition<String> inCondition;
	private final Condition<String[]> outCondition;
	
	public StringStringArrayConverter() {
		this.inCondition = this.getCondition(String.class);
		this.outCondition = this.getCondition(String[].class);
	}

	// elements are separated by a single NUL character; trailing empty elements are kept, and the
	// empty string, which from writes for an empty array, gives an empty array
	@Override
	public String[] to(String data) {
		return data == null ? null : data.isEmpty() ? new String[0] : data.split("\u0000", -1);
	}

	@Override
	public Condition<String> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<String[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public String from(String[] object) {
		if (object == null) return null;
		final int length = object.length;
		if (length > 0) {
			final StringBuilder builder = new StringBuilder(object[0]);
			for (int i = 1; i < length; ++i) builder.append("\u0000").append(object[i]);
			return builder.toString();
		} else return "";
	}

}
