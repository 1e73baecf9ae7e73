package com.eltabex.eva.jaxb.struct;

import com.eltabex.eva.jaxb.common.XClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Field-access JAXB holder that pairs a struct's class, stored as an XClass, with its raw buffer
 * bytes. StructAdaptor fills and reads both fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XStruct {

	public XStruct() {
	}
	
	public XClass		    type;
	public byte[]			content;
	
}
