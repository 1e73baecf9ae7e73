/*
 * Maps java.sql.Timestamp to and from XTimestamp through a GregorianCalendar and the shared
 * XMLGregorianCalendar factory. Null input or missing content maps to null, and exceptions are
 * logged at error level and rethrown.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimestampAdaptor extends XMLLeafAdapter<XTimestamp, java.sql.Timestamp> {

	public TimestampAdaptor() {}

    private static final Log 						    log 		= LogFactory.getLog(TimestampAdaptor.class);

    /**
     * Shared ready-made instance for callers.
     */
    public static final TimestampAdaptor                 INSTANCE 	= new TimestampAdaptor();

	@Override
	public XTimestamp marshal(java.sql.Timestamp v) throws Exception {
		try {
			if ( v == null ) return null;

			XTimestamp d		= new XTimestamp();
			GregorianCalendar c   = (GregorianCalendar) GregorianCalendar.getInstance();
			// Only the millisecond instant reaches the calendar, so nanoseconds below a
			// millisecond are not written to XML. For example, a value ending in .123456789 is
			// written as .123.
			c.setTime(v);
			d.content = com.eltabex.eva.jaxb.common.DateAdaptor.FACTORY.newXMLGregorianCalendar(c);
			return d;

		} catch (Exception x) {
			if ( log.isErrorEnabled() ) log.error(x.getMessage(),x);
			throw x;
		}
	}

	@Override
	public java.sql.Timestamp unmarshal(XTimestamp v) throws Exception {
		try {
			if ( v == null ) return null;
			if ( v.content == null ) return null;

			java.util.Date d = v.content.toGregorianCalendar().getTime();
			// Nanoseconds come back as the milliseconds of the parsed instant only.
			return new java.sql.Timestamp(d.getTime());

		} catch (Exception x) {
			if ( log.isErrorEnabled() ) log.error(x.getMessage(),x);
			throw x;
		}
	}

}
