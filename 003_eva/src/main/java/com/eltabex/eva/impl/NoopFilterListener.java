/*
 * Single shared FilterEventListener whose completion and range callbacks do nothing, for callers
 * that must supply a listener but need no reaction.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.filter.FilterEventListener;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NoopFilterListener implements FilterEventListener {
    private static final NoopFilterListener INSTANCE = new NoopFilterListener();

    private NoopFilterListener() {
    }

    public static NoopFilterListener instance() {
        return INSTANCE;
    }

    /**
     * Ignores both the full size and the data list.
     */
    @Override
    public void onFilterCompleted(int fullSize, List data) {
    }

    @Override
    public void onRangeFound(int fullSize, List data) {
    }
}
