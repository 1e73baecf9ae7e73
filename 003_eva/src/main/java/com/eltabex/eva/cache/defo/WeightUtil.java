package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.impl.ArgBuffer;
import com.eltabex.eva.impl.ConditionDiffer;
import com.eltabex.eva.impl.FilterSorts;

/**
 * A tool to calculate the weight of condition object. 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class WeightUtil
{
    /**
     * Do nothing.
     */
    private WeightUtil()
    {
        
    }
    
    /**
     * Calculate the weight of condition.
     *  
     * @param C the condition object.
     * 
     * @return the calculated weight mark.
     */
    public static <T> double weight(final ConditionObj<T> C)
    {
        // Only ConditionObjImp can be collected. Any other implementation, and null, ends in an
        // IllegalArgumentException.
        if(!(C instanceof  ConditionObjImp))
        {
            throw new IllegalArgumentException("[dCeWl1001]");
        }
        
        final ConditionObjImp<T> OBJ = (ConditionObjImp<T>)C;
        final ArgBuffer BUF = new ArgBuffer();
        // The arguments must be gathered into BUF before the lazy check can be made.
        ConditionDiffer.collectFromCondition(BUF, OBJ);
        if(BUF.hasLazyArg())
        {
            // A lazy argument has no known weight yet, so it gets 2147483647, the largest int.
            return 2147483647;// Integer.MAX_VALUE
        }
        
        return FilterSorts.totalWeight(BUF.getArrayInfArgs());
    }
}
