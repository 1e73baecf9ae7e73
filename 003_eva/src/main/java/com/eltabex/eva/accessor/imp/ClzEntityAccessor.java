/*
 * Base class that implements every offset-free method of ResultSetEntityAccessor by calling the
 * matching offset form with 0. For example, fillKey(cache, relation, store, rs, eager) becomes
 * fillKey(cache, relation, store, rs, eager, 0). The offset forms, and everything inherited from
 * ClzResultSetAccessor, are left to subclasses, so a subclass only has to handle an explicit
 * offset.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.accessor.ResultSetEntityAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class ClzEntityAccessor<T> extends ClzResultSetAccessor<T> implements ResultSetEntityAccessor<T>{


	/**
	 * The fill, retrieve and insert delegates are final, so subclasses cannot change their default
	 * offset of 0.
	 */
	@Override
	public final int fillKey(final IdentityStore<T> cache, final Object relation, final ArrayInf<T> store, final ResultSet resultSet, final EagerToGet eagerToGet) {
		return fillKey(cache, relation, store, resultSet, eagerToGet, 0);
	}
	
	@Override
	public final int fillLocal(final IdentityStore<T> cache, final Object relation, final ArrayInf<T> store, final ResultSet resultSet, final EagerToGet eagerToGet) {
		return fillLocal(cache, relation, store, resultSet, eagerToGet, 0);
	}
	
	@Override
	public final int fillData(final IdentityStore<T> cache, final Object relation, final ArrayInf<T> store, final ResultSet resultSet, final EagerToGet eagerToGet) {
		return fillData(cache, relation, store, resultSet, eagerToGet, 0);
	}
	
	@Override
	public final int eagerFill(final IdentityStore<T> cache, final Object relation, final ArrayInf<T> store, final ResultSet resultSet, final EagerToGet eagerToGet) {
		return eagerFill(cache, relation, store, resultSet, eagerToGet, 0);
	}
	
	@Override
	public final int retrieveLocal(final ArrayInf<T> store, final PreparedStatement pstmt) {
		return retrieveLocal(store, pstmt, 0);
	}
		
	@Override
	public final int retrieveLocal(final ArrayInf<T> store, final ResultSet resultSet) {
		return retrieveLocal(store, resultSet, 0);
	}
	
	@Override
	public final int retrieveKey(final ArrayInf<T> store, final PreparedStatement pstmt) {
		return retrieveKey(store, pstmt, 0);
	}
		
	@Override
	public final int retrieveKey(final ArrayInf<T> store, final ResultSet resultSet) {
		return retrieveKey(store, resultSet, 0);
	}
	
	@Override
	public final int insertLocal(final ArrayInf<T> store, final PreparedStatement pstmt) {
		return insertLocal(store, pstmt, 0);
	}
	
	@Override
	public final int insertLocal(final ArrayInf<T> store, final ResultSet resultSet) {
		return insertLocal(store, resultSet, 0);
	}
	
	/**
	 * Unlike the delegates above, this one and the null-key delegates below are not final, so a
	 * subclass may override the offset-free form itself.
	 */
	@Override
	public int checkKey(ResultSet resultSet){
		return checkKey(resultSet,0);
	}
	
	@Override
	public int eagerCheckKey(ResultSet resultSet){
		return eagerCheckKey(resultSet,0);
	}
	
	@Override
	public int nullKey(PreparedStatement pstmt){
		return nullKey(pstmt,0);
	}

	@Override
	public int eagerNullKey(PreparedStatement pstmt){
		return eagerNullKey(pstmt,0);
	}
	
	@Override
	public int nullKey(ResultSet resultSet){
		return nullKey(resultSet,0);
	}
	
	@Override
	public int eagerNullKey(ResultSet resultSet){
		return eagerNullKey(resultSet,0);
	}
}
