/*
 * Type descriptor that accepts members as varargs or a list, returning itself for chaining.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ClassSpec extends TypeDescriptor {
	ClassSpec addMembers(Object... args);

	ClassSpec addMembers(List<?> args);
}
