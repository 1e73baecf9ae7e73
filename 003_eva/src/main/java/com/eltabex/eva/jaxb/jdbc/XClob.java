/*
 * JAXB holder with field access, whose public content field carries a Clob's full text in XML.
 */
package com.eltabex.eva.jaxb.jdbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XClob {

	public XClob() {
	}

	public String             content;
}
