/*
 * Converts an NClob to and from XNClob using the same steps as ClobAdaptor. Unmarshalling wraps
 * the text in SerialNClob so that the result is typed as an NClob.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.sql.NClob;

public class NClobAdaptor extends XMLLeafAdapter<XNClob, NClob> {

    @Override
    public XNClob marshal( final NClob clob ) throws Exception {
        if ( clob == null ) return null;

        final int length = (int) clob.length();
        // A length past int range can wrap negative after the cast, and such a length is refused
        // before the text is read.
        if (length < 0)
            throw new java.lang.IllegalStateException("too big the Clob object.");

        final XNClob xclob = new XNClob();
        // only one request; Clob positions start at 1
        xclob.content = clob.getSubString(1, length);


        return xclob;
    }

    @Override
    public NClob unmarshal( final XNClob xclob) throws Exception {
        if (xclob == null) return null;
        if (xclob.content == null) return null;

        return new SerialNClob(xclob.content.toCharArray());
    }
}
