package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Chooses the method filter that GeneratorFactory7.create installs on the builder.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public enum OverrideMode {
	/**
	 * all abstract methods will be overridden
	 */
	ALL_ABSTRACT,
	/**
	 * all abstract methods, and hashCode() equals() methods will be overridden
	 */
	ALL_ABSTRACT_AND_HASHCODE_EQUALS,
	/**
	 * all overridable methods will be overridden
	 */
	ALL_OVERRIDABLE
}
