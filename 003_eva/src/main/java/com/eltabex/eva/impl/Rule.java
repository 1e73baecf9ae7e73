package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * An {@link ArrayInfFilter} testing one slot for equality (the ArrayInf counterpart of
 * {@link SimpleFilter}).
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Rule extends ArrayInfFilter {
}
