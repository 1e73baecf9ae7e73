/*
 * Hashes a string by XORing the base StringHash result with the character at one fixed index,
 * shifted right one bit, and caches one instance per index in a 32-entry array.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class CharIndexHash extends StringHash {

	private static StringHash defaultHash = new StringHash();
	private static final StringHash[] cache = new StringHash[32];
	static
	{
		// Index 0 maps to the plain base hash, so forIndex(0) never builds a CharIndexHash; an
		// index outside 0..31 throws from the array access.
		cache[0] = defaultHash;
	}

	public static StringHash forIndex(int index) {
		StringHash zRet = cache[index];
		if (zRet == null) {
			zRet = new CharIndexHash(index);
			cache[index] = zRet;
		}
		return zRet;
	}

	private final int index;

	private CharIndexHash(int index) {
		if (index < 0) {throw new IllegalArgumentException("[fUlDt1001]");}
		this.index = index;
	}

	@Override public final int hash(String s) {
		int zSuper = super.hash(s);
		char ch = s.charAt(index);
		return zSuper ^ (ch >> 1);
	}
}
