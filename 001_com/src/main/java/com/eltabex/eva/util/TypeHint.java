/*
 * Lists twelve value kinds: eight primitive names plus STR, BYTES, DATE and OBJECT.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public enum TypeHint {

	BOOLEAN, BYTE, CHAR, SHORT, INT, LONG, FLOAT, DOUBLE, STR, BYTES, DATE, OBJECT;

}
