/*
 * Builds the default TableSetting: a cached table registry over the setting source, plus cached
 * SQL naming layered on default table and column naming that reads from that same registry. Each
 * call returns new instances that share nothing with earlier calls.
 */
package com.eltabex.eva.orm.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.CachedTableSet;
import com.eltabex.eva.impl.SettingProvider;
import com.eltabex.eva.impl.TableRegistry;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.CachedNaming;
import com.eltabex.eva.table.naming.DefaultTableColumnNaming;
import com.eltabex.eva.table.naming.SQLNamingAdaptor;
import com.eltabex.eva.table.setting.DefoSettingSource;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoTableSetting {

	private DefoTableSetting() {
	}

	public static TableSetting newInstance(Dialect dialect) {
		// Defaults collectionField to false.
		return newInstance(false, dialect);
	}

	public static TableSetting newInstance(boolean collectionField, Dialect dialect) {
		return newInstance(DefoSettingSource.getInstance(collectionField, dialect));
	}

	public static TableSetting newInstance(SettingProvider ss) {
		CachedTableSet ts = CachedTableSet.wrap(new TableRegistry(ss));
		// The naming chain is given the same ts that TableSetting receives, so names resolve
		// against this setting's own registry.
		CachedNaming tcn = CachedNaming.wrap(new SQLNamingAdaptor(new DefaultTableColumnNaming(ts)));
		return new TableSetting(ts, tcn);
	}

}
