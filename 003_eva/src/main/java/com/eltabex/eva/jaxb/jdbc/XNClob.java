package com.eltabex.eva.jaxb.jdbc;

/**
 * Has the same shape as XClob but is a separate type, so NClob values get their own adapter.
 */
public class XNClob extends XClob {

	public XNClob() {
	}

}
