package com.eltabex.eva.orm.defo.setting;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaException;

/**
 * A mapping setting that cannot be applied to an entity, found while its accessor is built.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class SettingException extends EvaException {
	private static final long serialVersionUID = 1L;

	public SettingException(String message) {
		super(message);
	}
}
