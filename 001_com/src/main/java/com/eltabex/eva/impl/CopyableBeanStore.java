/*
 * Copies every bean and field property value from this store's source object into another store of
 * the same kind. The deep variant duplicates Copyable values, while the shallow variant shares
 * references. Both methods walk the property list the same way. Concrete bean properties and field
 * properties are read from this store's source and written into the destination's source, while
 * abstract bean properties go through BeanStoreInfUtil against the two stores themselves.
 * Properties of any other descriptor kind are skipped.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.SimplePropertiesUtil.PropertyGroups;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.store.BeanStoreInfUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.store.AbstractBeanWithKeyStoreInf;
import com.eltabex.eva.util.Copyable;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class CopyableBeanStore<T> extends AbstractBeanWithKeyStoreInf<T> implements BeanArrayInf<T>
{
	public CopyableBeanStore(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties)
	{
		super(properties);
	}
	
	@Override public void $deepCopy(ArrayInf<T> bi)
	{
		// The destination must be a CopyableBeanStore, otherwise this cast throws
		// ClassCastException before anything is copied.
		CopyableBeanStore<T> dest = (CopyableBeanStore<T>) bi;
		// Values read from this store's source are written into this object held by the
		// destination.
		T solidSource = dest.source;
		
		try
		{
			for (PropertyDescriptor prop : ((WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties).getProperties())
			{
				if (prop instanceof BeanProperty)
				{
					if (!prop.isAbstract())
					{
						// Cache Solid
						BeanProperty p = (BeanProperty) prop;
						
						Object value = PropertyGroups.getPropertyValue(source, p);
						// A Copyable value is replaced by its own deep copy so the two sources do
						// not share it; any other value, including null, is passed on as the same
						// reference.
						if (value instanceof Copyable) value = ((Copyable)value).$deepCopy();
						PropertyGroups.setPropertyValue(solidSource, p, value);
					}
					else
					{
						// Cache Virtual
						Object value = BeanStoreInfUtil.getValue(this, prop);
						if (value instanceof Copyable) value = ((Copyable)value).$deepCopy();
						// Abstract properties are read from and written to the stores themselves
						// rather than their source objects.
						BeanStoreInfUtil.setValue(bi, prop, value);
					}
				}
				else if (prop instanceof FieldProperty)
				{
					// Cache Field
					FieldProperty p = ((FieldProperty) prop);
					Object value = p.getField().get(source);
					if (value instanceof Copyable) value = ((Copyable)value).$deepCopy();
					p.getField().set(solidSource, value);
				}
			}
		}
		catch (IllegalAccessException e)
		{
			// Reflective access failure is rethrown unchecked, keeping the original exception as
			// the cause.
			throw new IllegalStateException ("[sCGAf1001]" + e.getMessage(), e);
		}		
	}
	
	@Override public void $shallowCopy(ArrayInf<T> bi)
	{
		CopyableBeanStore<T> dest = (CopyableBeanStore<T>) bi;
		T solidSource = dest.source;
		
		try
		{
			for (PropertyDescriptor prop : ((WithKeyProperties<T, ? extends WithKeyProperty<?>>) properties).getProperties())
			{
				if (prop instanceof BeanProperty)
				{
					if (!prop.isAbstract())
					{
						// Cache Solid
						BeanProperty p = (BeanProperty) prop;
	
						Object value = PropertyGroups.getPropertyValue(source, p);
						// Unlike the deep copy, the value is stored as is, so both sources end up
						// referring to the same object.
						PropertyGroups.setPropertyValue(solidSource, p, value);
					}
					else
					{
						// Cache Virtual
						BeanStoreInfUtil.copyValue(bi, this, prop);
					}
				}
				else if (prop instanceof FieldProperty)
				{
					// Cache Field
					FieldProperty p = ((FieldProperty) prop);
					// Field values are copied by reference, with no deep copy even for Copyable
					// values.
					p.getField().set(solidSource, p.getField().get(source));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			// Reflective access failure is rethrown unchecked, keeping the original exception as
			// the cause.
			throw new IllegalStateException ("[sCGAf1002]" + e.getMessage(), e);
		}
	}
}
