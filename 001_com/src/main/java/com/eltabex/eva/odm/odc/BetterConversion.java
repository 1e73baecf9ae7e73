/*
 * Cuts the inherited cost to two thirds with integer math, e.g. 10 becomes 6.
 */
package com.eltabex.eva.odm.odc;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@DontObfuscate
public abstract class BetterConversion<A, B> extends WeightedConverter<A, B> {

	@Override
	public int cost() {
		return super.cost() * 2 / 3;
	}

}
