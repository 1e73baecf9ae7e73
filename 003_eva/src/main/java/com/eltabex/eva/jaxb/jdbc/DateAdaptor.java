/*
 * Maps java.sql.Date to and from XSQLDate through a GregorianCalendar and the XMLGregorianCalendar
 * factory kept on the common DateAdaptor. Null input or missing content yields null. Each
 * direction logs any exception at error level and rethrows it unchanged.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DateAdaptor extends XMLLeafAdapter<XSQLDate, java.sql.Date> {

	public DateAdaptor() {}

    private static final Log 						    log 		= LogFactory.getLog(DateAdaptor.class);

    /**
     * Ready-made shared instance, so callers need not build their own adapter.
     */
    public static final DateAdaptor                      INSTANCE     = new DateAdaptor();

	@Override
	public XSQLDate marshal(java.sql.Date v) throws Exception {
		try {
			if ( v == null ) return null;

			XSQLDate d		= new XSQLDate();
			// The calendar uses the default time zone, and the XML value records that zone's
			// offset.
			GregorianCalendar c   = (GregorianCalendar) GregorianCalendar.getInstance();
			c.setTime(v);
			d.content = com.eltabex.eva.jaxb.common.DateAdaptor.FACTORY.newXMLGregorianCalendar(c);
			return d;

		} catch (Exception x) {
			if ( log.isErrorEnabled() ) log.error(x.getMessage(),x);
			throw x;
		}
	}

	@Override
	public java.sql.Date unmarshal(XSQLDate v) throws Exception {
		try {
			if ( v == null ) return null;
			if ( v.content == null ) return null;

			java.util.Date d = v.content.toGregorianCalendar().getTime();
			// The whole millisecond instant read back from XML is kept, including any time of day
			// it carries.
			return new java.sql.Date(d.getTime());

		} catch (Exception x) {
			if ( log.isErrorEnabled() ) log.error(x.getMessage(),x);
			throw x;
		}
	}

}
