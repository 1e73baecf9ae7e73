package com.eltabex.eva.jaxb.struct;

import com.eltabex.eva.jaxb.common.XClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Field-access JAXB holder that pairs a bit struct's class, stored as an XClass, with its raw
 * buffer bytes. Both fields are filled by BitStructAdaptor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XBitStruct {

	public XBitStruct() {
	}
	
	public XClass		    type;
	public byte[]			content;
	
}
