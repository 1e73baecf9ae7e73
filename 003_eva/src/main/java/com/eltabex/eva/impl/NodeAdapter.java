/*
 * Presents one table plus one keyed reference as a single-step reference. Source, target and
 * anchor are all the same table, and the reference serves as both the referred key ref and the
 * referer. The label and the path come from the reference's property link. Owner, reference index,
 * key count, depth, level and flags are not available and throw IllegalStateException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.LinkedList;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NodeAdapter implements ReferenceInfo {
	protected final Table node;
	protected final SqlKeyedRef link;

	public NodeAdapter(Table node, SqlKeyedRef link) {
		this.node = node;
		this.link = link;
	}

	@Override
	public Table getSource() {
		return node;
	}

	@Override
	public SqlKeyedRef getReferedKeyRef() {
		return link;
	}

	@Override
	public Table getTarget() {
		return node;
	}

	@Override
	public Table getAnchor() {
		return node;
	}

	@Override
	public KeyedEndpoint getReferer() {
		return link;
	}

	@Override
	public Table getOwner() {
		throw new IllegalStateException("[sSLMf1001]");
	}

	@Override
	public int getReferenceIndex() {
		throw new IllegalStateException("[sSLMf1002]");
	}

	@Override
	public int getKeyCount() {
		throw new IllegalStateException("[sSLMf1003]");
	}

	@Override
	public int getDepth() {
		throw new IllegalStateException("[sSLMf1004]");
	}

	@Override
	public int getLevel() {
		throw new IllegalStateException("[sSLMf1005]");
	}

	@Override
	public String getLabel() {
		// The label is the name of the property behind the reference's link node.
		return link.getNode().getProperty().getName();
	}

	@Override
	public ReferenceFlags getFlags() {
		throw new IllegalStateException("[sSLMf1006]");
	}

	@Override
	public LinkedList<PropertyLink> getPath() {
		// The path always holds exactly one element: the reference's own property link.
		LinkedList<PropertyLink> path = new LinkedList<>();
		path.push(link.getNode());
		return path;
	}

}
