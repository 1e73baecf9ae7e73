/*
 * Binds for JAXB, by field, one named property with an untyped Object value.
 */
package com.eltabex.eva.jaxb.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XProperty {
	public String propertyName;
	public Object value;	
}
