package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
class StringHash {

	/* Mixes the length with the first, last and middle characters. */
	public int hash(String s) {
		int a, b, c, d;
		int length = s.length();
		a = length << 5;
		// Needs at least one character; an empty string makes charAt(0) throw.
		b = s.charAt(0) << 2;
		c = s.charAt(length - 1) << 1;
		d = s.charAt(length >> 1);
		return a ^ b ^ c ^ d;
	}
}
