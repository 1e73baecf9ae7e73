/*
 * XML-bound form of an array: the element slots inherited from XList plus the array's component
 * class.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.common.XClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value=XmlAccessType.FIELD)
public class ArrayImp extends XList{
	public XClass type ;
	
}
