/*
 * Iterates a ResultSet and turns each row into an entity through the EntityConverter, together
 * with the shared cache, marker factory and eager setting. nextState lets hasNext be called
 * repeatedly without skipping rows, and each next call must follow a true hasNext.
 */
package com.eltabex.eva.cdm.element;

import com.eltabex.eva.accessor.EntityConverter;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bitstruct.impl.EntityCache;
import com.eltabex.eva.orm.DBRuntimeException;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ResultSetIteratorAdaptor<T> extends ElementIterator<T>{

    private final ResultSet resultSet;
    private final EntityConverter<T> entityConverter;
    private final EagerToGet eagerToGet;
    private final EntityCache<T> cache;
    private final MarkerFactory<T> markerFactory;
    // 0: not yet checked, 1: a row is available, -1: no more rows
    private int nextState=0;

    /**
     * eager is the only argument allowed to be null; it is passed straight to the converter.
     */
    public ResultSetIteratorAdaptor(final EntityCache<T> cache,final ResultSet resultSet,final EntityConverter<T> entityConverter,final MarkerFactory<T> markerFactory,final EagerToGet eager){

	if(cache==null||resultSet==null||entityConverter==null||markerFactory==null)
	    throw new IllegalArgumentException("[eOMRr1001]parameter null.");

	this.cache=cache;
	this.resultSet=resultSet;
	this.entityConverter=entityConverter;
	this.markerFactory=markerFactory;
	this.eagerToGet=eager;
    }

    @Override
    public boolean hasNext(){
	// The cursor moves only in state 0; for example, two hasNext calls in a row on a two-row set
	// move it once, and both return true.
	if(this.nextState==0){
	    try{
		this.nextState=this.resultSet.next()?1:-1;
	    }
	    catch(SQLException e){
		throw new DBRuntimeException("[eOMRr1002]"+e.getMessage(),e);
	    }
	}
	return this.nextState>0;
    }

    @Override
    public T next(){
	// Clearing the state makes the following hasNext advance past the row read here.
	this.nextState=0;
	return entityConverter.getEntity(this.cache,resultSet,markerFactory,eagerToGet);
    }

    @Override
    public void remove(){
	try{
	    this.resultSet.deleteRow();
	}
	catch(SQLException e){
	    throw new DBRuntimeException("[eOMRr1003]"+e.getMessage(),e);
	}
    }

    @Override
    protected void reset(){
	try{
	    // beforeFirst needs a scrollable result set, and the base iterator() calls this method on
	    // every for-each loop.
	    this.resultSet.beforeFirst();
	    this.nextState=0;
	}
	catch(final SQLException e){
	    throw new DBRuntimeException("[eOMRr1004]"+e.getMessage(),e);
	}
    }

}
