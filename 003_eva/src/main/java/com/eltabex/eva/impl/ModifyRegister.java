/*
 * Links an EventTrigger stored in a property slot back to its owning marker: DeepMarkerFactories
 * markers register one for each new trigger in $modify, and triger passes the stored index and
 * trigger to that marker's $contentModify.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.DeepEventListener;

/**
 * Forwards a trigger of a property's content to the listener that owns that property.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ModifyRegister implements EventRegister {
    public ModifyRegister(final int propertyIndex,
                          final EventTrigger obj,
                          final DeepEventListener listener) {
        this.propertyIndex = propertyIndex;
        this.listener = listener;
        this.obj = obj;

    }

    /**
     * Returns whatever the listener's $contentModify returns for this index and trigger.
     */
    @Override
    public boolean triger() {
        return listener.$contentModify(propertyIndex, obj);

    }

    /**
     * All three fields are final and set once in the constructor, so one register always reports
     * the same slot and trigger.
     */
    protected final int propertyIndex;
    protected final DeepEventListener listener;
    protected final EventTrigger obj;
}
