/*
 * Declares the operations a generated condition object offers beyond setting properties and marked
 * events. These are access to its condition history, ordering by a comparator descriptor or by
 * property names, the and-clause count, $ptr, and removal by position.
 */
package com.eltabex.eva.bean.condition;

import com.eltabex.eva.CompareWithProperties;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ComparatorDescriptor;
import com.eltabex.eva.impl.ConditionHistory;
import com.eltabex.eva.impl.MarkedEventBean;

/**
 * Methods implemented by generated condition objects.
 *
 */
public interface ConditionObjImp<T> extends PropertySetter<T>, MarkedEventBean<T>, CompareWithProperties {

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    ConditionHistory $getConditions();

    ComparatorDescriptor<T> $orderBy();

    ConditionObj<T> orderBy(ComparatorDescriptor<T> order);

    String[] $orderByProperties();

    int $andClauses();

    void $ptr(int ptr);

    void $remove(int pos);
}
