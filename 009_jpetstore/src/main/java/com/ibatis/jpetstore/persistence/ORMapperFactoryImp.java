/*
 * Supplies the ORMappers that ORMapperFactory obtains through the object factory. Its annotated
 * factory method opens an in-memory HSQLDB database named jpetstore through a connection provider
 * and wraps the provider in DefoORMappers, turning a SQLException into IllegalStateException.
 */
package com.ibatis.jpetstore.persistence;

import com.eltabex.eva.anno.ioc.Creation;
import com.eltabex.eva.anno.reflect.FactoryMethod;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.defo.DefoORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;

import java.sql.SQLException;

@Creation(Creation.Strategy.SINGLETON)
public final class ORMapperFactoryImp {
	private ORMapperFactoryImp(){}
	
	@FactoryMethod
	public static ORMappers getORMappers(){
		
		HSQLDB_1_8ConnectionProvider provider ;
		try{
			provider = new HSQLDB_1_8ConnectionProvider("jdbc:hsqldb:mem:jpetstore"); 
		}catch(SQLException e){
			throw new IllegalStateException(e.getMessage(),e);
		}
		return DefoORMappers.getInstance(provider);
	}
}
