/*
 * Keeps the event registers attached to an object in a set that starts as the shared empty set and
 * grows through CollectionsEx.tryAdd.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.event.DestroyReferencedObjException;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public class ListenerRegistry
    implements EventTrigger
{
    protected Set<EventRegister> listeners = Collections.EMPTY_SET;

    /**
     * First collects every register whose triger() is false, then removes them in a second loop,
     * so the set is not changed while it is being iterated.
     */
    public void removeUntriggered()
    {
        List<EventRegister> rm = Collections.EMPTY_LIST;
        for (EventRegister r : listeners)
            if (!r.triger())
                rm = CollectionsEx.tryAdd(rm, r);
        for (EventRegister r : rm)
            listeners.remove(r);
    }

    @Override
    public void $registerListener(EventRegister listener)
    {
        listeners = CollectionsEx.tryAdd(listeners, listener);
    }

    /**
     * Refuses to destroy the object while any register still reports triger() true. Otherwise it
     * releases the set by setting it to null.
     */
    @Override
    public void $destroy()
    {
        for (EventRegister r : listeners)
            if (r.triger())
                throw new DestroyReferencedObjException("[eUlAr1001]Cannot destroy a referenced object.");
        listeners = null;
    }
}
