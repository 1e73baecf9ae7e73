/*
 * Maps java.net.URL to and from XURL using the URL's external string form, so a round trip parses
 * that string again. Null maps to null, and a malformed string makes unmarshal throw.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.net.URL;

public class URLAdaptor extends XMLLeafAdapter<XURL, java.net.URL> {

	public URLAdaptor() {
	}

	@Override
	public XURL marshal(URL url ) throws Exception {
		if ( url == null ) return null;

        XURL xurl = new XURL();
		xurl.content 	= url.toExternalForm();

		return xurl;
	}

	@Override
	public URL unmarshal(XURL xurl ) throws Exception {
		if ( xurl == null ) return null;
		if ( xurl.content == null ) return null;

		return new URL(xurl.content);
	}

}
