/*
 * Base of every link in the ORM node tree; it accepts only one-way directions and orders links by
 * the class names of their target nodes, then of their source nodes.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;
import com.eltabex.eva.relation.tree.TreeLink;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ORMLink extends TreeLink<ORMLink, ORMNode>  implements Comparable<ORMLink> {

	protected ORMLink(final Stem<ORMLink, ORMNode> stem, final LinkDirection linkDirection) {
		super(stem, linkDirection);
		// Bidirectional links are refused here as well as in ORMNode.addLinkWith.
		if (linkDirection.equals(LinkDirection.Bidirection)) {
			throw new UnsupportedOperationException("[rOIOk1001]");
		}
	}

	@Override
	public int compareTo(final ORMLink o){
		int comp;
		// The target type name decides first, so two different links between the same pair of
		// classes compare as 0.
		if(0 != (comp = this.getTarget().getType().getName().compareTo(o.getTarget().getType().getName()))){
			return comp;
		}
		return this.getSource().getType().getName().compareTo(o.getSource().getType().getName());
	}
	
}
