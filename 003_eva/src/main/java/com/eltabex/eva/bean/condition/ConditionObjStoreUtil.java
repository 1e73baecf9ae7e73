/*
 * Writes values into condition-object stores and merges new condition terms into existing ones.
 * The setStore overloads walk a path of typed properties, reusing or creating a nested
 * sub-condition for every property but the last, and write the value on the final one after
 * selecting its operator. The addTo overloads combine an old Conditions value with a new term and
 * report the outcome through a ModeHolder: set, added, ignored, replaced safely or unsafely, or a
 * request for the old or new value. rangeCompare and mergeRangeCondition decide the range cases.
 */
package com.eltabex.eva.bean.condition;

import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.imp.MarkerFactories;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.ComparableArrayInf;
import com.eltabex.eva.impl.Conditions;
import com.eltabex.eva.impl.ConditionObjStoreImp;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.GeneratorWrapper;
import com.eltabex.eva.impl.ModeHolder;
import com.eltabex.eva.impl.OperatorConditions;
import com.eltabex.eva.impl.Property;
import com.eltabex.eva.impl.PropertyInfo;
import com.eltabex.eva.impl.ReplaceState;
import com.eltabex.eva.impl.TypedArrayOps;
import com.eltabex.eva.impl.TypedProperty;
import com.eltabex.eva.odm.string.StringObjectConverter;

import java.util.Date;

/**
 * Util class for condition stores.
 *
 */
public final class ConditionObjStoreUtil {


    /**
     * Holds only static helpers, so no instances are made.
     */
    private ConditionObjStoreUtil() {
    }

    public static <T> MarkerFactory<T> getMarkerFactory(GeneratorWrapper<T> tools) {
        // The cast succeeds only when the wrapper is also a GeneratedResult; otherwise the JVM
        // throws ClassCastException.
        return getMarkerFactory((GeneratedResult<T>) tools);
    }

    static <T> MarkerFactory<T> getMarkerFactory(GeneratedResult<T> generatorWrapper) {
        return getMarkerFactory(generatorWrapper.getTypedProperties());
    }

    /**
     * All getMarkerFactory overloads end here and always use MarkerFactories.getDefault().
     */
    static <T> MarkerFactory<T> getMarkerFactory(PropertyList<T, ? extends Property<?>> properties) {
        return MarkerFactories.getDefault().forProperties(properties);
    }

    /**
     * Parses the text with the converter that matches the property's hint and writes the result
     * through the matching typed setter. BYTES and OBJECT use the generic convertFromStr with a
     * target class, and OBJECT takes the property's own type. capacity() is narrowed to short, so
     * it keeps its value only within 16 bits. A hint outside the twelve listed cases throws
     * IllegalArgumentException.
     */
    private static <T> void applyStringValue(ConditionObjStoreImp<T> n, TypedProperty prop, OP op, String value) {
        // The operator is set through $If before any value is written, and null fills the first
        // parameter.
        n.$If(null, op);
        switch (prop.getHint()) {
            case BOOLEAN:
                n.setBoolean(prop.size2(), (short) prop.capacity(), StringObjectConverter.BOOL_CONVERTER.convertFrom(value));
                break;
            case BYTE:
                n.setByte(prop.size2(), (short) prop.capacity(), StringObjectConverter.BYTE_CONVERTER.convertFrom(value));
                break;
            case CHAR:
                n.setChar(prop.size2(), (short) prop.capacity(), StringObjectConverter.CHAR_CONVERTER.convertFrom(value));
                break;
            case SHORT:
                n.setShort(prop.size2(), (short) prop.capacity(), StringObjectConverter.SHORT_CONVERTER.convertFrom(value));
                break;
            case INT:
                n.setInt(prop.size2(), (short) prop.capacity(), StringObjectConverter.INT_CONVERTER.convertFrom(value));
                break;
            case LONG:
                n.setLong(prop.size2(), (short) prop.capacity(), StringObjectConverter.LONG_CONVERTER.convertFrom(value));
                break;
            case FLOAT:
                n.setFloat(prop.size2(), (short) prop.capacity(), StringObjectConverter.FLOAT_CONVERTER.convertFrom(value));
                break;
            case DOUBLE:
                n.setDouble(prop.size2(), (short) prop.capacity(), StringObjectConverter.DOUBLE_CONVERTER.convertFrom(value));
                break;
            case STR:
                n.setString(prop.size2(), (short) prop.capacity(), StringObjectConverter.STRING_CONVERTER.convertFrom(value));
                break;
            case BYTES:
                // Byte arrays have no dedicated converter field, so the class-based conversion is
                // used instead.
                n.setBytes(prop.size2(), (short) prop.capacity(), StringObjectConverter.convertFromStr(byte[].class, value));
                break;
            case DATE:
                n.setDate(prop.size2(), (short) prop.capacity(), StringObjectConverter.DATE_CONVERTER.convertFrom(value));
                break;
            case OBJECT:
                n.setObject(prop.size2(), (short) prop.capacity(), StringObjectConverter.convertFromStr(prop.getType(), value));
                break;
            default:
                // Reached only by a hint value that none of the cases above cover.
                throw new IllegalArgumentException("[cCICl1001]");
        }
    }

