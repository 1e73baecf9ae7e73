/*
 * A mutable node of an XML tree holding a tag name, the element's text, its child elements in
 * order and its attribute map, with value-based equality over all four so that a parsed tree can
 * be compared with one built in code.
 */
package com.eltabex.eva.odm.xml;

import java.util.Map;

public final class SimpleXMLElement
{
	public String tag;
	public String content;
	public SimpleXMLElement[] children;
	public Map<String, String> attributes;

	private static final boolean nullSafeEquals(Object a, Object b)
	{
		if (a == null)
			if (b == null)
				return true;
			else
				return false;
		else
			return a.equals(b);
	}

	/**
	 * Adds the hashes of each non-null part, children included, which keeps it consistent with
	 * equals; the sum ignores child order, so reordered children collide rather than differ.
	 */
	@Override
	public final int hashCode()
	{
		int hashcode = 0;
		if (this.tag != null)
			hashcode += this.tag.hashCode();
		if (this.content != null)
			hashcode += this.content.hashCode();
		if (this.attributes != null)
			hashcode += this.attributes.hashCode();
		if (this.children != null)
			for (int i = 0; i < this.children.length; ++i)
				hashcode += this.children[i].hashCode();
		return hashcode;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof SimpleXMLElement))
			return false;
		final SimpleXMLElement o = (SimpleXMLElement) obj;
		if (!SimpleXMLElement.nullSafeEquals(this.tag, o.tag))
			return false;
		if (!SimpleXMLElement.nullSafeEquals(this.content, o.content))
			return false;
		if (this.attributes == null)
			if (o.attributes != null)
				return false;
			else
				;
		else if (!this.attributes.equals(o.attributes))
			return false;
		if (this.children == null)
			if (o.children == null)
				return true;
			else
				return false;
		// Children must match pairwise in order, so the same children in a different order make
		// the nodes unequal.
		if ((o.children == null) || (this.children.length != o.children.length))
			return false;
		for (int i = 0; i < o.children.length; ++i)
			if (!this.children[i].equals(o.children[i]))
				return false;
		return true;
	}
}
