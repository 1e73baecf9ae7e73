/*
 * Turns a parsed condition on an array element into an ArrayInfFilter. forCondition picks a branch
 * by the condition's kind. Single operators go through forOperand to forOperator, binary ones
 * build two such filters and wrap them in a BinaryOperationFilter, and self comparisons go to
 * forSelfOperation. Both forOperator and forSelfOperation then hand off to a per-type factory
 * chosen by the TypeHint, with the path element's capacity() passed as the index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.condition.UncomparablePropertyException;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayInfFilterFactory {

    /**
     * Private so that the class is used only through its static methods.
     */
    private ArrayInfFilterFactory(){}


    /**
     * 根据条件来创建 ArrayInfFilter.
     * @param pathElement       数组元素所在的路径
     * @param condition         条件
     */
    public static ArrayInfFilter forCondition(TypedProperty<?> pathElement, Conditions condition){
        // Kinds N_OP and N_SELF_OP, and any kind not listed, are not handled here and end in
        // IllegalStateException.
        switch (condition.getKind()){
            case COMMON_OP:
            case LIKE_OP:{
                Conditions.OpTerm conditionX = (Conditions.OpTerm) condition;
                return forOperand(pathElement, conditionX.getOp());
            }
            case ONE_OP:{
                Conditions.UnaryOperation conditionX = (Conditions.UnaryOperation) condition;
                // Recurses on the wrapped left condition with the same path element, so that
                // condition's own kind then picks the branch.
                return forCondition(pathElement, conditionX.left);
            }
            case TWO_OP:{
                Conditions.BinaryOperation conditionX = (Conditions.BinaryOperation) condition;
                // Only the first two operands are read; each gets its own filter for the same path
                // element, and their operand values are passed to BinaryOperationFilter along with
                // the two filters.
                Conditions.UnaryOperation left = conditionX.operands[0];
                Conditions.UnaryOperation right = conditionX.operands[1];
                ArrayInfFilter leftFilter = forOperand(pathElement, left.getOp());
                ArrayInfFilter rightFilter = forOperand(pathElement, right.getOp());
                return new BinaryOperationFilter(leftFilter, rightFilter, left.operand, right.operand);
            }
            case N_OP:{
                throw new IllegalStateException("[fCeAy1001]");  //内部错误, 不太可能发生
            }
            case SELF_OP:{
                Conditions.Condition2 condition2 = (Conditions.Condition2) condition;
                TypedProperty<?>[] pathElements = condition2.inputs;
                // The last of the condition's inputs is the property being compared against; its
                // TypeHint is passed on as the second hint, while pathElement's hint and capacity
                // choose the factory and the index.
                TypedProperty<?> selfPathElement = pathElements[pathElements.length - 1];
                ArrayInfFilter filter2 = forSelfOperation(pathElement.getHint(), pathElement.capacity(), selfPathElement.getHint(), condition2);
                // A null from forSelfOperation means the two types cannot be compared, which is
                // reported as an UncomparablePropertyException naming both properties.
                if (filter2 == null){
                    throw new UncomparablePropertyException("[fCeAy1002]property "+pathElement.getName()
                    +" and "+ condition2.name + " are uncomparable.");
                }
                return filter2;
            }
            case N_SELF_OP:{
                throw new IllegalStateException("[fCeAy1003]");
            }
            default:
                throw new IllegalStateException("[fCeAy1004]");  //内部错误, 不太可能发生
        }
    }

    /**
     * Switches on the first hint only and passes the second on for the chosen factory to handle. A
     * hint with no case falls through to IllegalArgumentException, and a null hint makes the
     * switch throw NullPointerException.
     */
    public static ArrayInfFilter forSelfOperation(TypeHint typeHint1, int index, TypeHint typeHint2, Conditions.Condition2 condition){
        switch (typeHint1){
            case BOOLEAN:return BooleanFilterFactory.createBooleanFilter(index, typeHint2, condition);
            case BYTE:return ByteFilterFactory.create(index, typeHint2, condition);
            case CHAR:return CharArrayInfFilterFactory.createFilter(index, typeHint2, condition);
            case SHORT: return ShortArrayInfFilterFactory.create(index, typeHint2, condition);
            case INT: return IntArrayInfFilterFactory.createFilter(index, typeHint2, condition);
            case LONG:return LongArrayInfFilterFactory.createFilter(index, typeHint2, condition);
            case FLOAT: return FloatArrayInfFilterFactory.create(index, typeHint2, condition);
            case DOUBLE:return DoubleArrayInfFilterFactory.createFilter(index, typeHint2, condition);
            case STR:return StringFilterFactory.createFilter(index, typeHint2, condition);
            case BYTES:return BytesFilterFactory.create(index, typeHint2, condition);
            case DATE:return DateFilterFactory.createFilter(index, typeHint2, condition);
            case OBJECT:return ObjectFilterFactory.createFilter(index, typeHint2, condition);
        }
        throw new IllegalArgumentException("[fCeAy1005]");
    }


    private static ArrayInfFilter forOperand(TypedProperty<?> pathElement, OP op){
        // The path element's capacity() is passed as the index argument.
        return forOperator(pathElement.getHint(), pathElement.capacity(), op);
    }

    /**
     * Same dispatch by TypeHint as forSelfOperation, but for a single OP; a hint with no case ends
     * in IllegalArgumentException.
     */
    public static ArrayInfFilter forOperator(TypeHint typeHint, int index, OP op){
        switch (typeHint){
            case BOOLEAN:{
                return BoolFilters.getFilter(op, index);
            }
            case BYTE:{
                return ByteFilters.getFilter(op, index);
            }
            case CHAR:{
                return CharFilters.createFilter(op, index);
            }
            case SHORT:{
                return ShortFilterFactory.forOperation(op, index);
            }
            case INT:{
                return IntFilters.getFilter(op, index);
            }
            case LONG:{
                return LongFilters.forOperator(op, index);
            }
            case FLOAT:{
                return FloatFilters.forOperator(op, index);
            }
            case DOUBLE:{
                return DoubleFilters.createFilter(op, index);
            }
            case STR:{
                return StringFilters.getFilter(op, index);
            }
            case BYTES:{
                return BytesFilters.filterFor(op, index);
            }
            case DATE:{
                return DateFilters.forOperation(op, index);
            }
            case OBJECT:{
                return ObjectFilters.filterFor(op, index);
            }

        }
        throw new IllegalArgumentException("[fCeAy1006]");
    }



}
