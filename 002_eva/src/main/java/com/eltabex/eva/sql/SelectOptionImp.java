/*
 * Lists the select variants that the SQL builders switch on. fromOption maps a SelectOption to the
 * constant of the same name here. It has no case that yields COUNT, and any input without a case
 * throws IllegalStateException.
 */
package com.eltabex.eva.sql;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public enum SelectOptionImp {
	NONE, DISTINCT, COUNT, READLOCK, WRITELOCK, READLOCK_NOWAIT, WRITELOCK_NOWAIT
	;

	public static SelectOptionImp fromOption(final SelectOption so) {
		switch(so) {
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
		default:
			throw new IllegalStateException("[sSLSp1001]");
		}
	}
}
