/*
 * Callback that reports when a class or one of its methods cannot be wrapped for monitoring.
 */
package com.eltabex.eva.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;

import java.lang.reflect.Method;

@DontObfuscate(DontObfuscate.Reason.API)
public interface ObjectMonitor {
	
	public void onClassCannotBeMonitored(@ParaName("clz") Class<?> clz);
	public void onMethodCannotBeMonitored(@ParaName("method") Method method);
	
}
