/*
 * An immutable NamePair whose two ClassDeclaration parts are never null; equality and hashing are
 * by value and by position.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class NamePairImpl implements NamePair {
	private final ClassDeclaration first;
	private final ClassDeclaration second;

	public NamePairImpl(String first, String second) {
		// Each name is wrapped in a new ClassDeclaration, so the null check in the other
		// constructor applies to those objects, not to the strings.
		this(new ClassDeclaration(first), new ClassDeclaration(second));
	}

	public NamePairImpl(ClassDeclaration firstType, ClassDeclaration secondType) {

		if (firstType == null || secondType == null) {
			throw new IllegalArgumentException("[cCGCp1001]parameter null.");
		}

		this.first = firstType;
		this.second = secondType;

	}

	@Override
	public ClassDeclaration firstType() {
		return first;
	}

	@Override
	public ClassDeclaration secondType() {
		return second;
	}

	@Override
	public int hashCode() {
		// The sum is order-independent, so (A, B) and (B, A) share a hash code, while equals below
		// still tells them apart.
		return first.hashCode()
				+ second.hashCode();

	}

	@Override
	public boolean equals(Object o) {

		// Only another NamePairImpl can be equal; other NamePair implementations with the same
		// parts are not.
		if (!(o instanceof NamePairImpl))
			return false;

		NamePairImpl other = (NamePairImpl) o;
		return (this.first.equals(other.first))
				&& (this.second.equals(other.second));

	}

}
