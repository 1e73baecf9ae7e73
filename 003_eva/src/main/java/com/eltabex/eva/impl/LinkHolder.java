/*
 * Pairs an int value, zero unless package code assigns it, with a HashSet of Nodes in which adding
 * an equal Node twice keeps one entry.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.HashSet;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LinkHolder {


	protected int value;
	protected Set<Node> links = new HashSet<>();
	
	public void addLink(Node node) {
		links.add(node);
	}
	public int value() {
		return this.value;
	}

}
