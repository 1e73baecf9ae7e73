package com.eltabex.eva.clz2ddl.setting;

import com.javafx.preview.control.TreeItem;
import com.eltabex.eva.orm.relation.ORMNode;

/**
 * Builds the tree item shown for one node; id is that node's name.
 */
public interface TreeItemGenerator {

	/**
	 * @param data CLASSとProperty+のデータ
	 * @param id CLASSとProperty+を識別する位置
	 */
	public TreeItem getInstance(ORMNode data, String id);

}
