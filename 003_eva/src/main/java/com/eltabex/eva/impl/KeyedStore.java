/*
 * Each override falls back to StructStore's content-based behaviour when the KeyedType has no
 * keys. Every method casts properties to KeyedType, so the store must be built from one, and any
 * other PropertyProxy fails the cast.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

/**
 * A store whose hashCode, equals and compareTo go by key properties, bound through the priority 10
 * Lookup entries.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class KeyedStore<T> extends StructStore<T>
{
	public KeyedStore(PropertyProxy<T> properties)
	{
		super(properties);
	}

	public KeyedStore(
		PropertyProxy<T> properties,
		MonitoredBuf buffer)
	{
		super(
			properties,
			buffer);
	}

	public KeyedStore(
		PropertyProxy<T> properties,
		MonitoredBuf buffer,
		Object[] structs)
	{
		super(
			properties,
			buffer,
			structs);
	}
	
	@Lookup(pattern="\\$shallowCopy",
		priority=10)
	@Override
	public T $shallowCopy()
	{
		// The copy keeps this definition and gets a shallow copy of the buffer, and it is wrapped
		// again as a KeyedStore, so it keeps key-based behaviour.
		return 
			this.definition.generator().getInstance(
				new KeyedStore<T>(
					this.definition,
					this.buffer.$shallowCopy()));
	}
	
	@Override
	@Lookup(pattern = "hashCode",
		priority = 10)
	public int bufferHash(@ExcludedParam T instance) 
	{
		KeyedType<T> kt = (KeyedType<T>) properties;
		
		// Sending the key-less case to super keeps the hash consistent with the
		// super.contentEquals fallback in contentEquals.
		return
			(kt.getKeys().size() == 0)
			?	super.bufferHash(instance)
			: KeyedObjectOps.hashKeys(instance, kt);
	}

	@Override
	@Lookup(pattern = "equals",
		priority = 10)
	public boolean contentEquals(
		@ExcludedParam T instance,
		Object other) 
	{
		KeyedType<T> kt = (KeyedType<T>) properties;
		
		return
			(kt.getKeys().size() == 0)
			?	super.contentEquals(instance,other)
			: KeyedObjectOps.equalKeys(this,instance,other,kt);
	}
	
	@Lookup(pattern = "compareTo",
			priority = 10)
	public int compareKey(
		@ExcludedParam T instance,
		Object other) 
	{
		KeyedType<T> kt = (KeyedType<T>) properties;
			
		if (kt.getKeys().size() == 0)
		{
			// Without keys, only content-equal objects order as 0; any other pair throws
			// IllegalStateException.
			if (super.contentEquals(instance,other))
				return 0;
			throw new IllegalStateException("[wC$Se1001]There is no key to compare.");
		}
		return KeyedObjectOps.compareKeys(instance,other,kt);
	}
}
