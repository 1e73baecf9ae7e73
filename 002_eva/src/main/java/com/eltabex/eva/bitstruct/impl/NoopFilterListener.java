/*
 * Stateless singleton listener whose callbacks do nothing, for callers that must pass a
 * FilterEventListener but need no range or completion events.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.filter.FilterEventListener;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NoopFilterListener
    implements FilterEventListener
{
    private static final NoopFilterListener INSTANCE = new NoopFilterListener();
    
    public static NoopFilterListener instance()
    {
        return INSTANCE;
    }
    
    private NoopFilterListener()
    {
    }
    
    @Override
    public void onRangeFound(int from, List oids)
    {
    }

    @Override
    public void onFilterCompleted(int count, List oids)
    {
    }
}
