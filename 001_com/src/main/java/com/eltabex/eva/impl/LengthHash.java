/*
 * Hashes a string to its length, through one shared instance exposed as INSTANCE.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
final class LengthHash extends StringHash {

	public static final StringHash INSTANCE = new LengthHash();

	private LengthHash() {}

	@Override public final int hash(String s) {
		return s.length();
	}
}
