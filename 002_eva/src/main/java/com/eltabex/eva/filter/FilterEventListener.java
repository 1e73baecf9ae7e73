/*
 * Callback that receives a filtered count and a list when a range is found and when filtering
 * completes.
 */
package com.eltabex.eva.filter;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.List;

@DontObfuscate(DontObfuscate.Reason.API)
public interface FilterEventListener<T> {
	
	public void onRangeFound(int filtered, List<T> indices);
	
	public void onFilterCompleted(int filtered, List<T> indices);
}
