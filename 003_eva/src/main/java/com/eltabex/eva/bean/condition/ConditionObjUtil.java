/*
 * Parses a condition string against the target object and applies the result. The same TokenList
 * instance goes to ConditionParser.parse and then to ConditionApplier.applyConditions, together
 * with the condition parameters. Java evaluates the parse call before applyConditions runs.
 */
package com.eltabex.eva.bean.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConditionApplier;
import com.eltabex.eva.impl.ConditionParser;
import com.eltabex.eva.impl.TokenList;

/**
 * Sets conditions on condition objects from a condition string.
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ConditionObjUtil {


    private ConditionObjUtil() {
    }

    public static <T> void setCondition(boolean conditionCheck, ConditionObj<T> obj, String condition, Object... conditionParas) {
        TokenList tl = new TokenList();
        ConditionApplier.applyConditions(obj, ConditionParser.parse(obj, tl, condition), tl, conditionParas);
    }

    /**
     * This shorter overload passes true as the condition-check flag.
     */
    public static <T> void setCondition(ConditionObj<T> obj, String condition, Object... conditionParas) {
        setCondition(true, obj, condition, conditionParas);
    }


}
