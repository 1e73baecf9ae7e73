/*
 * Declares one callback that takes the intercepted object, an int locator, its reflected Method, a
 * SuperInvocation of the same type and the arguments array, and returns an Object.
 */
package com.eltabex.eva.cg.listener;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ExcludedParam;
import com.eltabex.eva.impl.Lookup;
import com.eltabex.eva.impl.SuperInvocation;

import java.lang.reflect.Method;

public interface InvocationListener<T> {

    @Lookup
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    Object intercept(@ExcludedParam T me, @ExcludedParam int locator, @ExcludedParam Method method,
                     @ExcludedParam SuperInvocation<T> superInvocation, Object[] args);

}
