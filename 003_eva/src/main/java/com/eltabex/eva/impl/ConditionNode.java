/*
 * Base for condition nodes, holding the connector that joins a node to the one before it; negate
 * swaps AND and OR and rejects any other connector.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
@SuppressWarnings("rawtypes")
abstract class ConditionNode{
    // 运算符,作用于该条件前
    protected LogicOperator logic;

    public ConditionNode(LogicOperator logic){
        this.logic = logic;
    }

    public void negate(){
        // A null logic makes this switch throw NullPointerException.
        switch (logic){
            case AND:
                logic = LogicOperator.OR;
                break;
            case OR:
                logic = LogicOperator.AND;
                break;
            default:
                throw new IllegalStateException("[aCIWj1001]");
        }
    }

    public final LogicOperator getLogic(){
        return logic;
    }

    public void setLogic(LogicOperator logic){
        this.logic = logic;
    }

}
