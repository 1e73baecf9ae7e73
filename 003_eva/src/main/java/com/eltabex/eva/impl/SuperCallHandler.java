/*
 * Supplies fallback @Lookup methods. intercept sorts last at Integer.MAX_VALUE, applies only to
 * abstract intercepted methods, forwards args to superCall.invokeSuper and wraps any failure in
 * IllegalStateException. $shallowCopy and $deepCopy, at priority 10, match exactly those names and
 * always throw.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public class SuperCallHandler {
	@SuppressWarnings("unchecked")
	@Lookup(priority=Integer.MAX_VALUE,requiredModifiers=Modifier.ABSTRACT)
	public <T> Object intercept(@ExcludedParam T target,@ExcludedParam SuperInvocation<T> superCall,Object[] args,@ExcludedParam Method method) {
		try {
			return superCall.invokeSuper(target,args);
		} catch (Exception e) {
			// A null superCall fails inside the try with NullPointerException, so this check sits
			// in the catch to report that nothing handles the call.
			if (superCall==null)
				throw new IllegalStateException("[lCGAr1001]Method invocation '"+method.toString()+"' has nobody to process it.");
			throw new IllegalStateException("[lCGAr1002]"+e.getMessage(),e);
		}
	}
	@Lookup(priority=10,pattern="\\$shallowCopy")
	public Object $shallowCopy() {
		throw new UnsupportedOperationException("[lCGAr1003]");
	}
	@Lookup(priority=10,pattern="\\$deepCopy")
	public Object $deepCopy() {
		throw new UnsupportedOperationException("[lCGAr1004]");
	}
}
