/*
 * Kinds of SQL statement; AccessKeyFactory stores each ordinal in key flags.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public enum StatementType {
	INSERT, DELETE, DELETE_PAGING, UPDATE, SELECT, SELECT_PAGING, SELECT_EAGER, SELECT_EAGER_PAGING
}
