/*
 * Keeps a set of EventRegister listeners that can be pruned of those whose triger() reports false,
 * or dropped entirely by $destroy once none reports true. The field starts as the shared empty set
 * and is replaced by whatever CollectionsEx.tryAdd returns on each registration.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.event.DestroyReferencedObjException;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public class ListenerHolder implements EventTrigger {

	private Set<EventRegister> listeners = Collections.emptySet();

	public void pruneInactive() {
		// Removals are gathered in a second list and applied only after the scan, so the listener
		// set is never changed while it is being iterated.
		List<EventRegister> toRemove = Collections.emptyList();
		EventRegister register;
		for (EventRegister candidate : listeners) {
			register = candidate;
			if (!register.triger()) {
				toRemove = CollectionsEx.tryAdd(toRemove, register);
			}
		}
		for (EventRegister candidate : toRemove) {
			register = candidate;
			listeners.remove(register);
		}
	}

	@Override public void $registerListener(EventRegister eData) {
		this.listeners = CollectionsEx.tryAdd(listeners, eData);
	}

	@Override public void $destroy() {
		boolean isValid = true;
		EventRegister register;
		// Each listener's triger() is invoked in turn; the first that returns true aborts with
		// DestroyReferencedObjException and leaves the set untouched, and only when every call
		// returns false is the set discarded.
		for (EventRegister candidate : this.listeners) {
			register = candidate;
			isValid = register.triger();
			if (isValid) {
				throw new DestroyReferencedObjException("[eUlAr1001]Cannot destroy a referenced object.");
			}
		}
		this.listeners = null;
	}
}
