/*
 * Maps java.sql.Time to and from XTime through a GregorianCalendar and the shared
 * XMLGregorianCalendar factory. Null input or missing content yields null, and every exception is
 * logged at error level and then rethrown.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimeAdaptor extends XMLLeafAdapter<XTime, java.sql.Time> {

	public TimeAdaptor() {}

    private static final Log 						    log 		= LogFactory.getLog(TimeAdaptor.class);

    /**
     * Shared instance that callers can reuse instead of constructing a new adapter.
     */
    public static final TimeAdaptor                      INSTANCE 	= new TimeAdaptor();

	@Override
	public XTime marshal(java.sql.Time v) throws Exception {
		try {
			if ( v == null ) return null;

			XTime t		= new XTime();
			// The default time zone is used, so the XML value carries that zone's offset along
			// with the time.
			GregorianCalendar c   = (GregorianCalendar) GregorianCalendar.getInstance();
			c.setTime(v);
			t.content = com.eltabex.eva.jaxb.common.DateAdaptor.FACTORY.newXMLGregorianCalendar(c);
			return t;

		} catch (Exception x) {
			if ( log.isErrorEnabled() ) log.error(x.getMessage(),x);
			throw x;
		}
	}

	@Override
	public java.sql.Time unmarshal(XTime v) throws Exception {
		try {
			if ( v == null ) return null;
			if ( v.content == null ) return null;

			java.util.Date d = v.content.toGregorianCalendar().getTime();
			// The full instant is rebuilt from the XML calendar and wrapped as a Time without
			// trimming any date part.
			return new java.sql.Time(d.getTime());

		} catch (Exception x) {
			if ( log.isErrorEnabled() ) log.error(x.getMessage(),x);
			throw x;
		}
	}

}
