/*
 * Holds an enabled flag for one column node, and the flag starts off when PropertyChecks.isAutoKey
 * reports that node. Hashing and equality both go by the wrapped column.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractColumnSetting implements ColumnSetting {
	protected final Node column;
	protected boolean enabled = true;

	public AbstractColumnSetting(Node column) {
		this.column = column;
		if (PropertyChecks.isAutoKey(column)) {
			this.enabled = false;
		}
	}

	@Override
	public Node getColumn() {
		return column;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public void enable(boolean enable) {
		this.enabled = enable;
	}

	@Override
	public int hashCode() {
		return column.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnSetting)) {
			return false;
		}
		ColumnSetting lc = (ColumnSetting) obj;
		// This is an identity comparison, so two settings are equal only when they wrap the very
		// same node instance. That matches hashCode, which delegates to that node.
		return column == lc.getColumn();
	}
}
