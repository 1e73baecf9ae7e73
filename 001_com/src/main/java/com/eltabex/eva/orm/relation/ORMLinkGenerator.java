/*
 * Chooses the concrete link class for a new link from the runtime kind of its source node; ORMNode
 * hands the single INSTANCE to its TreeNode superclass. The declared return type makes every
 * result a MiddleClassLink, which is why the factory may cast each link it adds.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;
import com.eltabex.eva.relation.tree.TreeNode;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ORMLinkGenerator implements TreeNode.LinkGenerator<ORMLink, ORMNode> {

	public static final ORMLinkGenerator INSTANCE = new ORMLinkGenerator();
	
	@Override
	public final MiddleClassLink getLink(final Stem<ORMLink, ORMNode> defaultStem,
			final LinkDirection linkDirection) {
		// The instanceof checks run in this fixed order and the first match wins, so reordering
		// them changes the link a node receives whenever it matches more than one check; for
		// example SortedMapNode is tested before MapNode, and UserContainerNode before every other
		// kind.
		final ORMNode sourceNode = defaultStem.getSource();
		if (sourceNode instanceof UserContainerNode) {
			return new UserContainerLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof ListSortedSetNode) {
			return new ListSortedSetLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof ListSetNode) {
			return new ListSetLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof MaybeSortedSetNode) {
			return new MaybeSortedSetLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof MaybeSetNode) {
			return new MaybeSetLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof MaybeCollectionNode) {
			return new MaybeCollectionLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof SortedMapNode) {
			return new SortedMapLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof MapNode) {
			return new MapLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof SortedSetNode) {
			return new SortedSetLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof SetNode) {
			return new SetLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof EntityNode) {
			return new EntityLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof ListNode) {
			return new ListLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof CollectionNode) {
			return new CollectionLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof ArrayNode) {
			return new ArrayLink(defaultStem, linkDirection);
		}
		if (sourceNode instanceof FixedArrayNode) {
			return new FixedArrayLink(defaultStem, linkDirection);
		} 
		// Any other source kind, including a node class added without a matching branch above,
		// ends in an IllegalStateException that names the node's class.
		throw new IllegalStateException(
				(new StringBuilder()).append("[rOIOr1001]Unknown node type:")
				.append(sourceNode.getClass().getName()).toString());
	}
	
	/**
	 * Private, so INSTANCE is the only generator.
	 */
	private ORMLinkGenerator() { }

}
