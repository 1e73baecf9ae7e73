/*
 * Holds one process-wide on/off flag and notifies the registered listeners when setEnabled
 * actually changes it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.WeakHashMap;

@Obfuscate(Obfuscate.Reason.IMP)
public final class GlobalSwitch {
	private static boolean enabled = false;
	/**
	 * Weak keys let a listener be dropped once nothing else references it. The map values are
	 * unused nulls.
	 */
	private static final WeakHashMap<Listener,Listener> listeners = new WeakHashMap<>();
	private GlobalSwitch() {
	}
	public static boolean isEnabled() {
		return enabled;
	}
	public static void setEnabled(boolean enabled) {
		synchronized (listeners) {
			// Listeners fire only on a real change. For example, calling setEnabled(true) twice
			// from off notifies them once.
			boolean fired = GlobalSwitch.enabled != enabled;
			GlobalSwitch.enabled = enabled;
			if (fired) {
				for (Listener entry : listeners.keySet()) {
					entry.onChanged(enabled);
				}
			}
		}
	}
	public static void addListener(Listener listener) {
		synchronized (listeners) {
			listeners.put(listener, null);
		}
	}
	public static interface Listener {
		void onChanged(boolean enabled);
	}
}
