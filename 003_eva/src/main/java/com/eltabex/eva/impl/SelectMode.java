/*
 * The select modes a query can run in. fromSelectOption maps each SelectOption it handles to the
 * constant of the same name. COUNT has no case there, so it is never produced by that conversion.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.sql.SelectOption;

@Obfuscate(value = Obfuscate.Reason.IMP)
public enum SelectMode {
	NONE,
	DISTINCT,
	COUNT,
	READLOCK,
	WRITELOCK,
	READLOCK_NOWAIT,
	WRITELOCK_NOWAIT;

	public static SelectMode fromSelectOption(SelectOption so) {
		// A null option throws NullPointerException from the switch, and any unhandled option
		// reaches the IllegalStateException.
		switch (so) {
			case NONE :
				return NONE;
			case DISTINCT :
				return DISTINCT;
			case READLOCK :
				return READLOCK;
			case WRITELOCK :
				return WRITELOCK;
			case READLOCK_NOWAIT :
				return READLOCK_NOWAIT;
			case WRITELOCK_NOWAIT :
				return WRITELOCK_NOWAIT;
			default :
				throw new IllegalStateException("[sSLSp1001]");
		}
	}
}
