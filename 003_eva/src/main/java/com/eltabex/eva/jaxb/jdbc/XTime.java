package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.common.XDate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Field-access JAXB type that inherits its XML calendar content from XDate and stands for an SQL
 * time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XTime extends XDate {

	public XTime() {
	}


}
