/*
 * Builds one table per node on demand and keeps it in a node-to-table bijection, with no
 * synchronization. Building a table walks the node's links: an enabled link setting is registered
 * when one applies; otherwise an entity target becomes a foreign key to that entity's table, and a
 * container target gets its own table. A container node also gets a foreign key to the table of
 * each incoming link's source.
 */
package com.eltabex.eva.table.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.Bijection;
import com.eltabex.eva.impl.ForeignKeyImpl;
import com.eltabex.eva.impl.NodeTable;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableManager;
import com.eltabex.eva.table.setting.LinkSetting;
import com.eltabex.eva.table.setting.SettingSource;

import java.util.Set;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public class TableManagerImp implements TableManager {
	protected final Bijection<MiddleClassNode, Table> tableCache;

	private final SettingSource settingSource;

	public TableManagerImp(SettingSource source) {
		this.tableCache = new Bijection<MiddleClassNode, Table>();
		if (source == null) {
			throw new IllegalArgumentException("[iSLTp1001]parameter null.");
		} else {
			this.settingSource = source;
		}
	}

	@Override
	public SettingSource settingManager() {
		return this.settingSource;
	}

	/**
	 * ノードのテーブルを生成してキャッシュし、リンク設定と外部キーを登録する。
	 * 関連するノードのテーブルも再帰的に生成する。
	 */
	@Override
	public Table getTable(MiddleClassNode node) {
		Table result = this.tableCache.get(node);
		if (result == null) {
			result = new NodeTable(node);
			// Cached before the links are walked, so a node reached again through a cycle returns
			// this partly built table instead of recursing forever.
			this.tableCache.put(node, result);
			for (MiddleClassLink link : node.getMOutGoingLinks()) {
				if (TableUtil.canChooseSQLType(link)) {
					final LinkSetting setting = this.settingSource.getSetting(link);
					if (setting.enable()) {
						result.register(setting);
						// An enabled setting replaces the foreign key for this link, so the rest
						// of the loop is skipped.
						continue;
					}
				}
				if (link.getTarget() instanceof EntityNode) {
					final ForeignKeyImpl fk =
							new ForeignKeyImpl(link, TableUtil.isOutgoingLinkKey(link), getTable((EntityNode) link
									.getTarget()));
					result.register(fk);
				} else if (link.getTarget() instanceof ContainerNode) {
					// The result is unused; the call builds the container's table, which registers
					// its own keys from incoming links.
					getTable((MiddleClassNode) link.getTarget());
				}
			}
			if (node instanceof ContainerNode) {
				for (ORMLink incomingLink : node.getIncomingLinks()) {
					final ForeignKeyImpl fk =
							new ForeignKeyImpl((MiddleClassLink) incomingLink, TableUtil.hasKeyLink(node, this.settingSource),
									getTable((MiddleClassNode) incomingLink.getSource()));
					result.register(fk);
				}
			}
		}
		return result;
	}

	@Override
	public Set<Table> getTables() {
		// The inverse maps each table to its node, so its keys are exactly the cached tables.
		return this.tableCache.getInversion().keySet();
	}
}
