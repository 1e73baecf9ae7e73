/*
 * Immutable holder of a start and an end position together with a string, all fixed at
 * construction.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class TextSpan {

	public final int start;

	public final int end;
	
	public final String text;

	public TextSpan(int start, int end, String text) {
		super();
		this.start = start;
		this.end = end;
		this.text = text;
	}

}
