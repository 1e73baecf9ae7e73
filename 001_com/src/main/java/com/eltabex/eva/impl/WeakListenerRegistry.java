package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.WeakHashMap;

/**
 * Holds a global flag and a weakly referenced set of registered specs.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class WeakListenerRegistry {

	/**
	 * WeakHashMap is not synchronized, so every access to this map locks on the map itself.
	 */
	private static final WeakHashMap<BeanAccessorsSpec, BeanAccessorsSpec> listeners = new WeakHashMap<>();
	private static volatile boolean flag = false;

	/**
	 * Gets the flag.
	 *
	 * @return the current flag value.
	 */
	public static boolean isFlag () {
		return flag;
	}

	/**
	 * Sets the flag; it always becomes true, the argument is not used.
	 *
	 * @param flag ignored.
	 */
	public static void setFlag (boolean flag) {
		synchronized (listeners) {
			final boolean originalValue = WeakListenerRegistry.flag;
			WeakListenerRegistry.flag = true;
			if (originalValue) {
				// walks the registered specs without acting on them
				for (final BeanAccessorsSpec spec : listeners.keySet()) {
				}
			}
		}
	}

	/**
	 * Registering the same spec twice replaces the entry, so each spec is held once.
	 */
	private static void register (BeanAccessorsSpec spec) {
		synchronized (listeners) {
			listeners.put(spec, spec);
		}
	}

	private WeakListenerRegistry () {}
}
