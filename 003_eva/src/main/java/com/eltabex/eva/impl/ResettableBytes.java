/*
 * Interface that is an EventTrigger and Copyable of itself, adding a needsReset query, a $reset
 * taking an isClose flag, and two byte-array getters.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.util.Copyable;

@Obfuscate
public interface ResettableBytes extends EventTrigger, Copyable<ResettableBytes> {
    public abstract boolean needsReset();

    public abstract void $reset(boolean isClose);

    public abstract byte[] getPrimaryBytes();

    public abstract byte[] getSecondaryBytes();

}
