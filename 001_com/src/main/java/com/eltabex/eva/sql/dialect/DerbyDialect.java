/*
 * Adjusts the DB2_Dialect it extends for "derby": the lock clauses ignore the timeout, and the
 * read lock has its own text instead of reusing the write lock. Deletes use IN sub-conditions, and
 * no generated keys are returned.
 */
package com.eltabex.eva.sql.dialect;

public final class DerbyDialect extends DB2_Dialect
{
	public final static DerbyDialect INSTANCE;

	static
	{
		INSTANCE = new DerbyDialect();
	}

	@Override
	public final String name()
	{
		return "derby";
	}

	@Override
	public final String getWriteLockString(final int timeout)
	{
		return " for update with rs";
	}

	@Override
	public final String getReadLockString(final int timeout)
	{
		return " for read only with rs";
	}

	@Override
	public final SubConditionSQL deleteWithSubCondition()
	{
		return SubConditionSQL.IN;
	}

	@Override
	public final ReturnGeneratedKeys returnGeneratedKeys()
	{
		return ReturnGeneratedKeys.NEVER;
	}
}
