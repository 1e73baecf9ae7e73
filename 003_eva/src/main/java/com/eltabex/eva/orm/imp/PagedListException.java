package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.orm.relation.ORMException;

/**
 * Thrown by a paged result list when it cannot keep its pages consistent with a change.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class PagedListException extends ORMException {
	private static final long serialVersionUID = 1L;

	public PagedListException(String message) {
		super(message);
	}
}
