/*
 * Holds two AbstractMethodBuilder references set once in the constructor; the fields are protected
 * final, so subclasses can read them but nothing can reassign them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class Pair {
	protected final AbstractMethodBuilder first;
	protected final AbstractMethodBuilder second;
	
	public Pair(AbstractMethodBuilder first,AbstractMethodBuilder second) {
		this.first=first;
		this.second=second;
	}
	public AbstractMethodBuilder getFirst() {
		return first;
	}
	public AbstractMethodBuilder getSecond() {
		return second;
	}
}
