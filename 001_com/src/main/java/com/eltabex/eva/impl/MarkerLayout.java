/*
 * Interface exposing a map keyed by GenericUtil.TypeKey, three int index arrays, and enabled and
 * active flags for a layout.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MarkerLayout<T> {
	
	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getIndexMap();
	public int[] getFirstIndices();
	public int[] getSecondIndices();
	public int[] getThirdIndices();
	public boolean isEnabled();
	public boolean isActive();

}
