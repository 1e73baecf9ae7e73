/*
 * Binds an entity for JAXB by field: an XClass type plus its XProperty name-value pairs.
 */
package com.eltabex.eva.jaxb.entity;

import com.eltabex.eva.jaxb.common.XClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XEntity {
	public XClass type;
	public XProperty[] properties;
}
