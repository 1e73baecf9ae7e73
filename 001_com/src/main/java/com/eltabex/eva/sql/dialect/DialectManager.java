/*
 * Keeps dialects under their name(), so a second dialect with the same name replaces the first.
 * fromName returns null for an unknown name, and dialects() returns the map's live key set.
 */
package com.eltabex.eva.sql.dialect;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DialectManager
{
	protected final Map<String, Dialect> dialects = new HashMap<String, Dialect>();

	public void register(final Dialect dialect)
	{
		this.dialects.put(dialect.name(), dialect);
	}

	public int size()
	{
		return this.dialects.size();
	}

	public Dialect fromName(final String name)
	{
		return this.dialects.get(name);
	}

	public Set<String> dialects()
	{
		return dialects.keySet();
	}
}
