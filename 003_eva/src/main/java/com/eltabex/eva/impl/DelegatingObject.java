/*
 * Forwards hashCode, equals and toString to getDelegate(), so a wrapper compares and prints as its
 * delegate does; equals hands obj to the delegate as it is.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingObject<T> implements Delegate<T> {

	@Override
	public int hashCode() {
		return getDelegate().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return getDelegate().equals(obj);
	}

	@Override
	public String toString() {
		return getDelegate().toString();
	}
	
}
