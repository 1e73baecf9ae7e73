/*
 * Extends the observable api with condition-building operations. Each carries a Lookup annotation
 * that pairs a name pattern with priority 10. Most take a leading bean-typed parameter marked
 * ExcludedParam and return the bean type.
 */
package com.eltabex.eva.bean.condition;

import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.ComparatorDescriptor;
import com.eltabex.eva.impl.ConditionHistory;
import com.eltabex.eva.impl.ExcludedParam;
import com.eltabex.eva.impl.Lookup;
import com.eltabex.eva.impl.ObservableApi;

/**
 * Observable api.
 *
 */
public interface ConditionObjStoreInf<T> extends ObservableApi<T> {

    /**
     * The backslash makes the dollar a literal character in regular-expression syntax, whereas
     * patterns such as If, This and Or have no such prefix.
     */
    @Lookup(priority = 10, pattern = "\\$getConditions")
    ConditionHistory $getConditions();

    @Lookup(priority = 10, pattern = "\\$andClauses")
    int $andClauses();

    @Lookup(priority = 10, pattern = "\\$ptr")
    void $ptr(int ptr);

    @Lookup(priority = 10, pattern = "\\$remove")
    void $remove(int pos);

    /**
     * The fake parameter has the bean's own type and is excluded, so only the operator is the real
     * argument here.
     */
    @Lookup(priority = 10, pattern = "If")
    T $If(@ExcludedParam T fake, OP cond);

    @Lookup(priority = 10, pattern = "This")
    T $This(@ExcludedParam T fake);

    @Lookup(priority = 10, pattern = "Or")
    T $Or(@ExcludedParam T fake);

    /**
     * Both orderBy overloads share one pattern and are told apart by their second parameter, a
     * list of property names or a comparator descriptor.
     */
    @Lookup(pattern = "orderBy", priority = 10)
    T orderBy(@ExcludedParam T fake, String... props);

    @Lookup(pattern = "orderBy", priority = 10)
    T orderBy(@ExcludedParam T fake, ComparatorDescriptor<T> order);

    @Lookup(pattern = "\\$orderBy", priority = 10)
    ComparatorDescriptor<T> $orderBy();

    @Lookup(pattern = "\\$orderByProperties", priority = 10)
    String[] $orderByProperties();

    @Lookup(pattern = "IfSelf", priority = 10)
    T IfSelf(@ExcludedParam T params, OP op);

    @Lookup(pattern = "theProperty", priority = 10)
    T theProperty(@ExcludedParam T params, String oprop, String newProp);

}
