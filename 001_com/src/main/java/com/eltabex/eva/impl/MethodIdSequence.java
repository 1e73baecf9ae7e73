/*
 * Hands out consecutive int ids from zero, one per registerMethod call; the three other operations
 * throw UnsupportedOperationException. The counter is unsynchronized, so one instance belongs to a
 * single thread.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

import java.lang.reflect.Method;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodIdSequence implements FieldValueSource {
	private int count = 0;

	@Override
	public final int registerMethod(Method _method) {
		// The argument is ignored, so registering the same method twice yields two ids.
		return count++;
	}

	@Override
	public final int propertyIndex(Method _writeMethod) {
		throw new UnsupportedOperationException("[oCGSr1001]");
	}

	@Override
	public final Object getValue() {
		throw new UnsupportedOperationException("[oCGSr1002]");
	}

	@Override
	public final Class getType2() {
		throw new UnsupportedOperationException("[oCGSr1003]");
	}

}
