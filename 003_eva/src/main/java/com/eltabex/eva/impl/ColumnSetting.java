/*
 * Exposes one column node together with a switchable enabled flag.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ColumnSetting {
	boolean isEnabled();

    void enable(boolean enable);

	Node getColumn();
}
