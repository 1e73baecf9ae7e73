/*
 * Lazily creates and caches one settings object per link and one per node, so repeated lookups
 * with an equal key return the same instance. Link settings get this manager as their source, and
 * the two kinds are kept in separate maps.
 */
package com.eltabex.eva.clz2ddl.setting;

import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.table.setting.SettingSource;

import java.util.HashMap;
import java.util.Map;

/** 
 *  現在の設定を管理するクラスです．
 *  
 */
@ThreadSafe(false)
public class SettingManager implements SettingSource {

	/**
	 * Keys match by the links' and nodes' own equals and hashCode.
	 */
	private final Map<ORMLink, LinkSetting> settings = new HashMap<>();
	private final Map<ORMNode, NodeSetting> settings2 = new HashMap<>();

	@Override
	public final LinkSetting getSetting(MiddleClassLink link) {
		LinkSetting setting = settings.get(link);
		if (setting == null) {
			setting = new LinkSetting(link,this);
			settings.put(link, setting);
		}
		return setting;
	}

	public NodeSetting getSetting(ORMNode node) {
		NodeSetting setting = settings2.get(node);
		if (setting == null) {
			setting = new NodeSetting(node);
			settings2.put(node, setting);
		}
		return setting;
	}

}
