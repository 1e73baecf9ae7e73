/*
 * Base class for monitors that need neither callback: both are empty, so subclasses override only
 * what they need.
 */
package com.eltabex.eva.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Method;

@DontObfuscate(DontObfuscate.Reason.API)
public abstract class AbstractObjectMonitor implements ObjectMonitor {

	@Override
	public void onMethodCannotBeMonitored(Method method) {}
	
	@Override
	public void onClassCannotBeMonitored(Class<?> clz) {}
	
}
