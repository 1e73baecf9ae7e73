/*
 * Pairs a Table with an EntityNode through two accessors.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TableNodePair {
	Table table();
	EntityNode node();
}
