/*
 * Combines store value access and comparison into one base type for StructStore operands.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractStoreComparator
    extends AbstractValueAccessor<StructStore<?>>
    implements RetrievingComparator<StructStore<?>>
{
}
