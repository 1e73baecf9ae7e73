/*
 * Holds a single shared mapping for the whole program. Each registerAll call first registers the
 * classes in the node factory through ORMNodeUtil, then replaces the held mapping with one built
 * from that factory, using one shared default naming. getInstance returns null until some
 * registerAll call has run, and after that it returns the result of the latest call.
 */
package com.eltabex.eva.clz2ddl.tree;

import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.clz2ddl.setting.TreeItemGenerator;
import com.eltabex.eva.orm.mapping.DefaultNodeLinkNaming;
import com.eltabex.eva.orm.mapping.NodeLinkNaming;
import com.eltabex.eva.orm.relation.ORMNodeFactory;
import com.eltabex.eva.util.ORMNodeUtil;

import java.util.Collection;

/**
 * 例外処理がまだおえてないぜ应
 * 
 */
@ThreadSafe(false)
public final class NodeItemMappingFactory {

	private final static NodeLinkNaming NAMING = new DefaultNodeLinkNaming();
	private static NodeItemMapping INSTANCE = null;

	private NodeItemMappingFactory() {
		return;
	}

	/**
	 * Registration has to come before construction, because the mapping reads the factory's middle
	 * class nodes while it is being built.
	 */
	public static void registerAll(TreeItemGenerator generator, ORMNodeFactory factory, Class< ? >... classes) {
		ORMNodeUtil.registerAll(factory, classes);
		INSTANCE = new NodeItemMapping(factory, generator, NAMING);
	}
	public static void registerAll(TreeItemGenerator generator, ORMNodeFactory factory, Collection< Class< ? >> classes) {
		ORMNodeUtil.registerAll(factory, classes);
		INSTANCE = new NodeItemMapping(factory, generator, NAMING);
	}

	public static NodeItemMapping getInstance() {
		return INSTANCE;
	}

}
