/*
 * A contract for nodes that have an on/off switch and lookups for their key and non-key LinkSet
 * edges; ListBean, ListSetBean and ListSortedSetBean implement it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ListFlagSource {
	public void setEnabled(boolean enabled);

	public boolean isEnabled();

	LinkSet getKeyLink();

	LinkSet getNonKeyLink();

}
