package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * One type that both reads values from an ArrayInf and compares them.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractArrayInfItem
extends AbstractValueAccessor<ArrayInf<?>>
implements RetrievingComparator<ArrayInf<?>>
{}
