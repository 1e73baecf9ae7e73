/*
 * Public select options: none, distinct, or a read or write lock, each lock also in a no-wait
 * form.
 */
package com.eltabex.eva.sql;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public enum SelectOption
{
	NONE,
	DISTINCT,
	READLOCK,
	WRITELOCK,
	READLOCK_NOWAIT,
	WRITELOCK_NOWAIT
}
