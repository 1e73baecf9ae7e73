package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.sql.dialect.Dialect;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoSettingSource {

	private DefoSettingSource() {
	}

	/**
	 * Returns a new source on each call; imp2 selects the Imp2 link settings, otherwise Imp1.
	 */
	public static SettingSource getInstance(boolean imp2, final Dialect dialect) {
		if (imp2)
			return new DefoAlwaysEnabledSettingSource(dialect);
		else
			return new DefoNonSerializedSettingSource(dialect);
	}
}
