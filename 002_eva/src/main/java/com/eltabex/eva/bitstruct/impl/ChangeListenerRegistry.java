package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.WeakHashMap;

/**
 * Will process singleton instance changed event.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ChangeListenerRegistry
{
	/**
	 * Starts disabled. A listener hears only later changes, never the current value when it is
	 * added.
	 */
	private static boolean enabled = false;
	private static final WeakHashMap<ChangeListener, ChangeListener> listeners = new WeakHashMap<ChangeListener, ChangeListener>();
	private ChangeListenerRegistry() {}

	/** @return eabled. */
	public static boolean isEnabled()
	{
		return enabled;
	}
	
	/** @param enabled is changed. */
	public static void setEnabled(boolean enabled)
	{
		synchronized(listeners)
		{
			// Listeners are notified only on an actual change, so setting the same value again is
			// silent. Notification runs while holding the lock.
			boolean changed = ChangeListenerRegistry.enabled != enabled;
			ChangeListenerRegistry.enabled = enabled;
			if (changed)
			{
				for(ChangeListener listener : listeners.keySet())
				{
					listener.onEnabledChanged(enabled);
				}
			}
		}
	}

	/** add listener. */
	public static void addListener(ChangeListener listener)
	{
		synchronized(listeners)
		{
			// Adding a listener twice keeps one entry, so it is notified once. The value is null,
			// so the weak key is not held strongly and a dropped listener can be collected.
			listeners.put(listener, null);
		}
	}
	
	/** change listener. */
	public interface ChangeListener
	{
		/**
		 * in case enabled changed.
		 * @param enabled is changed.
		 */
		void onEnabledChanged(boolean enabled);
	}
}
