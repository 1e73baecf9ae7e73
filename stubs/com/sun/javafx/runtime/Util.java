/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

/** Unboxing of variable values passed as Object; null gives false or 0. */
public final class Util {
	private Util() {
	}

	public static boolean objectToBoolean(Object o) {
		return o != null && (Boolean) o;
	}

	public static int objectToInt(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	public static float objectToFloat(Object o) {
		return o == null ? 0 : ((Number) o).floatValue();
	}
}
