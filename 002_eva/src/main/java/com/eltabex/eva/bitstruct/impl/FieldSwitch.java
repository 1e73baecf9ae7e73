package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * On/off switch for a single field node.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldSwitch
{
	/**
	 * @return true, enabled.
	 */
	public boolean isEnabled();
	
	/**
	 * @param t enabled when t is true.
	 */
	public void enable(boolean t);
	
	/**
	 * @return field node.
	 */
	public FieldNode getSource();
}
