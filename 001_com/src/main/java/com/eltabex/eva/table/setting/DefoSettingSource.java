package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.sql.dialect.Dialect;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoSettingSource {

	private DefoSettingSource() {
	}

	/**
	 * Returns a new source on each call; alwaysEnabled selects the always-enabled link
	 * settings, otherwise the non-serialized ones.
	 */
	public static SettingSource getInstance(boolean alwaysEnabled, final Dialect dialect) {
		if (alwaysEnabled)
			return new DefoAlwaysEnabledSettingSource(dialect);
		else
			return new DefoNonSerializedSettingSource(dialect);
	}
}
