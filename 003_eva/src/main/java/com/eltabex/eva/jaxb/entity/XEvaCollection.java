/*
 * Binds for JAXB, by field, an array of XEntity elements as one collection.
 */
package com.eltabex.eva.jaxb.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XEvaCollection {
	public XEntity[] collectionEntities;
}
