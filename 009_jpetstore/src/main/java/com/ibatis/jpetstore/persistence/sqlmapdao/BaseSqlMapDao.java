/*
 * Holds the page size of four shared by the item and product listing DAOs.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

public abstract class BaseSqlMapDao {

    protected static final int PAGE_SIZE = 4;

}
