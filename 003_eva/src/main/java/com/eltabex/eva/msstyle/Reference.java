package com.eltabex.eva.msstyle;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.NullablePara;
import com.eltabex.eva.anno.ThreadSafe;

/**
 * Mutable holder of a single reference.
 * @param <T>
 *            type of the referent; not meant to be accessed from different threads.
 * */
@ThreadSafe(false)
@DontObfuscate(DontObfuscate.Reason.API)
public final class Reference<T> {
	/**
	 * Holds null after the no-argument constructor. Writes are never checked, so doReference(null)
	 * makes isNull true again.
	 */
	private T referent;

	/**
	 * initialize it with a null reference.
	 * */
	public Reference() {
		this(null);
	}

	@NullablePara
	public Reference(T reference) {
		this.referent = reference;
	}

	@NullablePara
	public void doReference(T reference) {
		this.referent = reference;
	}

	/**
	 * Returns null exactly when isNull is true.
	 */
	public T deReference() {
		return this.referent;
	}

	public boolean isNull() {
		return this.referent == null;
	}
}
