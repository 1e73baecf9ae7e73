/*
 * XML node for a class reference, stored by its binary class name.
 */
package com.eltabex.eva.jaxb.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value=XmlAccessType.FIELD)
public class XClass {

	public String className;
}
