package com.eltabex.eva.odm.xml;

import com.eltabex.eva.buf.HeapByteBuf;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.*;

public class SimpleXMLElementODCTest {

	/** A comment inside an element is skipped when the element's length is measured. */
	@Test(timeout = 5000)
	public void dataLengthSkipsCommentInBody() {
		byte[] xml = "<a><!--note--></a>".getBytes();
		assertEquals(xml.length, SimpleXMLElementODC.INSTANCE.getDataLength(HeapByteBuf.Wrap(xml)));
	}

	/** An attribute value holding an apostrophe survives writing and reading back. */
	@Test
	public void apostropheInAttributeRoundTrips() {
		SimpleXMLElement e = new SimpleXMLElement();
		e.tag = "a";
		e.content = "";
		e.children = new SimpleXMLElement[0];
		e.attributes = new HashMap<String, String>();
		e.attributes.put("t", "it's");
		SimpleXMLElement back = SimpleXMLElementODC.INSTANCE.from(SimpleXMLElementODC.INSTANCE.to(e));
		assertEquals("it's", back.attributes.get("t"));
	}

	/** Content holding '<' and '&' and an attribute holding '"' survive writing and reading back. */
	@Test(timeout = 5000)
	public void markupCharactersRoundTrip() {
		SimpleXMLElement e = new SimpleXMLElement();
		e.tag = "a";
		e.content = "x<y & z";
		e.children = new SimpleXMLElement[0];
		e.attributes = new HashMap<String, String>();
		e.attributes.put("t", "say \"hi\"");
		assertEquals(e, SimpleXMLElementODC.INSTANCE.from(SimpleXMLElementODC.INSTANCE.to(e)));
	}
}
