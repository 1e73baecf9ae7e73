/*
 * Supplies parameters and the lock object under which ArgumentBinder binds and renders them.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ParameterizedSource extends Expression {
    Object getLock();
    Parameter[] getParameters();
    Parameter getParameter(int index);
}
