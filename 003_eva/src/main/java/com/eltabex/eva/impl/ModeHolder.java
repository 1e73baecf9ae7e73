/*
 * Mutable holder of one ReplaceState, SET by default; the constructor and setter store whatever is
 * passed, null included.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ModeHolder {
	private ReplaceState mode;
	public ModeHolder() {
		this(ReplaceState.SET);
	}
	public ModeHolder(ReplaceState mode) {
		super();
		this.mode = mode;
	}
	public ReplaceState getMode() {
		return mode;
	}
	public void setMode(ReplaceState mode) {
		this.mode = mode;
	}
	
}
