/*
 * XML node for a date: one XMLGregorianCalendar field, written by field access.
 */
package com.eltabex.eva.jaxb.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(value=XmlAccessType.FIELD)
public class XDate {
 
	public XMLGregorianCalendar content;
}
