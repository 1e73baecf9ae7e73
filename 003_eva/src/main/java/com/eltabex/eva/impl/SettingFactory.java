/*
 * Builds an ORMSetting around a DefoTableSetting that uses the MySQL 5 dialect, passing prefix on
 * unchanged.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.defo.DefoTableSetting;
import com.eltabex.eva.sql.dialect.MySQL_5_Dialect;

/**
 * ORMSettingのインスタンスを生成します．
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SettingFactory{
	/**
	 * No instances; only the static factory is used.
	 */
	private SettingFactory(){}

	/**
	 * MySQL 5方言を使うORMの設定情報を生成します．
	 * @param prefix {@link DefoTableSetting#newInstance}に渡すフラグ．
	 */
	public static ORMSetting createSetting(boolean prefix){
		return new ORMSetting(DefoTableSetting.newInstance(prefix, MySQL_5_Dialect.INSTANCE));
	}
}
