/*
 * Declares three ways to turn property names and conditions into filters: parallel name and
 * condition arrays, one named condition, or a condition reached through a column path.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.filter.UnknownConditionException;
import com.eltabex.eva.sort.UnknownPropertyException;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ConditionBuilder<T>
{
    Filter<T> parse(String[] nm, Condition2[] cd)
        throws UnknownPropertyException, UnknownConditionException;
    
    ConditionFilter<T, Object> createCondition(String nm, Condition2 f);
    
    ConditionFilter<T, Object> createChainCondition(Column2<?>[] nds, Condition2 f);
}