    /**
     * Recursively walks the property path. At each index below the last, it resolves props[i] to a
     * condition object and continues in that object's store, and only the last property receives
     * the value. For a path a, b, c, properties a and b become nested sub-conditions and c is
     * written with op and value. An empty array fails with ArrayIndexOutOfBoundsException on
     * props[i].
     */
    private static <T> void applyStringValueAt(int i, ConditionObjStoreImp<T> n, TypedProperty[] props, OP op, String value) {
        int length = props.length;
        TypedProperty prop = props[i];
        if (i == length - 1) {
            applyStringValue(n, prop, op, value);
        } else {
            // A null result means no sub-condition exists for this property yet, and any non-null
            // value must already be a condition object.
            Object getValue = TypedArrayOps.readValue(n.$glimpseArrayInf(), prop);
            ConditionObjImp nv;
            if (getValue != null) {
                if (getValue instanceof ConditionObjImp) {
                    nv = (ConditionObjImp) getValue;
                } else {
                    // Any other value in an intermediate property cannot be descended into, so the
                    // path is rejected.
                    throw new IllegalConditionException("[cCICl1002]");
                }
            } else {
                // The new sub-condition stands in for the missing value for the rest of the walk.
                nv = ConditionObjStoreImp.newSubCondition(n, prop);
            }
            // The raw cast requires the child's store to be a ConditionObjStoreImp, and the
            // generic parameter is dropped for the deeper levels.
            applyStringValueAt(i + 1, (ConditionObjStoreImp) nv.$getStore(), props, op, value);
        }
    }

    public static <T> void setStore(ConditionObjStoreImp<T> store, TypedProperty[] properties, OP op, String value) {
        // The default marker is applied for the first property before the walk, so properties must
        // hold at least one element. The text is converted only at the last property.
        ConditionObjStoreImp.applyDefaultMarker(properties[0], store);
        applyStringValueAt(0, store, properties, op, value);
    }

    /**
     * Uses the same dispatch as the text variant, but the value is cast to the wrapper class for
     * the hint instead of being parsed. A value of another class, such as an Integer for a LONG
     * hint, throws ClassCastException.
     */
    private static <T> void applyObjectValue(ConditionObjStoreImp<T> n, TypedProperty prop, OP op, Object value) {
        n.$If(null, op);
        switch (prop.getHint()) {
            case BOOLEAN:
                n.setBoolean(prop.size2(), (short) prop.capacity(), ((Boolean) value));
                break;
            case BYTE:
                n.setByte(prop.size2(), (short) prop.capacity(), ((Byte) value));
                break;
            case CHAR:
                n.setChar(prop.size2(), (short) prop.capacity(), ((Character) value));
                break;
            case SHORT:
                n.setShort(prop.size2(), (short) prop.capacity(), ((Short) value));
                break;
            case INT:
                n.setInt(prop.size2(), (short) prop.capacity(), ((Integer) value));
                break;
            case LONG:
                n.setLong(prop.size2(), (short) prop.capacity(), ((Long) value));
                break;
            case FLOAT:
                n.setFloat(prop.size2(), (short) prop.capacity(), ((Float) value));
                break;
            case DOUBLE:
                n.setDouble(prop.size2(), (short) prop.capacity(), ((Double) value));
                break;
            case STR:
                n.setString(prop.size2(), (short) prop.capacity(), ((String) value));
                break;
            case BYTES:
                n.setBytes(prop.size2(), (short) prop.capacity(), ((byte[]) value));
                break;
            case DATE:
                n.setDate(prop.size2(), (short) prop.capacity(), ((Date) value));
                break;
            case OBJECT:
                n.setObject(prop.size2(), (short) prop.capacity(), value);
                break;
            default:
                throw new IllegalArgumentException("[cCICl1003]");
        }
    }

