package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.ORMNode;

/**
 * Default NodeSetting implementation: remembers the last value given to enable(boolean).
 *
 * <p>
 * <h2> This component is not thread safe. </h2>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class NodeDefaultSetting implements NodeSetting {

	protected final ORMNode node;

	protected boolean enable = true;

	public NodeDefaultSetting(final ORMNode node) {
		this.node = node;
	}

	@Override
	public ORMNode node() {
		return node;
	}

	@Override
	public void enable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public boolean enable() {
		return enable;
	}

	@Override
	public int hashCode() {
		return node.hashCode();
	}

	/**
	 * Equal when the nodes are the same instance, matching hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NodeSetting))
			return false;
		return node == ((NodeSetting) obj).node();
	}
}
