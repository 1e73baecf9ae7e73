package com.eltabex.eva.orm.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.imp.CacheableTableManager;
import com.eltabex.eva.table.imp.TableManagerImp;
import com.eltabex.eva.table.naming.CachedNaming;
import com.eltabex.eva.table.naming.DefaultTableColumnNaming;
import com.eltabex.eva.table.naming.SQLNamingAdaptor;
import com.eltabex.eva.table.setting.DefoSettingSource;
import com.eltabex.eva.table.setting.SettingSource;

/**
 * 產生{@link TableSetting}的工廠類別
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoTableSetting {
	
	/**
	 * Only the static factory methods are used.
	 */
	private DefoTableSetting(){}
	/**
	 * 工廠方法，以非cached的預設設定來源產生{@link TableSetting}。
	 * @param dialect 給予框架的SQL方言
	 * @return {@link TableSetting}
	 */
	public static TableSetting newInstance(Dialect dialect){
		// Uncached by default.
		return newInstance(false,dialect);
	}
	
	/**
	 * 工廠方法，以預設設定來源產生{@link TableSetting}。
	 * @param cached 是否cached資料表設定
	 * @param dialect 給予框架的SQL方言
	 * @return {@link TableSetting}
	 */
	public static TableSetting newInstance(boolean cached,Dialect dialect){
		return newInstance(
				DefoSettingSource.getInstance(
					cached,
					dialect
				)
		);
	}
	
	/**
	 * 工廠方法，產生TableManager with cache的{@link TableSetting}，使用注入的
	 * {@link SettingSource}及預設的命名方式。
	 * @param settingSrc 注入{@link SettingSource}
	 * @return {@link TableSetting}
	 */
	public static TableSetting newInstance(SettingSource settingSrc){
		// tm is assigned inside the first argument. Java evaluates arguments left to right, so the
		// same CacheableTableManager becomes both the setting's manager and the naming's table
		// source. Moving the wrap into the second argument would pass null.
		final CacheableTableManager tm;
		return new TableSetting(
				tm=CacheableTableManager.wrap(
					new TableManagerImp(
						settingSrc
					)
				),
				CachedNaming.wrap(
					new SQLNamingAdaptor(
						new DefaultTableColumnNaming(
							tm
						)
					)
				)
		);
	}
}
