/*
 * Holds an on/off flag for one field node, starting disabled when ColumnUtil reports the node as
 * disabled by default and changeable later through enable. Hashing and equality both follow the
 * node.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractFieldSetting implements FieldSwitch
{
	protected final FieldNode source;
	protected boolean enabled = true;

	public AbstractFieldSetting(final FieldNode source)
	{
		this.source = source;
		
		if (ColumnUtil.isDisabledByDefault(source))
		{
			this.enabled = false;
		}
	}
	
	/**
	 * @see com.eltabex.eva.bitstruct.impl.FieldSwitch#getSource()
	 */
	@Override
	public FieldNode getSource()
	{
		return source;
	}
	
	/**
	 * @see com.eltabex.eva.bitstruct.impl.FieldSwitch#isEnabled()
	 */
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * @see com.eltabex.eva.bitstruct.impl.FieldSwitch#enable(boolean)
	 */
	@Override
	public void enable(boolean t)
	{
		this.enabled = t;
	}
	
	@Override
	public int hashCode()
	{
		return this.source.hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof FieldSwitch))
		{
			return false;
		}
		
		FieldSwitch s = (FieldSwitch) obj;
		
		// Compares node identity, not equals, so any FieldSwitch built over the very same node
		// instance matches, even one of another class.
		return this.source == s.getSource();
	}
}
