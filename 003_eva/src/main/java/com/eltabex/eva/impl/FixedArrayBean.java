/*
 * A node for array types with fixed dimension sizes. The array class serves as both type and raw
 * type, and the constructor requires exactly one size per reported dimension. A static table
 * collects the PROPERTIES of FixedArray0Entity through FixedArray9Entity for callers to pick from
 * by index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.FixedArray0Entity;
import com.eltabex.eva.cdm.entity.FixedArray1Entity;
import com.eltabex.eva.cdm.entity.FixedArray2Entity;
import com.eltabex.eva.cdm.entity.FixedArray3Entity;
import com.eltabex.eva.cdm.entity.FixedArray4Entity;
import com.eltabex.eva.cdm.entity.FixedArray5Entity;
import com.eltabex.eva.cdm.entity.FixedArray6Entity;
import com.eltabex.eva.cdm.entity.FixedArray7Entity;
import com.eltabex.eva.cdm.entity.FixedArray8Entity;
import com.eltabex.eva.cdm.entity.FixedArray9Entity;

@Obfuscate(Obfuscate.Reason.IMP)
public class FixedArrayBean extends TypeNode {

	/**
	 * The table has ten entries in class-name order, index 0 through 9; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final WithKeyProperties<?, ? extends WithKeyProperty<?>>[] FIXED_ARRAY_PROPERTIES = new WithKeyProperties<?, ?>[] {
			FixedArray0Entity.PROPERTIES,
			FixedArray1Entity.PROPERTIES,
			FixedArray2Entity.PROPERTIES,
			FixedArray3Entity.PROPERTIES,
			FixedArray4Entity.PROPERTIES,
			FixedArray5Entity.PROPERTIES,
			FixedArray6Entity.PROPERTIES,
			FixedArray7Entity.PROPERTIES,
			FixedArray8Entity.PROPERTIES,
			FixedArray9Entity.PROPERTIES,
	};

	protected final int[] sizes;

	public FixedArrayBean(Class<?> type, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties, int... sizes) {
		super(type, type, properties);
		// one size per array dimension
		if (sizes == null || sizes.length == 0 || ArrayUtils.getArrayDimensions(type) != sizes.length) {
			throw new IllegalArgumentException("[rOIFe1001]parameter conflict.");
		}
		// The caller's array is kept as is, not copied, so changing it, or the array that getSizes
		// returns, changes this bean's sizes.
		this.sizes = sizes;
	}

	public int[] getSizes() {
		return sizes;
	}

}
