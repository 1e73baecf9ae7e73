/*
 * Base node of the ORM tree, wrapping the Java class it models together with a depth that is used
 * for ordering. Every node builds its links through ORMLinkGenerator and accepts only one-way
 * links. A node raises its depth when a middle-class node reaches it through a foreign-key link,
 * and it passes the raise on down its own foreign-key links.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.TreeNode;
import com.eltabex.eva.util.ORMNodeUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ORMNode extends TreeNode<ORMLink, ORMNode> {

	protected final Class<?> type;
	protected int depth = 0;

	public ORMNode(final Class<?> type) {
		super(ORMLinkGenerator.INSTANCE);
		// A null type is refused because toString, the annotation lookups and the comparers all
		// read it.
		if (type == null) {
			throw new IllegalArgumentException("[rOIOe1001]type null.");
		}
		this.type = type;
	}
	
	public Class<?> getType() {
		return type;
	}

	@Override
	public String toString() {
		return type.getSimpleName();
	}

	@Override
	public ORMLink addLinkWith(final ORMNode otherNode,
			final LinkDirection linkDirection) {
		if (linkDirection.equals(LinkDirection.Bidirection)) {
			throw new UnsupportedOperationException("[rOIOe1002]");
		}
		return super.addLinkWith(otherNode, linkDirection);
	}

	/**
	 * Shorthand that always links in the Outgoing direction.
	 */
	public ORMLink addLinkWith(final ORMNode otherNode) {
		return this.addLinkWith(otherNode, LinkDirection.Outgoing);
	}

	@Override
	protected List<ORMLink> getLinkStorage() {
		return new ArrayList<ORMLink>();
	}
	
	public <T extends Annotation> T getAnnotation(final Class<T> clazz) {
		return type.getAnnotation(clazz);
	}
	
	public boolean isAnnotationPresent(final Class<? extends Annotation> clazz) {
		return type.isAnnotationPresent(clazz);
	}
	
	public int depth() {
		return depth;
	}
	
	/**
	 * Depth only grows: an equal or smaller value is ignored, and that is also what ends the
	 * recursion. A middle-class node pushes newDepth + 1 to each foreign-key target, so raising A
	 * to 1 lifts its target B to at least 2, and a foreign-key target C of a middle-class B to at
	 * least 3.
	 */
	void updateDepth(final int newDepth) {
		if (newDepth > depth) {
			depth = newDepth;
			if (thisNode instanceof MiddleClassNode) {
				for (final ORMLink out: super.getOutGoingLinks()) {
					if (ORMNodeUtil.shouldBeAForeignKey((MiddleClassLink)out)) {
						out.getTarget().updateDepth(newDepth + 1);
					}
				}
			}
		}
	}
}
