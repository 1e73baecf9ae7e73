package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A {@link RowFilter} testing a single field for equality.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface SimpleFilter extends RowFilter {
}
