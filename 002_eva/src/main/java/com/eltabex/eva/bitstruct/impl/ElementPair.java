/*
 * Presents a table mapping paired with a relation property as column info. The table answers as
 * own, owner and root table alike, and the property answers as both property and mapped property.
 * The name and the one-step path come from the property's source link. Positional and structural
 * queries (column index, start and end index, depth, parent table, flags) are not available and
 * throw IllegalStateException with distinct codes.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.LinkedList;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ElementPair implements ColumnInfo
{
	protected final TableMapping owner;
	protected final RelationProperty setting;
	
	public ElementPair(final TableMapping t, final RelationProperty setting)
	{
		this.owner = t;
		this.setting = setting;
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getTable()
	 */
	@Override
	public TableMapping getTable()
	{
		return owner;
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getProperty()
	 */
	@Override
	public RelationProperty getProperty()
	{
		return setting;
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getOwnerTable()
	 */
	@Override
	public TableMapping getOwnerTable()
	{
		return owner;
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getRootTable()
	 */
	@Override
	public TableMapping getRootTable()
	{
		return owner;
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getMappedProperty()
	 */
	@Override
	public MappedProperty getMappedProperty()
	{
		return setting;
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getParentTable()
	 */
	@Override
	public TableMapping getParentTable()
	{
		throw new IllegalStateException("[sSLMf1001]");
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getColumnIndex()
	 */
	@Override
	public int getColumnIndex()
	{
		throw new IllegalStateException("[sSLMf1002]");
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getStartIndex()
	 */
	@Override
	public int getStartIndex()
	{
		throw new IllegalStateException("[sSLMf1003]");
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getEndIndex()
	 */
	@Override
	public int getEndIndex()
	{
		throw new IllegalStateException("[sSLMf1004]");
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getDepth()
	 */
	@Override
	public int getDepth()
	{
		throw new IllegalStateException("[sSLMf1005]");
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getName()
	 */
	@Override
	public String getName()
	{
		// The name is the source link's field name, e.g. a link over a field named price gives
		// "price".
		return setting.getSource().getField().getName();
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getFlags()
	 */
	@Override
	public OperationFlags getFlags()
	{
		throw new IllegalStateException("[sSLMf1006]");
	}
	
	/**
	 * @see com.eltabex.eva.bitstruct.impl.ColumnInfo#getPath()
	 */
	@Override
	public LinkedList<FieldLink> getPath()
	{
		final LinkedList <FieldLink> foundPath = new LinkedList <FieldLink> ();

		// The list holds only this one link, so getPath returns a new one-element list on each
		// call.
		foundPath.push(this.setting.getSource());

		return foundPath;
	}
}
