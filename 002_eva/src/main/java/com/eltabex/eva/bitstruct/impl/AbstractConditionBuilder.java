/*
 * Gives every builder one entry point for chained conditions: an empty column path is rejected,
 * and any other path goes to the subclass's createAt starting at index zero.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
abstract class AbstractConditionBuilder<T>
    implements ConditionBuilder<T>
{
    @Override
    public final ConditionFilter<T, Object> createChainCondition(Column2<?>[] nds, Condition2 f)
    {
        if (nds.length == 0)
            throw new IllegalArgumentException("[fCeFp1001]");
        
        return createAt(0, nds, f);
    }
    
    protected abstract ConditionFilter<T, Object> createAt(int i, Column2<?>[] nds, Condition2 f);
}
