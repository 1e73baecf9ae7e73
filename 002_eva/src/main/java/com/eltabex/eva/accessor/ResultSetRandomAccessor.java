/*
 * Declares position-based access between one slot of an ArrayInf store and JDBC. readAt exists
 * only for a ResultSet, writeAt exists for both a ResultSet and a PreparedStatement, and each form
 * also has a variant with an extra int offset.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 从结果集里取值、向结果集里放值
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ResultSetRandomAccessor<T>{
    void readAt(int pos, ResultSet rs, ArrayInf<T> storeImp);
    void writeAt(int pos, ResultSet rs, ArrayInf<T> storeImp);
    void writeAt(int pos, PreparedStatement pstmt, ArrayInf<T> storeImp);

    void readAt(int pos, ResultSet rs, ArrayInf<T> storeImp,int offset);
    void writeAt(int pos, ResultSet rs, ArrayInf<T> storeImp,int offset);
    void writeAt(int pos, PreparedStatement pstmt, ArrayInf<T> storeImp,int offset);
}
