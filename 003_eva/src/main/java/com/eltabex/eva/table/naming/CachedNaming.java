/*
 * Adds per-instance caches to another TableColumnNaming for the two single-argument lookups, while
 * the template forms pass straight through uncached. Each cache is a HashMap guarded by its own
 * read-write lock. A lookup first reads under the read lock; on a miss it rechecks under the write
 * lock and calls the wrapped naming, so concurrent misses for one key compute the name once.
 * Instances are built through wrap.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@DontObfuscate(DontObfuscate.Reason.API)
public final class CachedNaming implements TableColumnNaming ,WithInnerNaming{

	protected final TableColumnNaming naming;

	protected final ReentrantReadWriteLock lockForGetTableName = new ReentrantReadWriteLock();
	protected final Map<Table,String> getTableName = new HashMap<Table,String>();
	
	protected final ReentrantReadWriteLock lockForGetColumnName = new ReentrantReadWriteLock();
	protected final Map<ReferenceInfo,String> getColumnName = new HashMap<ReferenceInfo,String>();


	private CachedNaming(TableColumnNaming naming) {
		if(naming==null){
			throw new IllegalArgumentException("[nSLCg1001]");
		}
		this.naming = naming;
	}
	
	/**
	 * Returning an existing CachedNaming as is keeps a single layer of caching instead of a cache
	 * of a cache.
	 */
	public static CachedNaming wrap(TableColumnNaming naming) {
		if(naming instanceof CachedNaming){
			return (CachedNaming)naming;
		}
		return new CachedNaming(naming);
	}

	@Override
	public TableColumnNaming naming(){
		// Unwraps one level; for chains of CachedNaming and SQLNamingAdaptor the recursion reaches
		// the innermost naming.
		return (this.naming instanceof WithInnerNaming) ? ((WithInnerNaming)naming).naming() : this.naming;
	}

	@Override
	public String getName(String expr,Table table) {
		return this.naming.getName(expr,table);
	}

	@Override
	public String getName(String expr,ReferenceInfo column) {
		return this.naming.getName(expr,column);
	}

	@Override
	public String getName(Table table) {
		String s;
		try{
			this.lockForGetTableName.readLock().lock();
			s = this.getTableName.get(table);
		}finally{
			this.lockForGetTableName.readLock().unlock();	
		}
		if(s==null){
			try{
				this.lockForGetTableName.writeLock().lock();
				// Rechecked under the write lock because another thread may have filled the entry
				// between the read unlock and this lock.
				s = this.getTableName.get(table);
				if(s==null){
					s = this.naming.getName(table);
					this.getTableName.put(table, s);
				}
			}finally{
				this.lockForGetTableName.writeLock().unlock();	
			}
		}
		return s;
	}

	@Override
	public String getName(ReferenceInfo column) {
		String s;
		try{
			this.lockForGetColumnName.readLock().lock();
			s = this.getColumnName.get(column);
		}finally{
			this.lockForGetColumnName.readLock().unlock();	
		}
		if(s==null){
			try{
				this.lockForGetColumnName.writeLock().lock();
				s = this.getColumnName.get(column);
				if(s==null){
					s = this.naming.getName(column);
					this.getColumnName.put(column,s);
				}
			}finally{
				this.lockForGetColumnName.writeLock().unlock();
			}
		}
		return s;
	}
}
