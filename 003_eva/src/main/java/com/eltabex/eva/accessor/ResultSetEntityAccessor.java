/*
 * Declares the column-level work that moves values between an ArrayInf store and JDBC. It covers
 * filling keys, local fields, data or eager data from a ResultSet; retrieving keys or local fields
 * from, and inserting local fields through, a PreparedStatement or ResultSet; and checking or
 * nulling key columns, each in a plain and an eager form. Nearly every operation is declared
 * twice, once with an int offset and once without. ClzEntityAccessor makes each short form pass an
 * offset of 0. Each method returns an int.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ResultSetEntityAccessor<T> {
	/**
	 * The fill methods take the identity store, the relation object and the eager settings along
	 * with the row, and the retrieve and insert methods do not.
	 */
	int fillKey(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet);
	int fillKey(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet, int offset);
	
	int retrieveKey(ArrayInf<T> store, PreparedStatement pstmt);
	int retrieveKey(ArrayInf<T> store, ResultSet resultSet);
	int retrieveKey(ArrayInf<T> store, PreparedStatement pstmt, int offset);
	int retrieveKey(ArrayInf<T> store, ResultSet resultSet, int offset);
	
	int fillLocal(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet);
	int fillLocal(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet, int offset);
	
	int retrieveLocal(ArrayInf<T> store, PreparedStatement pstmt, int offset);
	int retrieveLocal(ArrayInf<T> store, ResultSet resultSet, int offset);
	int retrieveLocal(ArrayInf<T> store, PreparedStatement pstmt);
	int retrieveLocal(ArrayInf<T> store, ResultSet resultSet);
	
	int insertLocal(ArrayInf<T> store, PreparedStatement pstmt, int offset);
	int insertLocal(ArrayInf<T> store, ResultSet resultSet, int offset);
	int insertLocal(ArrayInf<T> store, PreparedStatement pstmt);
	int insertLocal(ArrayInf<T> store, ResultSet resultSet);
	
	int fillData(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet);
	int fillData(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet, int offset);
	int eagerFill(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet);
	int eagerFill(IdentityStore<T> cache, Object relation, ArrayInf<T> store, ResultSet resultSet, EagerToGet eagerToGet, int offset);
	/**
	 * checkKey takes only a ResultSet, while nullKey and eagerNullKey each take either a ResultSet
	 * or a PreparedStatement.
	 */
	int checkKey(ResultSet resultSet);
	int checkKey(ResultSet resultSet, int offset);
	int eagerCheckKey(ResultSet resultSet);
	int eagerCheckKey(ResultSet resultSet, int offset);
	int nullKey(PreparedStatement pstmt);
	int nullKey(PreparedStatement pstmt, int offset);
	int eagerNullKey(PreparedStatement pstmt);
	int eagerNullKey(PreparedStatement pstmt, int offset);
	int nullKey(ResultSet resultSet);
	int nullKey(ResultSet resultSet, int offset);
	int eagerNullKey(ResultSet resultSet);
	int eagerNullKey(ResultSet resultSet, int offset);
	
}
