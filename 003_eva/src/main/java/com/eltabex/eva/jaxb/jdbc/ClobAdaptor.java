/*
 * Converts a JDBC Clob to and from XClob, which holds the whole text as one String. Unmarshalling
 * builds an in-memory SerialClob from that text, and null maps to null in both directions.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.sql.Clob;

import javax.sql.rowset.serial.SerialClob;

public class ClobAdaptor extends XMLLeafAdapter<XClob, Clob> {

    @Override
    public XClob marshal( final Clob clob ) throws Exception {
        if ( clob == null ) return null;

        final int length = (int) clob.length();
        // A length beyond int range can wrap to a negative int after the cast, and that case is
        // rejected here before getSubString is called.
        if (length < 0)
            throw new java.lang.IllegalStateException("too big the Clob object.");

        final XClob xclob = new XClob();
        // only one request; Clob positions start at 1
        xclob.content = clob.getSubString(1, length);

        return xclob;
    }

    @Override
    public Clob unmarshal( final XClob xclob) throws Exception {
        if (xclob == null) return null;
        if (xclob.content == null) return null;

        return new SerialClob(xclob.content.toCharArray());
    }

}
