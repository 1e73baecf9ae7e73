/*
 * XML node for a Calendar, sharing XDate's content field unchanged.
 */
package com.eltabex.eva.jaxb.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value=XmlAccessType.FIELD)
public final class XCalendar extends XDate {
}
