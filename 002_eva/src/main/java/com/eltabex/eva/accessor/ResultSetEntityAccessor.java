/*
 * Declares the column-level mapping between an entity's ArrayInf store and JDBC statements and
 * result sets. Operations come in pairs, with and without a trailing int offset. ClzEntityAccessor
 * maps every form without an offset onto the offset form with 0, so a concrete implementor only
 * has to supply the offset forms.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bitstruct.impl.Level1Cache;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 从结果集里取值、向结果集里放值
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ResultSetEntityAccessor<T>{
    /**
     * fillKey, fillLocal, fillData and eagerFill also receive the Level1Cache and the actual
     * parent. The retrieve and insert methods below see only the store and a statement or result
     * set.
     */
    int fillKey(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec);
    int fillKey(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec,int offset);
    /**
     * retrieveKey, retrieveLocal and insertLocal each exist for both a PreparedStatement and a
     * ResultSet, each with and without an offset.
     */
    int retrieveKey(ArrayInf<T> storeImp, PreparedStatement ps);
    int retrieveKey(ArrayInf<T> storeImp, ResultSet rs);
    int retrieveKey(ArrayInf<T> storeImp, PreparedStatement ps,int offset);
    int retrieveKey(ArrayInf<T> storeImp, ResultSet rs,int offset);
    int fillLocal(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec);
    int fillLocal(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec,int offset);
    int retrieveLocal(ArrayInf<T> storeImp, PreparedStatement ps,int offset);
    int retrieveLocal(ArrayInf<T> storeImp, ResultSet rs,int offset);
    int retrieveLocal(ArrayInf<T> storeImp, PreparedStatement ps);
    int retrieveLocal(ArrayInf<T> storeImp, ResultSet rs);
    int insertLocal(ArrayInf<T> storeImp, PreparedStatement ps,int offset);
    int insertLocal(ArrayInf<T> storeImp, ResultSet rs,int offset);
    int insertLocal(ArrayInf<T> storeImp, PreparedStatement ps);
    int insertLocal(ArrayInf<T> storeImp, ResultSet rs);
    
    int fillData(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec);
    int fillData(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec,int offset);
    /**
     * ClzORMAccessor fills entities through eagerFill and proxies through fillLocal.
     */
    int eagerFill(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec);
    int eagerFill(Level1Cache<T> myCache,Object actualParent, ArrayInf<T> storeImp, ResultSet rs, EagerToGet spec,int offset);
    
    
    /**
     * The check and null methods take no ArrayInf store, so they work on the statement or result
     * set alone.
     */
    int checkKey(ResultSet rs);
    int checkKey(ResultSet rs,int offset);
    int eagerCheckKey(ResultSet rs);
    int eagerCheckKey(ResultSet rs,int offset);
    int nullKey(PreparedStatement ps);
    int nullKey(PreparedStatement ps,int offset);
    int eagerNullKey(PreparedStatement ps);
    int eagerNullKey(PreparedStatement ps,int offset);
    int nullKey(ResultSet rs);
    int nullKey(ResultSet rs,int offset);
    int eagerNullKey(ResultSet rs);
    int eagerNullKey(ResultSet rs,int offset);
}