    /**
     * Mirrors applyStringValueAt for values that are already typed, and throws
     * IllegalConditionException when an intermediate value is not a condition object.
     */
    private static <T> void applyObjectValueAt(int i, ConditionObjStoreImp<T> n, TypedProperty[] props, OP op, Object value) {
        int length = props.length;
        TypedProperty prop = props[i];
        if (i == length - 1) {
            applyObjectValue(n, prop, op, value);
        } else {
            Object getValue = TypedArrayOps.readValue(n.$glimpseArrayInf(), prop);
            ConditionObjImp nv;
            if (getValue != null) {
                if (getValue instanceof ConditionObjImp) {
                    nv = (ConditionObjImp) getValue;
                } else {
                    throw new IllegalConditionException("[cCICl1004]");
                }
            } else {
                nv = ConditionObjStoreImp.newSubCondition(n, prop);
            }
            applyObjectValueAt(i + 1, (ConditionObjStoreImp) nv.$getStore(), props, op, value);
        }
    }

    /**
     * Overload resolution picks this variant whenever the static type of value is not String. For
     * example, passing Integer 5 lands here, while a String argument goes to the text variant.
     */
    public static <T> void setStore(ConditionObjStoreImp<T> store, TypedProperty[] properties, OP op, Object value) {
        ConditionObjStoreImp.applyDefaultMarker(properties[0], store);
        applyObjectValueAt(0, store, properties, op, value);
    }

    /**
     * Merges a Condition2 term into an existing condition. The equalCopy placeholder is replaced
     * outright with mode SET. A single Condition2 is paired with the new term. A
     * MultiSelfOperation takes the term in place. Any other condition is wrapped in a nested
     * condition together with the new term, with mode ADDED.
     */
    public static Conditions addTo(ModeHolder check, Conditions oldOP, Conditions.Condition2 newOP) {
        // The comparison is by identity against the shared equalCopy instance, and null gets no
        // special case in this overload.
        if (oldOP == Conditions.equalCopy) {
            check.setMode(ReplaceState.SET);
            return newOP;
        } else {
            if (oldOP instanceof Conditions.Condition2) {
                check.setMode(ReplaceState.ADDED);
                Conditions.Condition2 selfCondition = (Conditions.Condition2) oldOP;
                return OperatorConditions.selfPairCondition(selfCondition, newOP);
            } else if (oldOP instanceof Conditions.MultiSelfOperation) {
                Conditions.MultiSelfOperation opTerms = (Conditions.MultiSelfOperation) oldOP;
                // The same object is returned even when addItem refuses the term, so the mode is
                // the only sign of whether anything changed.
                check.setMode(opTerms.addItem(newOP) ? ReplaceState.ADDED : ReplaceState.NO_REPLACEMENT);
                return oldOP;
            } else {
                check.setMode(ReplaceState.ADDED);
                // The old condition comes first here and the new term second.
                return OperatorConditions.nestedSelfCondition(oldOP, newOP);
            }
        }
    }

