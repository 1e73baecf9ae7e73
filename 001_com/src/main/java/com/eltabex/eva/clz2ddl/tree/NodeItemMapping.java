/*
 * Builds a two-way mapping between ORM nodes and tree items when it is constructed. Each middle
 * class node from the factory that is an entity gets an item, and so does every container node
 * reached from it through chains of container targets. Items come from the supplied generator,
 * which is given the naming's name for the node. Lookups try the entity map first, then the
 * container map, in either direction. The listing methods return items, or their nodes, sorted by
 * the string form of each item's data.
 */
package com.eltabex.eva.clz2ddl.tree;

import com.javafx.preview.control.TreeItem;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.clz2ddl.setting.TreeItemGenerator;
import com.eltabex.eva.collection.Bijection;
import com.eltabex.eva.collection.adaptor.CollectionToSetAdaptor;
import com.eltabex.eva.orm.mapping.NodeLinkNaming;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.orm.relation.ORMNodeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** 
 * クラスやメディアムと{TreeItem}を対応づけるためのクラスです．
 * 
 * 
 */
@ThreadSafe(true)
public final class NodeItemMapping {
	/**
	 * Only targets that are containers are recorded and descended into, in the link order given by
	 * getOutGoingLinksOrderByName; any other target ends that branch.
	 */
	private void findMedium(MiddleClassNode medium, TreeItemGenerator generator, NodeLinkNaming naming) {
		for (ORMLink link : medium.getOutGoingLinksOrderByName()) {
			ORMNode node = link.getTarget();
			if (node instanceof ContainerNode) {
				ContainerNode cnode = (ContainerNode)node;
				this.mediumItems.put(cnode, generator.getInstance(cnode, naming.getName(cnode)));
				findMedium(cnode, generator, naming);
			}
		}
	}

	/**
	 * The two bijection fields are declared below but are initialised before this body runs, so
	 * the puts here see empty maps. Non-entity middle class nodes are skipped at this level and
	 * get items only when reached as containers.
	 */
	NodeItemMapping(ORMNodeFactory nodeFactory, TreeItemGenerator generator, NodeLinkNaming naming) {
		for (MiddleClassNode node : nodeFactory.getMiddleClassNodes()) {
			if (node instanceof EntityNode) {
				this.clzItems.put((EntityNode)node, generator.getInstance(node, naming.getName(node)));
				findMedium(node, generator, naming);
			}
		}
	}

	/** データベースに名前が登録されたCLASSのノード */
	private final Bijection<EntityNode, TreeItem> clzItems = new Bijection<>();
	/** データベースに名前が登録されていないCLASSのノード*/
	private final Bijection<ContainerNode, TreeItem> mediumItems = new Bijection<>();

	/**
	 * The container map is consulted only when the entity map gives null.
	 */
	public TreeItem getTreeItem(MiddleClassNode node) {
		TreeItem item = this.clzItems.get(node);
		return item == null ? this.mediumItems.get(node) : item;
	}

	public ORMNode getNode(TreeItem item) {
		ORMNode node = clzItems.getInversion().get(item);
		return node == null ? this.mediumItems.getInversion().get(item) : node;
	}

	/**
	 * Compares the toString of each item's data lexicographically, so every item must have
	 * non-null data.
	 */
	private final static Comparator<TreeItem> SORT_BY_$DATA = new Comparator<TreeItem>() {
		@Override
		public int compare(TreeItem o1, TreeItem o2) {
			return o1.$data.toString().compareTo(o2.$data.toString());
		}
	};

	/**
	 * Copies the values into a new list and sorts it before wrapping it, so later changes to the
	 * mapping do not alter this list.
	 */
	public Set<TreeItem> getClzItems() {
		List<TreeItem> rtn = new ArrayList<>();
		rtn.addAll(this.clzItems.values());
		Collections.sort(rtn, SORT_BY_$DATA);
		return new CollectionToSetAdaptor<TreeItem>(rtn);
	}

	public Set<TreeItem> getMediumItems() {
		List<TreeItem> rtn = new ArrayList<>();
		rtn.addAll(this.mediumItems.values());
		Collections.sort(rtn, SORT_BY_$DATA);
		return new CollectionToSetAdaptor<TreeItem>(rtn);
	}

	/**
	 * Maps each item from getClzItems back to its node through the inverse view.
	 */
	public Set<EntityNode> getClzNodes() {
		List<EntityNode> rtn = new ArrayList<>();
		for (TreeItem item : getClzItems()) {
			rtn.add(this.clzItems.getInversion().get(item));
		}
		return new CollectionToSetAdaptor<EntityNode>(rtn);
	}

	public Set<ContainerNode> getMediumNodes() {
		List<ContainerNode> rtn = new ArrayList<>();
		for (TreeItem item : getMediumItems()) {
			rtn.add(this.mediumItems.getInversion().get(item));
		}
		return new CollectionToSetAdaptor<ContainerNode>(rtn);
	}
}
