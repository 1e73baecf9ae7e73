/*
 * Raises the inherited cost to four thirds with integer math, e.g. 10 becomes 13.
 */
package com.eltabex.eva.odm.odc;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@DontObfuscate
public abstract class WorseConversion<A, B> extends WeightedConverter<A, B> {

	@Override
	public int cost() {
		return super.cost() * 4 / 3;
	}

}