    /**
     * 1 safe replacement, -1 ignore, 0, nothing, -2 unsafe replacement or addition
     *
     * @param oldOP    old op
     * @param newOP    new op
     * @param oldValue old value
     * @param newValue new value
     * @return calculated value
     */
    static int rangeCompare(OP oldOP, OP newOP, ComparableArrayInf oldValue, ComparableArrayInf newValue) {
        // The outer switch picks the operator already stored, and the inner one picks the operator
        // being added. With old >= 5, new >= 7 gives ra > 0 and returns 1, new >= 3 returns -1
        // because the old bound is stricter, and new >= 5 returns 0. Operators outside the six
        // listed, such as NOT_EQUAL or LIKE, reach a default branch and throw
        // IllegalStateException.
        switch (oldOP) {
            case GREATER_OR_EQUAL:
                {
                    switch (newOP) {
                        case GREATER_OR_EQUAL:
                            {
                                int ra = newValue.compareTo(oldValue);
                                return ra == 0 ? 0 : (ra > 0 ? 1 : -1);
                            }
                        case GREATER:
                            // With old >= 5, new > 5 returns 1 because x > 5 implies x >= 5, and
                            // new > 3 returns -1.
                            return newValue.compareTo(oldValue) >= 0 ? 1 : -1;
                        case EQUAL:
                            // With old >= 5, new == 7 lies inside the range and returns 1, while
                            // new == 3 contradicts it and returns -2.
                            return newValue.compareTo(oldValue) >= 0 ? 1 : -2;
                        case LESS_OR_EQUAL:
                            // Bounds in opposite directions cannot collapse into one term, so the
                            // result is always -2.
                            return -2;
                        case LESS:
                            return -2;
                        case THAT:
                            return -2;
                        default:
                            throw new IllegalStateException("[cCICl1005]");
                    }
                }
            case GREATER:
                {
                    switch (newOP) {
                        case GREATER_OR_EQUAL:
                            // The new value must strictly exceed the old one. With old > 5, new >=
                            // 5 returns -1 because x > 5 is already stricter.
                            return newValue.compareTo(oldValue) > 0 ? 1 : -1;
                        case GREATER:
                            {
                                int ra = newValue.compareTo(oldValue);
                                return ra == 0 ? 0 : (ra > 0 ? 1 : -1);
                            }
                        case EQUAL:
                            // With old > 5, new == 5 compares equal, which is not greater, so it
                            // returns -2 because 5 is excluded.
                            return newValue.compareTo(oldValue) > 0 ? 1 : -2;
                        case LESS_OR_EQUAL:
                            return -2;
                        case LESS:
                            return -2;
                        case THAT:
                            return -2;
                        default:
                            throw new IllegalStateException("[cCICl1006]");
                    }
                }
            case EQUAL:
                {
                    switch (newOP) {
                        case GREATER_OR_EQUAL:
                            // An equality is never replaced by a range. With old == 5, new >= 3 is
                            // already satisfied and returns -1, while new >= 7 conflicts and
                            // returns -2.
                            return oldValue.compareTo(newValue) >= 0 ? -1 : -2;
                        case GREATER:
                            return oldValue.compareTo(newValue) > 0 ? -1 : -2;
                        case EQUAL:
                            // The same value twice returns 0, and different values return -2.
                            return oldValue.compareTo(newValue) == 0 ? 0 : -2;
                        case LESS_OR_EQUAL:
                            // The comparison order flips for upper bounds. With old == 5, new <= 7
                            // returns -1, while new <= 3 returns -2.
                            return newValue.compareTo(oldValue) >= 0 ? -1 : -2;
                        case LESS:
                            return newValue.compareTo(oldValue) > 0 ? -1 : -2;
                        case THAT:
                            return -2;
                        default:
                            throw new IllegalStateException("[cCICl1009]");
                    }
                }
            case LESS_OR_EQUAL:
                {
                    switch (newOP) {
                        case GREATER_OR_EQUAL:
                            return -2;
                        case GREATER:
                            return -2;
                        case EQUAL:
                            // Here the old value is compared against the new one. With old <= 7,
                            // new == 5 returns 1, while new == 9 returns -2.
                            return oldValue.compareTo(newValue) >= 0 ? 1 : -2;
                        case LESS_OR_EQUAL:
                            // With old <= 7, new <= 5 gives ra > 0 and returns 1, so the smaller
                            // upper bound replaces the old one.
                            int ra = oldValue.compareTo(newValue);
                            return ra == 0 ? 0 : (ra > 0 ? 1 : -1);
                        case LESS:
                            // With old <= 5, new < 5 returns 1 because the strict bound is
                            // tighter, while old <= 3, new < 5 returns -1.
                            return oldValue.compareTo(newValue) >= 0 ? 1 : -1;
                        case THAT:
                            return -2;
                        default:
                            throw new IllegalStateException("[cCICl1007]");
                    }
                }
            case LESS:
                {
                    switch (newOP) {
                        case GREATER_OR_EQUAL:
                            return -2;
                        case GREATER:
                            return -2;
                        case EQUAL:
                            // With old < 5, new == 5 compares equal, not greater, so it returns -2
                            // because 5 is excluded.
                            return oldValue.compareTo(newValue) > 0 ? 1 : -2;
                        case LESS_OR_EQUAL:
                            // With old < 5, new <= 4 returns 1, while new <= 5 returns -1 because
                            // the old bound is already stricter.
                            return oldValue.compareTo(newValue) > 0 ? 1 : -1;
                        case LESS:
                            {
                                int ra = oldValue.compareTo(newValue);
                                return ra == 0 ? 0 : (ra > 0 ? 1 : -1);
                            }
                        case THAT:
                            return -2;
                        default:
                            throw new IllegalStateException("[cCICl1008]");
                    }
                }
            case THAT:
                {
                    // An existing THAT term is never merged with any of the six operators.
                    switch (newOP) {
                        case GREATER_OR_EQUAL:
                        case GREATER:
                        case EQUAL:
                        case LESS_OR_EQUAL:
                        case LESS:
                        case THAT:
                            return -2;
                        default:
                            throw new IllegalStateException("[cCICl1010]");
                    }
                }
            default:
                throw new java.lang.IllegalStateException("[cCICl1011]");
        }
    }

