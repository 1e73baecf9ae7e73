/*
 * Global switches for IOC logging: whether to show IOC output, and which sink receives it.
 */
package com.eltabex.eva.ioc;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public final class IOCConfig {
	/**
	 * 是否在控制台输出IOC系统
	 */
	public static boolean SHOW_IOC = false;
	/**
	 * The default logger prints each message to standard output; it can be reassigned.
	 */
	public static IOCLogger IOC_LOGGER = new IOCLogger() {
		@Override public void onIOCLog(String log) { System.out.println(log); }
	};
	
	private IOCConfig() {}
	
	public static interface IOCLogger {
		public void onIOCLog(String log);
	}
	
}
