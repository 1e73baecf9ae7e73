package com.eltabex.eva.bean.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.condition.IllegalConditionException;

/**
 * Thrown when a condition set on a property unsafely replaces the one set before.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class ConditionOverwriteException extends IllegalConditionException {
	private static final long serialVersionUID = 1L;

	public ConditionOverwriteException(String message) {
		super(message);
	}
}
