/*
 * Memoizes the table and column names computed by a wrapped naming strategy, with separate caches
 * for tables and columns. Each cache is a plain map guarded by its own read-write lock: lookups
 * first read under the read lock, and on a miss they compute and store under the write lock.
 * Prefixed name requests skip the cache and go straight to the wrapped object.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Wraps a {@link TableColumnNaming} and caches the results of 
 * {@link #getName(Table)} and {@link #getName(ColumnRef)}; the other 
 * methods delegate to the wrapped naming object.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class CachedNaming implements TableColumnNaming, WithInnerNaming {

  /**
   * Never null, because the constructor rejects null.
   */
  protected final TableColumnNaming naming;

  private CachedNaming(TableColumnNaming naming) {
    if (naming == null) {
      throw new IllegalArgumentException("[nSLCg1001]");
    }
    this.naming = naming;
  }

  /**
   * Returns an existing CachedNaming as is, so wrapping twice does not stack two caches.
   */
  public static CachedNaming wrap(TableColumnNaming naming) {
    if (naming instanceof CachedNaming) {
      return (CachedNaming) naming;
    } else {
      return new CachedNaming(naming);
    }
  }

  @Override
  public final TableColumnNaming naming() {
    // Unwraps only one level: if the wrapped object exposes an inner naming, that inner naming is
    // returned instead.
    if (naming instanceof WithInnerNaming) {
      return ((WithInnerNaming) naming).naming();
    } else {
      return naming;
    }
  }

  ////////////////////////////////////////
  /// Hereinafter are the delegating methods
  ////////////////////////////////////////

  @Override
  public final String getName(String prefix, Table table) {
    // Not cached, so each call recomputes the name through the wrapped naming.
    return naming.getName(prefix, table);
  }

  @Override
  public final String getName(String prefix, ColumnRef ref) {
    return naming.getName(prefix, ref);
  }

  ////////////////////////////////////////
  /// Hereinafter are those cache related
  ////////////////////////////////////////

  //@formatter:off
  /**
   * Cached for {@link #getName(Table)}
   */
  protected final ReentrantReadWriteLock lockForGetTableName = new ReentrantReadWriteLock();
  /**
   * Keyed by Table equality, and entries are never removed. A null name from the wrapped naming is
   * stored, but it reads back as a miss, so it is recomputed on each call.
   */
  protected final Map<Table, String> getTableName = new HashMap<Table, String>();

  /**
   * Cached for {@link #getName(ColumnRef)}
   */
  protected final ReentrantReadWriteLock lockForGetColumnName = new ReentrantReadWriteLock();
  protected final Map<ColumnRef, String> getColumnName = new HashMap<ColumnRef, String>();
  //@formatter:on

  @Override
  public final String getName(Table table) {
    String name;
    try {
      this.lockForGetTableName.readLock().lock();
      name = this.getTableName.get(table);
    } finally {
      this.lockForGetTableName.readLock().unlock();
    }
    if (name == null) {
      try {
        this.lockForGetTableName.writeLock().lock();
        // Rechecks under the write lock because another thread may have filled the entry after the
        // read lock was released. A read lock cannot be upgraded to a write lock.
        if ((name = this.getTableName.get(table)) == null) {
          name = this.naming.getName(table);
          this.getTableName.put(table, name);
        }
      } finally {
        this.lockForGetTableName.writeLock().unlock();
      }
    }
    return name;
  }

  @Override
  public final String getName(ColumnRef index) {
    String name;
    try {
      this.lockForGetColumnName.readLock().lock();
      name = this.getColumnName.get(index);
    } finally {
      this.lockForGetColumnName.readLock().unlock();
    }
    // Same double-checked pattern as getName(Table), using the column lock and map.
    if (name == null) {
      try {
        this.lockForGetColumnName.writeLock().lock();
        if ((name = this.getColumnName.get(index)) == null) {
          name = this.naming.getName(index);
          this.getColumnName.put(index, name);
        }
      } finally {
        this.lockForGetColumnName.writeLock().unlock();
      }
    }
    return name;
  }

}
