package com.eltabex.eva.msstyle;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * 释放对象行为支持或提供支持.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface IDisposable {
	/**
	 *  释放内存.
	 */
	public void dispose ();
}
