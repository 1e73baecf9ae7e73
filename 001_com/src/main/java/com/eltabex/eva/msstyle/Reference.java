/*
 * Mutable holder for one value, not thread-safe, used to pass a result back through a parameter:
 * doReference overwrites the value, deReference reads it and isNull tests it.
 */
package com.eltabex.eva.msstyle;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.NullablePara;
import com.eltabex.eva.anno.ThreadSafe;

/**
 *  给外部使用的引用处理对象.
 *  @note: 可用于取代参数传递.
 *  @warning: 注意!!! 该类使用方式一般为生命周期很短的变量, 使用此类管理会让原变量延长保持强引用;
 */
@ThreadSafe(value=false)
@DontObfuscate(DontObfuscate.Reason.API)
public final class Reference <T> {
	private T value = null;
	
	/* Shell functions
	************************************* */
	public Reference () {
		// Starts empty, so isNull stays true until doReference stores a non-null value.
		this(null);
	}
	
	@NullablePara
	public Reference (T value) {
		super();
		this.value = value;
	}
	
	@NullablePara
	public final void doReference (T val) {
		this.value = val;
	}
	
	public final T deReference () {
		return value;
	}
	
	public final boolean isNull () {
		if (value == null)
			return true;
		else 
			return false;
	}
}
