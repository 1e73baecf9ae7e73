/*
 * XML node for a map, holding one XMapEntry per key-value pair.
 */
package com.eltabex.eva.jaxb.collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value=XmlAccessType.FIELD)
public  class XMap {
	
	public XMapEntry[] content;
	
}
