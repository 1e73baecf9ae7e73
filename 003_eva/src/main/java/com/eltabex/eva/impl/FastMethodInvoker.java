/*
 * A fast method that can be invoked on a target with one leading argument and any number of
 * further arguments.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.reflect.FastMethod;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FastMethodInvoker<T> extends FastMethod<T> {

    Object $invoke(T o, Object arg0, Object... args);
}
