package com.eltabex.eva.cache;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.filter.FilterEventListener;

import java.util.List;

/**
 * Each select comes in two forms: one takes a ConditionObj, the other a plain object of the result
 * type as the condition. The start/len overloads take a slice of the results, and the
 * size/listener overloads also get a FilterEventListener. delete by condition returns a list,
 * while delete by class returns a boolean.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface QueriedResultCache {

    <T> List<T> select(@ParaName("condition") ConditionObj<T> condition);

    <T> List<T> select(@ParaName("condition") ConditionObj<T> condition,
                       @ParaName("start") int start,
                       @ParaName("len") int len);

    <T> List<T> select(@ParaName("condition") ConditionObj<T> condition,
                       @ParaName("size") int size,
                       @ParaName("listener") FilterEventListener<T> listener);

    <T> T selectOne(@ParaName("condition") ConditionObj<T> condition);

    <T> List<T> select(@ParaName("condition") T by);

    <T> List<T> select(@ParaName("condition") T by,
                       @ParaName("start") int start,
                       @ParaName("len") int len);

    <T> List<T> select(@ParaName("condition") T by,
                       @ParaName("size") int size,
                       @ParaName("listener") FilterEventListener<T> listener);

    <T> T selectOne(@ParaName("condition") T by);

    /**
     * Insert data into queried result cache
     *
     * @param condition
     * @param result
     * @param <T>
     */
    <T> void insert(@ParaName("condition") ConditionObj<T> condition,
                    @ParaName("result") List<T> result);

    /**
     * Delete specific records in queried result cache
     *
     * @param condition
     * @param <T>
     */
    <T> List<T> delete(@ParaName("condition") ConditionObj<T> condition);

    /**
     * Delete all records of a class in queried result cache
     *
     * @return
     */
    <T> boolean delete(@ParaName("conditionClz") Class<T> conditionClz);

    /**
     * Update target records in queried result cache
     *
     * @param condition
     * @param <T>
     */
    <T> void update(@ParaName("condition") ConditionObj<T> condition);

    /**
     * Update target records in queried result cache
     *
     * @param data
     * @param <T>
     */
    <T> void update(@ParaName("data") T data);

    /**
     * Delete all records
     *
     * @param <T>
     */
    <T> void deleteAll();

    /**
     * Release resources
     *
     * @param <T>
     */
    <T> void dispose();

}
