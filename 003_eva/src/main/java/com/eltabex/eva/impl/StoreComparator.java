/*
 * Base type joining a value accessor over stores with a store comparator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class StoreComparator extends AbstractValueAccessor<BitStructStore<?>> implements RetrievingComparator<BitStructStore<?>> {
}
