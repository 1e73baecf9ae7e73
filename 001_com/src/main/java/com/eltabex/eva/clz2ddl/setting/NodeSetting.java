/*
 * Per-node settings that add nothing to NodeDefaultSetting beyond its constructor.
 */
package com.eltabex.eva.clz2ddl.setting;

import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.table.setting.NodeDefaultSetting;

public class NodeSetting extends NodeDefaultSetting {

	public NodeSetting(ORMNode node) {
		super(node);
	}

}
