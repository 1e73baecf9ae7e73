package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A relation property whose mapping can be turned on or off.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Switchable extends RelationProperty
{
	/**
	 * @return true, enabled.
	 */
	public boolean isEnabled();
	
	/**
	 * @param t enabled when t is true.
	 */
	public void enable(boolean t);

}
