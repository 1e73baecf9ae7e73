/*
 * Converts a JDBC Blob to and from XBlob by copying all of its bytes in one read and rebuilding an
 * in-memory SerialBlob on the way back.
 */
package com.eltabex.eva.jaxb.jdbc;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

import java.sql.Blob;

import javax.sql.rowset.serial.SerialBlob;

public final class BlobAdaptor extends XMLLeafAdapter<XBlob, Blob> {

	public BlobAdaptor() {
	}

	@Override
	public XBlob marshal(Blob blob) throws Exception {
		if ( blob == null ) return null;

		XBlob xblob = new XBlob();
		// only one request ...
		xblob.content 	= blob.getBytes(1, (int)blob.length());
		
		return xblob;
	}

	@Override
	public Blob unmarshal(XBlob xblob ) throws Exception {
		if ( xblob == null ) return null;
		// An XBlob with no content gives no Blob, the same as a null XBlob.
		if ( xblob.content == null ) return null;

		// only one request ...
		return new SerialBlob(xblob.content);
	}

}
