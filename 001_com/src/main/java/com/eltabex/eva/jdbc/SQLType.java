package com.eltabex.eva.jdbc;

public final class SQLType implements Comparable<SQLType>
{
	private final boolean indexable;
	private final String typeName;
	
	/**
	 * sql 데이터타입 인스턴스를 만든다
	 * 
	 * @param indexible 색인할 수 있는지 여부
	 * @param typeName sql 데이터 타입 스트링
	 * 	지정 규칙:
	 *  일반적으로 지정하는 데이터 타입 문자열을 사용한다. 하지만 가장 기본 사용 형태만 넣는다.
	 * 	예)
	 * 	size 를 붙여야 하는 필드는 'char' 이 아니라 'char[0]' 과 같이 붙인다.
	 * 	unsigned integer 등은 그대로 쓴다. 다른 dbms 를 위한 적용은 SQLPath 객체 인스턴스를 만들어야 한다.
	 * 
	 */
	public SQLType(boolean indexible, String typeName)
	{
		// The name is required because hashCode, equals and compareTo all dereference it.
		if (typeName == null)
		{
			throw new IllegalStateException("[jCISe1001]");
		}
		
		this.indexable = indexible;
		this.typeName = typeName;
	}
	
	//*********************************************************
	// Getter
	//*********************************************************
	
	public final boolean indexable()
	{
		return indexable;
	}
	
	public final String name()
	{
		return typeName;
	}
	
	//*********************************************************
	// Override
	//*********************************************************
	
	@Override public final int hashCode()
	{
		return typeName.hashCode();
	}
	
	@Override public final String toString()
	{
		return typeName;
	}
	
	@Override public final boolean equals(Object obj)
	{
		if (!(obj instanceof SQLType)) return false;
		
		SQLType t = (SQLType) obj;
		
		// Types with the same name but different indexable flags share a hash code yet are not
		// equal.
		return indexable == t.indexable && typeName.equals(t.typeName);
	}
	
	/**
	 * Indexable types sort before non-indexable ones, and each group is ordered by name.
	 */
	@Override public final int compareTo(SQLType o) 
	{
		if (indexable) 
		{
			// 색인 가능한 타입이 먼저 온다
			if (o.indexable) return typeName.compareTo(o.typeName);
			else return -1;
		}
		else
		{
			if (!o.indexable) return typeName.compareTo(o.typeName);
			else return 1;
		}
	}
}
