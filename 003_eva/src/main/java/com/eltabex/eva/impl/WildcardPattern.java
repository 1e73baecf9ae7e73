/*
 * Pairs a WildcardMode with a text as an immutable value whose equality and hash code both combine
 * mode and text, so equal patterns hash alike.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Immutable.
 */
@Obfuscate(value = Obfuscate.Reason.IMP)
public final class WildcardPattern {
	private final WildcardMode wildcard;

	private final String text;

	WildcardPattern(WildcardMode wildcard, String text) {
		this.wildcard = wildcard;
		this.text = text;
	}

	public WildcardMode getWildcard() {
		return wildcard;
	}

	public String str() {
		return text;
	}

	@Override
	public int hashCode() {
		// A null mode or text, which the constructor accepts, throws NullPointerException here.
		return wildcard.hashCode() + text.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof WildcardPattern)) {
			return false;
		}
		WildcardPattern t = (WildcardPattern) obj;
		return this.text.equals(t.text) && this.wildcard == t.wildcard;
	}
}
