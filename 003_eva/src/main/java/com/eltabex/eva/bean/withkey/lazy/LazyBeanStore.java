package com.eltabex.eva.bean.withkey.lazy;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A bean store whose values are filled on first access (a proxy of a row); inited() reports
 * whether that fill has run.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface LazyBeanStore<T> {
	boolean inited();
}
