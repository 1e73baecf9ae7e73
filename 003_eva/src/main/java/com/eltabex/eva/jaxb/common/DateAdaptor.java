/*
 * Converts a Date to an XDate wrapping an XMLGregorianCalendar and back. It goes through one
 * DatatypeFactory built when the class loads, which CalendarAdaptor also uses. The env map is not
 * consulted, and errors are logged and rethrown.
 */
package com.eltabex.eva.jaxb.common;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DateAdaptor extends XMLInternalNodeAdaptor<XDate, Date> { 
	 private static final Log log = LogFactory.getLog(DateAdaptor.class);
	 public  final static DatatypeFactory FACTORY ;
	 static {
		  DatatypeFactory factory = null;
		try {
			// If no DatatypeFactory implementation can be created, class initialisation fails with
			// this IllegalStateException as its cause, and neither date adaptor can be used.
			factory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		 FACTORY = factory;
	 }
	@Override
	public XDate marshal(Date source, Map<Object, Object> env) throws Exception{
		try {
			if (source == null) return null;
			XDate xc = new XDate();
			GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
			gc.setTime(source);
			xc.content = FACTORY.newXMLGregorianCalendar(gc);
			return xc;
		}
		catch(Exception e){
			if (log.isErrorEnabled()) log.error(e.getMessage(), e);
			throw e;
		}
		 
	}
 
	@Override
	public Date unmarshal(XDate source, Map<Object, Object> env) throws Exception{
		try {
			if (source == null) return null;
			if (source.content==null) return null;
			// An absent node or content gives null; otherwise the XML value's instant becomes the
			// Date.
			return source.content.toGregorianCalendar().getTime();
		}
		catch(Exception e){
			if (log.isErrorEnabled()) log.error(e.getMessage(), e);
			throw e;
		}
		 
	}
}
