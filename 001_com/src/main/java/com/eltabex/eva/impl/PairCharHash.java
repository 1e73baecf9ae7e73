/*
 * Extends the base string hash by XORing in the characters at two fixed, distinct, positive
 * indexes, shifted right by one and two bits. A string too short for either index makes charAt
 * throw.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class PairCharHash extends StringHash {

	private final int indexA;
	private final int indexB;

	public PairCharHash(int indexA, int indexB) {
		boolean isValid = true;
		isValid &= (indexA > 0);
		isValid &= (indexB > 0);
		isValid &= (indexA != indexB);
		if (!isValid) {throw new IllegalArgumentException("[fUlDt1001]");}
		this.indexA = indexA;
		this.indexB = indexB;
	}

	@Override public final int hash(String s) {
		int zSuper = super.hash(s);
		char chA = s.charAt(indexA);
		char chB = s.charAt(indexB);
		return zSuper ^ (chA >> 1) ^ (chB >> 2);
	}
}
