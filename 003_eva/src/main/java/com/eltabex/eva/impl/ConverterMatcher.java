/*
 * Decides whether a value of type from can become type to by a cast, boxing or unboxing, and
 * returns the cast to apply or null. oo allows Object as a target, and autoBox is passed on to the
 * cast.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterMatcher {

	private ConverterMatcher() {
	}

	public static CastedArguments matchConverter(boolean oo, boolean autoBox,
			Class<?> from, Class<?> to) {
		if (from == to) {
			return new CastedArguments(to).setAutoBox(autoBox);
		}
		if (from.isPrimitive()) {
			if (to.isPrimitive()) {
				// Any two non-boolean primitives convert to each other. boolean matches only
				// itself, a case the from == to check already covered.
				if (from == boolean.class || to == boolean.class) {
					return null;
				} else {
					return new CastedArguments(to).setAutoBox(autoBox);
				}
			} else if (TypeUtil2.isWrapper(to)) {
				// boolean pairs only with Boolean, and a numeric primitive never does; the cast
				// targets the wrapper's primitive type.
				if ((from == boolean.class) != (to == Boolean.class)) {
					return null;
				}
				return new CastedArguments(TypeUtil2.toPrimitive(to))
						.setAutoBox(autoBox);
			} else if (oo && to == Object.class) {
				return new CastedArguments(Object.class);
			} else {
				return null;
			}
		} else if (TypeUtil2.isWrapper(from)) {
			if (TypeUtil2.toPrimitive(from) == TypeUtil2.toPrimitive(to)) {
				return new CastedArguments(to).setAutoBox(autoBox);
			} else if (TypeUtil2.isWrapper(to)) {
				if ((from == Boolean.class) != (to == Boolean.class)) {
					return null;
				}
				return new CastedArguments(TypeUtil2.toPrimitive(to),
						TypeUtil2.toPrimitive(from)).setAutoBox(autoBox);
			} else if (oo && to == Object.class) {
				return new CastedArguments(Object.class);
			} else {
				return null;
			}
		} else {
			// Reference types need plain assignability, and Object is accepted as a target only
			// when oo is set.
			if (to.isAssignableFrom(from) && (oo || to != Object.class)) {
				return new CastedArguments(to);
			} else {
				return null;
			}
		}
	}

}
