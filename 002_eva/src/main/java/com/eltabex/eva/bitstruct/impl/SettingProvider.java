package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * AbstractSwitchableSetting calls enable on both results without a null check, so results must be
 * non-null.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface SettingProvider
{
	/**
	 * get relation property setting.
	 * @param source property.
	 * @return setting with <code>source</code>.
	 */
	Switchable getSetting(final FieldLink source);
	
	/**
	 * get field setting.
	 * @param source node.
	 * @return setting with <code>source</code>.
	 */
	FieldSwitch getSetting(final FieldNode source);
}
