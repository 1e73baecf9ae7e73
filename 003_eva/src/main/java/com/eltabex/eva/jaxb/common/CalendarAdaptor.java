/*
 * Converts a Calendar to an XCalendar wrapping an XMLGregorianCalendar and back, using the factory
 * held by DateAdaptor. Null input, or a node with no content, gives null, and other errors are
 * logged and rethrown.
 */
package com.eltabex.eva.jaxb.common;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CalendarAdaptor extends XMLLeafAdapter<XCalendar,Calendar> { 
	private static final Log log = LogFactory.getLog(CalendarAdaptor.class);
	@Override
	public XCalendar marshal(Calendar source )  throws Exception{
		try {
			if (source == null) return null;
			XCalendar xc = new XCalendar();
			// Only the instant is copied, into a calendar in the default time zone, so the
			// source's own zone is not kept in the XML value.
			GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
			gc.setTime(source.getTime());
			xc.content = DateAdaptor.FACTORY.newXMLGregorianCalendar(gc);
			return xc;
		}
		catch(Exception e){
			if (log.isErrorEnabled()) log.error(e.getMessage(), e);
			throw e;
		}
	}
 
	@Override
	public Calendar unmarshal(XCalendar source )  throws Exception{ 
		try {
			if (source == null) return null;
			if (source.content==null) return null;
			return source.content.toGregorianCalendar();
		}
		catch(Exception e){
			if (log.isErrorEnabled()) log.error(e.getMessage(), e);
			throw e;
		}
		 
	}
}
