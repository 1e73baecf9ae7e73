/*
 * Concrete no-op monitor that can be created directly; it ignores both "cannot be monitored"
 * callbacks.
 */
package com.eltabex.eva.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Method;

@DontObfuscate(DontObfuscate.Reason.API)
public class DefoObjectMonitor implements ObjectMonitor {

	@Override
	public void onMethodCannotBeMonitored(Method method) {}
	
	@Override
	public void onClassCannotBeMonitored(Class<?> clz) {}
	
}
