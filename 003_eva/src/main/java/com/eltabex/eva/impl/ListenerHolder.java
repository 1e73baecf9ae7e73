/*
 * Keeps the EventRegister entries attached to an object, starting from the shared empty set and
 * growing through CollectionsEx.tryAdd. removeUntriggered drops registers whose triger() returns
 * false. $destroy throws while any register still returns true, and otherwise releases the set.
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
    protected Set<EventRegister> listeners;

    public ListenerHolder() {
        this.listeners = Collections.EMPTY_SET;
    }

    protected void removeUntriggered() {
        // Removals are gathered first and applied after the loop, because removing from a standard
        // set while iterating over it breaks that iteration.
        List<EventRegister> removes = Collections.EMPTY_LIST;
        for (EventRegister reg : this.listeners) {
            if (!reg.triger()) {
                removes = CollectionsEx.tryAdd(removes, reg);
            }
        }

        for (EventRegister reg : removes) {
            this.listeners.remove(reg);
        }
    }

    @Override
    public void $registerListener(EventRegister listener) {
        // The result is stored back because tryAdd can hand back a different collection, for
        // example in place of the initial empty set.
        this.listeners = CollectionsEx.tryAdd(this.listeners, listener);
    }

    @Override
    public void $destroy() {
        for (EventRegister register : this.listeners) {
            if (register.triger()) {
                throw new DestroyReferencedObjException("[eUlAr1001]Cannot destroy a referenced object.");
            }
        }

        this.listeners = null;
    }
}
