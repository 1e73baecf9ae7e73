package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Arrays;

/**
 * Conditions that a plain marked bean (not a ConditionObj) stands for: each modified property is
 * compared for equality, one entry per modified index, up to the 256 properties a marker holds.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class Markers {
	public static final Conditions[] defaultRvs = new Conditions[256];

	static {
		Arrays.fill(defaultRvs, Conditions.equal);
	}

	private Markers() {
	}
}
