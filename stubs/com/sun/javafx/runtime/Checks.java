/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

import com.sun.javafx.runtime.sequence.Sequence;

/** Equality as the script language sees it: sequences are equal element by element. */
public final class Checks {
	private Checks() {
	}

	public static boolean equals(Object a, Object b) {
		if (a instanceof Sequence && b instanceof Sequence) {
			final Sequence<?> x = (Sequence<?>) a, y = (Sequence<?>) b;
			if (x.size() != y.size()) {
				return false;
			}
			for (int i = 0; i < x.size(); i++) {
				if (!java.util.Objects.equals(x.get(i), y.get(i))) {
					return false;
				}
			}
			return true;
		}
		return java.util.Objects.equals(a, b);
	}
}
