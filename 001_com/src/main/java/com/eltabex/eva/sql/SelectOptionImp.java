/*
 * Internal select options that mirror SelectOption plus COUNT, which has no public counterpart;
 * fromSelectOption maps each public constant to the value with the same name.
 */
package com.eltabex.eva.sql;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public enum SelectOptionImp
{
	NONE,
	DISTINCT,
	COUNT,
	READLOCK,
	WRITELOCK,
	READLOCK_NOWAIT,
	WRITELOCK_NOWAIT;

	private static SelectOptionImp fromSelectOption(final SelectOption option)
	{
		switch (option)
		{
		case NONE:
			return NONE;
		case DISTINCT:
			return DISTINCT;
		case READLOCK:
			return READLOCK;
		case WRITELOCK:
			return WRITELOCK;
		case READLOCK_NOWAIT:
			return READLOCK_NOWAIT;
		case WRITELOCK_NOWAIT:
			return WRITELOCK_NOWAIT;
		}
		// Reached only if SelectOption gains a constant with no case above; a null option fails at
		// the switch before this point.
		throw new IllegalStateException("[sSLSp1001]");
	}
}
