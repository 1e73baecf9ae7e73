/*
 * Turns an open JDBC ResultSet into an iterator whose subclasses build each element from the
 * current row in createObj. hasNext moves the cursor, and any SQLException closes the result set
 * and statement before surfacing as a DBRuntimeException.
 */
package com.eltabex.eva.cdm.element;

import com.eltabex.eva.bitstruct.impl.JdbcUtil;
import com.eltabex.eva.orm.DBRuntimeException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public abstract class ResultSetIterator<T> extends ElementIterator<T>{

    protected final PreparedStatement pstmt;
    protected final ResultSet resultSet;

    public ResultSetIterator(final PreparedStatement pstmt,final ResultSet resultSet){
	this.pstmt=pstmt;
	this.resultSet=resultSet;
    }

    @Override
    public void dispose(){
	JdbcUtil.close(resultSet,pstmt);
    }

    /**
     * Called by next() while the cursor sits on the row that hasNext() last moved to.
     */
    public abstract T createObj();

    @Override
    public boolean hasNext(){
	try{
	    return this.resultSet.next();
	}
	catch(SQLException e){
	    dispose();
	    throw new DBRuntimeException("[eOMRr1002]"+e.getMessage(),e);
	}
    }

    @Override
    public T next(){
	return createObj();
    }

    @Override
    public void remove(){
	try{
	    this.resultSet.deleteRow();
	}
	catch(SQLException e){
	    dispose();
	    throw new DBRuntimeException("[eOMRr1003]"+e.getMessage(),e);
	}
    }

    @Override
    protected void reset(){
	try{
	    this.resultSet.beforeFirst();
	}
	catch(final SQLException e){
	    dispose();
	    throw new DBRuntimeException("[eOMRr1004]"+e.getMessage(),e);
	}
    }

    /**
     * Skips reset(), so a for-each loop carries on from the cursor's current position.
     */
    @Override
    public Iterator<T> iterator(){
	return this;
    }

}
