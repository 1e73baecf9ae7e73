/*
 * Holds one comparison leaf of a parsed condition, a left operand, an OP and a right operand, tied
 * to the preceding node by the inherited logic connector. ConditionParser.parseComparison builds
 * these, with String operands for text and Integer operands for '?' placeholder offsets.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CompareCondition extends ConditionNode{
    private final Object leftOperand; // String, Placeholder(Integer)
    /**
     * Not final because negate replaces it with its inverse.
     */
    private OP operator; // Condition operator
    private final Object rightOperand; // String, Placeholder(Integer)

    public CompareCondition(LogicOperator logic, Object leftOperand, OP operator, Object rightOperand){
        super(logic);
        this.leftOperand = leftOperand;
        this.operator = operator;
        this.rightOperand = rightOperand;
    }

    public Object getLeftOperand(){
        return leftOperand;
    }

    public OP getOperator(){
        return operator;
    }

    public Object getRightOperand(){
        return rightOperand;
    }

    public CompareCondition copy(){
        return new CompareCondition(super.logic, leftOperand, operator, rightOperand);
    }

    public CompareCondition withLogic(LogicOperator newLogic){
        return new CompareCondition(newLogic, leftOperand, operator, rightOperand);
    }

    @Override
    public void negate(){
        super.negate();
        // !(A->B) == (A!B)
        this.operator = OP.not(this.operator);
    }

    /**
     * Inserts a copy of this condition that carries the group's connector, then gives the group
     * this condition's connector, so the two swap connectors; this instance is left unchanged.
     */
    public ExpressionGroup chainTo(ExpressionGroup group){
        CompareCondition adjusted = copy();
        adjusted.setLogic(group.logic);
        group.insert(adjusted);
        ((ConditionNode) group).setLogic(super.logic);
        return group;
    }

    @Override
    public String toString(){
        StringBuilder buf = new StringBuilder(super.logic.toString());
        // Integer operands are placeholder offsets, so offset 15 prints as var15; the parts are
        // joined with no spaces.
        if (leftOperand instanceof Integer)
            buf.append("var").append(leftOperand);
        else
            buf.append(leftOperand);
        buf.append(operator.toString());
        if (rightOperand instanceof Integer)
            buf.append("var").append(rightOperand);
        else
            buf.append(rightOperand);
        return buf.toString();
    }

    /**
     * Returns copy() instead of calling Object.clone, so it never throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
        return copy();
    }
}
