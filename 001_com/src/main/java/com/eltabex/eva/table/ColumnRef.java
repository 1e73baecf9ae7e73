package com.eltabex.eva.table;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;

import java.util.LinkedList;

/**
 * Table引用列
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ColumnRef{

	/**
	 * 得到原始引用表
	 */
	Table veryReference();

	/**
	 * 得到访问器
	 */
	Column accessor();

	/**
	 * 关键列引用
	 */
	Table reference();

	/**
	 * 的发行者
	 */
	Table issuer();

	/**
	 * 所有者
	 */
	Table owner();

	/**
	 * 得到原因
	 */
	ColumnSetting cause();

	/**
	 * 列索引位置
	 */
	int columnIndex();

	/**
	 * 节点的key索引
	 */
	int keyIndex();

	/**
	 * 引用节点的索引
	 */
	int refIndex();

	/**
	 * 节点的全局索引
	 */
	int overallPropertyIndex();

	/**
	 * 列明细
	 */
	ColumnDetails details();

	/**
	 * column路径
	 */
	String path();

	/**
	 * 列的完全路线
	 */
	LinkedList<MiddleClassLink> links();
}
