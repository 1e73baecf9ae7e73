/*
 * Marks a filter made of other filters, which getFilters returns.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(value = Obfuscate.Reason.IMP)
interface FilterGroup<T> extends Filter<T> {
	@SuppressWarnings("unchecked")
	public Filter<T>[] getFilters();
}
