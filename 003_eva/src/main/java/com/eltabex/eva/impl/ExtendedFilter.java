package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Filter implementation extended with {@link Tag}.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ExtendedFilter extends ArrayInfFilter, Tag {
}
