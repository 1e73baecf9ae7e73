/*
 * XML node for a general Collection, reusing XList's element array unchanged.
 */
package com.eltabex.eva.jaxb.collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value=XmlAccessType.FIELD)
public class XCollection extends XList {
}
