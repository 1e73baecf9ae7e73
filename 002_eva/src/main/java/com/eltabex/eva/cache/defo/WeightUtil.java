/*
 * Scores a condition by walking it with WeightAnalyzer into a WeightAccumulator, then summing the
 * collected weights through FilterWeights.
 */
package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bitstruct.impl.FilterWeights;
import com.eltabex.eva.bitstruct.impl.WeightAnalyzer;
import com.eltabex.eva.bitstruct.impl.WeightAccumulator;

/**
 * Util for computing weights of constrained conditions
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class WeightUtil {

    private WeightUtil() {
    }

    /**
     * @param condition
     * @param <T>
     * @return
     */
    public static <T> double weight(ConditionObj<T> condition) {
        ConditionObj c = condition;
        // Only ConditionObjImp can be analyzed. Any other implementation, and null as well, fails
        // this test and raises IllegalArgumentException.
        if (!(c instanceof ConditionObjImp)) {
            throw new IllegalArgumentException("[dCeWl1001]");
        }
        ConditionObjImp condObj = (ConditionObjImp) c;
        WeightAccumulator fw = new WeightAccumulator();
        WeightAnalyzer.collect(fw, condObj);
        // A condition with no constraints gets Integer.MAX_VALUE, which is 2147483647.0 as a
        // double, instead of a summed weight.
        if (fw.isUnconstrained()) {
            return Integer.MAX_VALUE;
        } else {
            return FilterWeights.totalWeight(fw.weights());
        }
    }

}
