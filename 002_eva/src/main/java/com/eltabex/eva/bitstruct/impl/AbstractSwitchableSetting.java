/*
 * Holds an on/off flag for one field link and keeps related settings in the opposite state. The
 * constructor asks the provider for the setting of the wrapped field's link and for the setting of
 * the link's field node, and turns both off. Later, enable sets them to the inverse of its own
 * flag and marks the wrapped field overridden while this setting is off. A wrapped link that is a
 * key gets no value setting and starts disabled.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractSwitchableSetting implements Switchable
{
	protected final Switchable valueSetting;
	protected final WrappedField wrappedSetting;
	protected final FieldSwitch fieldSetting;
	
	protected final boolean keyFlag;
	
	protected final FieldLink source;
	
	protected boolean enabled = true;
	
	/**
	 * @param source column to map.
	 * @param provider column setting provider.
	 */
	public AbstractSwitchableSetting (final FieldLink source, final SettingProvider provider)
	{
		this.keyFlag = KeyUtil.isKey(source);
		
		this.source = source;
		// Wrapped setting?
		if (source instanceof WrappedFieldLink)
		{
			if (!keyFlag)
			{
				this.wrappedSetting = (WrappedField) source.getWrapped();
				this.valueSetting = provider.getSetting(((WrappedField) source.getWrapped()).getLink());
				this.valueSetting.enable(false);
			}
			else
			{
				this.wrappedSetting = null;
				this.valueSetting = null;
				enabled = false;
			}
		}
		else
		{
			this.wrappedSetting = null;
			this.valueSetting = null;
		}
		
		if (ColumnUtil.hasFieldNode(source))
		{
			this.fieldSetting = provider.getSetting((FieldNode) source.getNode());
			this.fieldSetting.enable(false);
		}
		else
		{
			this.fieldSetting = null;
		}
	}
	
	@Override
	public FieldLink getSource()
	{
		return this.source;
	}
	
	@Override
	public boolean isKey()
	{
		return keyFlag;
	}
	
	@Override
	public void enable(boolean t)
	{
		this.enabled = t;
		if (valueSetting != null)
		{
			// wrappedSetting is assigned whenever valueSetting is, so it is non-null inside this
			// branch.
			wrappedSetting.setOverridden(!t);
			valueSetting.enable(!t);
		}
		
		if (fieldSetting != null)
		{
			fieldSetting.enable(!t);
		}
	}
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public int hashCode()
	{
		return source.hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof Switchable))
		{
			return false;
		}

		Switchable s = (Switchable) obj;

		return this.source == s.getSource();
	}
}
