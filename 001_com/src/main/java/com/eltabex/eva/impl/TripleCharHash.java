/*
 * Extends the base string hash by XORing in the characters at three fixed indexes, shifted right
 * by one, two and three bits. Strings shorter than the largest index make charAt throw
 * IndexOutOfBoundsException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class TripleCharHash extends StringHash {

	private final int indexA;
	private final int indexB;
	private final int indexC;

	/**
	 * All three indexes must be positive and pairwise distinct, otherwise IllegalArgumentException
	 * is thrown.
	 */
	public TripleCharHash(int indexA, int indexB, int indexC) {
		boolean isValid = true;
		isValid &= (indexA > 0);
		isValid &= (indexB > 0);
		isValid &= (indexC > 0);
		isValid &= (indexA != indexB);
		isValid &= (indexB != indexC);
		isValid &= (indexA != indexC);
		if (!isValid) {throw new IllegalArgumentException("[fUlDt1001]");}
		this.indexA = indexA;
		this.indexB = indexB;
		this.indexC = indexC;
	}

	@Override public final int hash(String s) {
		int zSuper = super.hash(s);
		char chA = s.charAt(indexA);
		char chB = s.charAt(indexB);
		char chC = s.charAt(indexC);
		return zSuper ^ (chA >> 1) ^ (chB >> 2) ^ (chC >> 3);
	}
}