    /**
     * Maps a rangeCompare code to a mode and a result. 1 returns the new term with
     * SAFE_REPLACEMENT, 0 and -1 both keep the old condition with NO_REPLACEMENT, and -2 returns
     * the new term with UNSAFE_REPLACEMENT. Any other code throws IllegalStateException. In every
     * replacement the old condition is dropped, not combined with the new term.
     */
    private static Conditions applyReplacementByRange(int ra, ModeHolder mh, Conditions oldop, Conditions.OpTerm op) {
        if (ra > 0) {
            mh.setMode(ReplaceState.SAFE_REPLACEMENT);
            return op;
        } else if (ra == 0) {
            mh.setMode(ReplaceState.NO_REPLACEMENT);
            return oldop;
        } else if (ra == -1) {
            mh.setMode(ReplaceState.NO_REPLACEMENT);
            return oldop;
        } else if (ra == -2) {
            mh.setMode(ReplaceState.UNSAFE_REPLACEMENT);
            return op;
        } else {
            throw new java.lang.IllegalStateException("[cCICl1012]");
        }
    }

    /**
     * Merges a range term into an existing condition. retrieveGetValue tells whether oldValue and
     * getValue are supplied. Without them the method only sets a mode naming the missing value and
     * returns oldop unchanged. A negative index on op marks a whole-value term, and a non-negative
     * index addresses one operand of a two-operand condition.
     */
    private static Conditions mergeRangeCondition(boolean retrieveGetValue, ModeHolder mh, Conditions oldop, Conditions.OpTerm op, ComparableArrayInf oldValue, ComparableArrayInf getValue) {
        if (oldop == null || oldop == Conditions.equalCopy) {
            if (retrieveGetValue) {
                // With no previous condition there is nothing to compare, so only the call without
                // values may set the first term.
                throw new IllegalStateException("[cCICl1013]");
            } else {
                mh.setMode(ReplaceState.SET);
                return op;
            }
        } else {
            if (op.getIndex() < 0) {
                if (oldop instanceof Conditions.BinaryOperation) {
                    if (!retrieveGetValue) {
                        // A pair already holds its own operand values, so only the new value is
                        // requested.
                        mh.setMode(ReplaceState.NEW_VALUE_NEEDED);
                        return oldop;
                    } else {
                        Conditions.BinaryOperation pc = (Conditions.BinaryOperation) oldop;
                        // A whole-value term is compared against both operands of the pair.
                        Conditions.UnaryOperation oc = pc.operands[0];
                        Conditions.UnaryOperation oc1 = pc.operands[1];
                        // Math.min makes the pair take its weaker outcome. One conflict of -2
                        // makes the whole replacement unsafe, and a 1 from one operand with a 0
                        // from the other yields 0, which keeps the old pair.
                        int ra = rangeCompare(oc.getOp(), op.getOp(), oc.operand, getValue);
                        int rb = rangeCompare(oc1.getOp(), op.getOp(), oc1.operand, getValue);
                        // change condition
                        return applyReplacementByRange(Math.min(ra, rb), mh, oldop, op);
                    }
                } else {
                    if (!retrieveGetValue) {
                        mh.setMode(ReplaceState.VALUE_NEEDED);
                        return oldop;
                    } else {
                        Conditions.OpTerm op2 = (Conditions.OpTerm) oldop;
                        // melt global conditions
                        int ra = rangeCompare(op2.getOp(), op.getOp(), oldValue, getValue);
                        return applyReplacementByRange(ra, mh, op2, op);
                    }
                }
            } else {
                // merge local operation, more complicated
                if (oldop instanceof Conditions.BinaryOperation) {
                    if (!retrieveGetValue) {
                        mh.setMode(ReplaceState.NEW_VALUE_NEEDED);
                        return oldop;
                    } else {
                        Conditions.BinaryOperation pc = (Conditions.BinaryOperation) oldop;
                        int index = op.getIndex();
                        // Only the operand at the new term's index is compared and replaced, and
                        // pc is changed in place and returned as the same object. The cast back is
                        // sound because both candidates passed to applyReplacementByRange are
                        // UnaryOperation instances.
                        Conditions.UnaryOperation oc = pc.operands[index];
                        int ra = rangeCompare(oc.getOp(), op.getOp(), oc.operand, getValue);
                        // change condition
                        pc.operands[index] = (Conditions.UnaryOperation) applyReplacementByRange(ra, mh, oc, new Conditions.UnaryOperation(op, getValue));
                        return oldop;
                    }
                } else {
                    Conditions.OpTerm op2 = (Conditions.OpTerm) oldop;
                    // Terms on the same operand, or an old whole-value term, merge as one range.
                    // Terms on different operands are combined into a new pair.
                    if (op2.getIndex() == op.getIndex() || op2.getIndex() < 0) {
                        // merge local conditions
                        if (!retrieveGetValue) {
                            mh.setMode(ReplaceState.VALUE_NEEDED);
                            return oldop;
                        } else {
                            int ra = rangeCompare(op2.getOp(), op.getOp(), oldValue, getValue);
                            return applyReplacementByRange(ra, mh, op2, op);
                        }
                    } else {
                        if (!retrieveGetValue) {
                            // The value-free call is answered with VALUE_NEEDED before any pair is
                            // built.
                            mh.setMode(ReplaceState.VALUE_NEEDED);
                            return oldop;
                        } else {
                            mh.setMode(ReplaceState.ADDED);
                            // For example, an old term at index 0 with value 3 and a new term at
                            // index 1 with value 8 become operands[0] and operands[1] of a fresh
                            // pair, each wrapped with its own value.
                            Conditions.BinaryOperation pp = OperatorConditions.newTwoOperandCondition();
                            pp.operands[op2.getIndex()] = new Conditions.UnaryOperation(op2, oldValue);
                            pp.operands[op.getIndex()] = new Conditions.UnaryOperation(op, getValue);
                            return pp;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a new operation to an existing condition.
     *
     * @param withValue true, if the old and new values are given
     * @param check     mode holder, to signal the result
     * @param oldOP     old condition
     * @param newOP     new op
     * @param oldValue  old value
     * @param newValue  new value
     * @return the old or a new condition
     */
    public static Conditions addTo(boolean withValue, ModeHolder check, Conditions oldOP, Conditions.OpTerm newOP, ComparableArrayInf oldValue, ComparableArrayInf newValue) {
        // The branches are tried in order: empty condition, the scopeQueryCopy placeholder on
        // either side, Condition2, MultiSelfOperation, MultiOperation, and then single terms. As
        // in mergeRangeCondition, an empty old condition accepts only the call without values.
        if (oldOP == null || oldOP == Conditions.equalCopy) {
            if (withValue) {
                throw new IllegalStateException("[cCICl1014]");
            } else {
                check.setMode(ReplaceState.SET);
                return newOP;
            }
        } else if (oldOP == Conditions.scopeQueryCopy || newOP == Conditions.scopeQueryCopy) {
            // When either side is the scope-query placeholder, the new term replaces the old one,
            // marked unsafe, and values are not expected.
            if (withValue) {
                throw new IllegalStateException("[cCICl1015]");
            } else {
                check.setMode(ReplaceState.UNSAFE_REPLACEMENT);
                return newOP;
            }
        } else if (oldOP instanceof Conditions.Condition2) {
            if (withValue) {
                throw new IllegalStateException("[cCICl1016]");
            } else {
                check.setMode(ReplaceState.ADDED);
                // The argument order differs from the Condition2 overload of addTo, with the new
                // term first and the existing Condition2 second.
                return OperatorConditions.nestedSelfCondition(newOP, (Conditions.Condition2) oldOP);
            }
        } else if (oldOP instanceof Conditions.MultiSelfOperation) {
            Conditions.MultiSelfOperation selfCondition = (Conditions.MultiSelfOperation) oldOP;
            // Recurses into the parent and stores the merged result back, so the wrapper object
            // stays the same and only its parent changes. The mode left in check is the one set by
            // the inner call.
            selfCondition.setParent(addTo(withValue, check, selfCondition.getParent(), newOP, oldValue, newValue));
            return selfCondition;
        } else if (oldOP instanceof Conditions.MultiOperation) {
            Conditions.MultiOperation pc = (Conditions.MultiOperation) oldOP;
            // NOT_EQUAL, LIKE and NOT_LIKE are collected as extra operands of the MultiOperation.
            // Every other operator merges into its parent through the range logic.
            switch (newOP.getOp()) {
                case NOT_EQUAL:
                case LIKE:
                case NOT_LIKE:
                    if (!withValue) {
                        check.setMode(ReplaceState.NEW_VALUE_NEEDED);
                        return oldOP;
                    } else {
                        // A refused operand leaves the condition unchanged, and the mode reports
                        // NO_REPLACEMENT.
                        check.setMode(pc.addOperand(new Conditions.UnaryOperation(newOP, newValue)) ? ReplaceState.ADDED : ReplaceState.NO_REPLACEMENT);
                        return oldOP;
                    }
                default:
                    pc.setParent(mergeRangeCondition(withValue, check, pc.getParent(), newOP, oldValue, newValue));
                    return pc;
            }

        } else {
            // The shared notEqual instance, matched by identity, and LikeSpec terms are never
            // passed to rangeCompare. They are combined by wrapping instead.
            if (oldOP == Conditions.notEqual || (oldOP instanceof Conditions.LikeSpec)) {
                if (newOP == Conditions.notEqual || (newOP instanceof Conditions.LikeSpec)) {
                    if (withValue) {
                        check.setMode(ReplaceState.ADDED);
                        // When both terms are of this kind, they become a pair of one-operand
                        // conditions, each holding its own value.
                        return OperatorConditions.oneOperandPairCondition(new Conditions.UnaryOperation((Conditions.OpTerm) oldOP, oldValue), new Conditions.UnaryOperation(newOP, newValue));
                    } else {
                        check.setMode(ReplaceState.VALUE_NEEDED);
                        return oldOP;
                    }
                } else {
                    if (withValue) {
                        check.setMode(ReplaceState.ADDED);
                        return OperatorConditions.nestedOneOperandCondition(newOP, new Conditions.UnaryOperation((Conditions.OpTerm) oldOP, oldValue));
                    } else {
                        // The mode names the missing value: OLD_VALUE_NEEDED here,
                        // NEW_VALUE_NEEDED when only the new term is of this kind, and
                        // VALUE_NEEDED when both are.
                        check.setMode(ReplaceState.OLD_VALUE_NEEDED);
                        return oldOP;
                    }
                }
            } else if (newOP == Conditions.notEqual || (newOP instanceof Conditions.LikeSpec)) {
                if (!withValue) {
                    check.setMode(ReplaceState.NEW_VALUE_NEEDED);
                    return oldOP;
                } else {
                    check.setMode(ReplaceState.ADDED);
                    return OperatorConditions.nestedOneOperandCondition(oldOP, new Conditions.UnaryOperation(newOP, newValue));
                }
            } else {
                // Both are plain range terms, so the outcome depends on mergeRangeCondition and
                // rangeCompare.
                return mergeRangeCondition(withValue, check, oldOP, newOP, oldValue, newValue);
            }
        }
    }
}
