/*
 * XML node for a list: the converted elements are held in blu.
 */
package com.eltabex.eva.jaxb.collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value=XmlAccessType.FIELD)
public class XList {
	
	public Object[] blu ;
}
