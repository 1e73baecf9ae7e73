package com.eltabex.eva.table;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.table.setting.SettingSource;

import java.util.Set;

/**
 * TableManager
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface TableManager{
	/**
	 * 得到节点的Table
	 */
	Table getTable(MiddleClassNode t);

	/**
	 * get All Table
	 */
	Set<Table> getTables();

	/**
	 * 设置管理器
	 */
	SettingSource settingManager();

}
