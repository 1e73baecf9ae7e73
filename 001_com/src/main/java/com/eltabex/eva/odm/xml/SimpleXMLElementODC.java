/*
 * Converts between SimpleXMLElement trees and their XML bytes in a ByteBuf. from parses one
 * element at the buffer position, recursing for each child and leaving the position on the
 * element's final '>'. getDataLength scans the same bytes without building objects to learn how
 * long the first element is, or that more data is needed. getContentLength predicts the exact byte
 * count that to writes, so to(val) can allocate a buffer of that size, and the two must change
 * together.
 */
package com.eltabex.eva.odm.xml;

import static com.eltabex.eva.impl.ByteSearch.indexOfAny;
import static com.eltabex.eva.impl.ByteSearch.indexOfNotAny;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ODConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XMLElement object converter
 */
@ConverterAtoB(ConverterAtoB.Access.AB_PRIVATE)
public final class SimpleXMLElementODC
	extends AbstractConverter<SimpleXMLElement, ByteBuf>
	implements ODConverter<SimpleXMLElement>
{
	/**
	 * Shared instance
	 */
	public static final SimpleXMLElementODC INSTANCE = new SimpleXMLElementODC();

	private static final byte SPACE = 32;
	private static final byte NULL = 0;
	private static final byte CR = 13;
	private static final byte LF = 10;
	private static final byte TAB = 9;
	private static final byte SLASH = 47;
	private static final byte LESS_THAN = 60;
	private static final byte EQUAL = 61;
	private static final byte GREATER_THAN = 62;

	private final Condition<SimpleXMLElement> inCondition;
	private final Condition<ByteBuf> outCondition;

	public SimpleXMLElementODC()
	{
		inCondition = getCondition(SimpleXMLElement.class);
		outCondition = getCondition(ByteBuf.class);
	}

	/**
	 * Writes {@code & < > "} in text and attribute values as XML entities
	 */
	private static String escape(final String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Reads back the entities written by {@link #escape(String)}
	 */
	private static String unescape(final String text)
	{
		// '&amp;' is replaced last so entity text survives a round trip: escape turns "&lt;" into
		// "&amp;lt;", which the first three replacements leave alone and the last turns back into
		// "&lt;".
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	@Override
	public final SimpleXMLElement from(final ByteBuf buf)
	{
		// Works on the backing array with absolute indexes, so Position and Limit are shifted by
		// ArrayOffset here and it is subtracted again whenever the position is set.
		final byte[] array = (buf instanceof MonitoredBuf) ? ((MonitoredBuf) buf).GlimpseArray() : buf.Array();
		int offset = buf.Position() + buf.ArrayOffset();
		final int limit = (buf.Limit() + buf.ArrayOffset());
		// skip leading processing instructions and declarations
		while (true)
		{
			// Each pass stands on a '<' and checks the following byte; a '?' or '!' marks a
			// declaration or comment, skipped by jumping to the next '<'.
			offset = indexOfNotAny(offset, limit, array, SPACE, NULL, CR, LF, TAB);
			if (array[++offset] != '?')
			{
				if (array[offset] != '!')
				{
					break;
				}
			}
			offset = indexOfAny(offset, limit, array, LESS_THAN);
		}
		offset = indexOfNotAny(offset, limit, array, SPACE, NULL, CR, LF, TAB);
		int current = offset;
		offset = indexOfAny(offset, limit, array, SPACE, NULL, CR, LF, TAB, SLASH, GREATER_THAN);
		final String tag = new String(array, current, offset - current);
		current = offset;
		final Map<String, String> attributes = new HashMap<String, String>();
		// Reads name=value pairs until the start tag ends; a '/' is stepped over so current lands
		// on the '>' and the byte before it marks the element as self-closing.
		while (array[current] != '>')
		{
			current = indexOfNotAny(current, limit, array, SPACE, NULL, CR, LF, TAB);
			if (array[current] == '/')
			{
				++current;
				break;
			}
			else if (array[current] == '>')
			{
				break;
			}
			offset = indexOfAny(current, limit, array, SPACE, NULL, CR, LF, TAB, EQUAL);
			final String key = new String(array, current, offset - current);
			offset = indexOfAny(current, limit, array, EQUAL);
			current = indexOfNotAny(offset + 1, limit, array, SPACE, NULL, CR, LF, TAB);
			// A value in single or double quotes runs to the matching quote and may hold spaces;
			// an unquoted value stops at whitespace, '/' or '>'.
			if ((array[current] == '\'') || (array[current] == '\"'))
				offset = indexOfAny(++current, limit, array, array[current - 1]);
			else
				offset = indexOfAny(current, limit, array, SPACE, NULL, CR, LF, TAB, SLASH, GREATER_THAN);
			attributes.put(key, unescape(new String(array, current, offset - current)));
			current = indexOfAny(offset, limit, array, SPACE, NULL, CR, LF, TAB, GREATER_THAN);
		}
		if (array[current - 1] == '/')
		{
			buf.Position(current - buf.ArrayOffset());
			final SimpleXMLElement ret = new SimpleXMLElement();
			ret.tag = tag;
			ret.content = "";
			ret.children = new SimpleXMLElement[0];
			ret.attributes = attributes;
			return ret;
		}
		final StringBuilder builder = new StringBuilder();
		final List<SimpleXMLElement> children = new ArrayList<SimpleXMLElement>();
		// From here current points at a '>' and the text up to the next '<' is appended, so text
		// around children is joined: for "<a>x<b/>y</a>" child b returns with the position on
		// index 7 and content becomes "xy".
		while (true)
		{
			offset = indexOfAny(current, limit, array, LESS_THAN);
			builder.append(unescape(new String(array, current + 1, offset - current - 1)));
			if (array[offset + 1] == '?')
			{
				current = indexOfAny(offset, limit, array, GREATER_THAN);
			}
			else if (array[offset + 1] == '!')
			{
				current = indexOfAny(offset, limit, array, GREATER_THAN);
			}
			else if (array[offset + 1] == '/')
			{
				// A '</' ends this element with the position on the end tag's '>', as in the
				// self-closing case, so a parent resumes its text scan right after it.
				current = indexOfAny(offset, limit, array, GREATER_THAN);
				buf.Position(current - buf.ArrayOffset());
				final SimpleXMLElement ret = new SimpleXMLElement();
				ret.tag = tag;
				ret.content = builder.toString();
				final SimpleXMLElement[] selements = new SimpleXMLElement[children.size()];
				children.toArray(selements);
				ret.children = selements;
				ret.attributes = attributes;
				return ret;
			}
			else
			{
				buf.Position(offset - buf.ArrayOffset());
				children.add(from(buf));
				current = buf.Position() + buf.ArrayOffset();
			}
		}
	}

	/**
	 * Returns the byte count from the position through the first element's closing '>', -2 when
	 * the bytes end too early, or -1 when the data does not start with '<' or an end tag name
	 * differs; negative search results mean not found, and the position ends unchanged.
	 */
	@Override
	public final int getDataLength(final ByteBuf buf)
	{
		final byte[] array = (buf instanceof MonitoredBuf) ? ((MonitoredBuf) buf).GlimpseArray() : buf.Array();
		int offset = buf.Position() + buf.ArrayOffset();
		final int limit = buf.Limit() + buf.ArrayOffset();

		offset = indexOfNotAny(offset, limit, array, SPACE, NULL, CR, LF, TAB);
		do
		{
			if (offset < 0)
			{
				return -2;
			}
			if (array[offset++] != LESS_THAN)
			{
				return -1;
			}
			offset = indexOfNotAny(offset, limit, array, SPACE, NULL, CR, LF, TAB);
			if (offset < 0)
			{
				return -2;
			}
			if (array[offset] == '?')
			{
				offset = indexOfAny(offset, limit, array, LESS_THAN);
			}
			else if (array[offset] == '!')
			{
				offset = indexOfAny(offset, limit, array, LESS_THAN);
			}
			else
			{
				break;
			}
		} while (true);
		final int tagBegin = offset;
		offset = indexOfAny(offset, limit, array, SPACE, NULL, CR, LF, TAB, SLASH, GREATER_THAN);
		if (offset < 0)
		{
			return -2;
		}
		final String tag = new String(array, tagBegin, offset - tagBegin);
		int current = offset;
		if (array[current] != GREATER_THAN)
		{
			current = indexOfAny(current, limit, array, GREATER_THAN);
			if (current < 0)
			{
				return -2;
			}
		}
		// For "<b/>" at position 0 the tag ends at the '/' at index 2, the '>' is at index 3, and
		// the length is 3 - 0 + 1 = 4.
		if (array[current - 1] == '/')
		{
			return current - buf.Position() - buf.ArrayOffset() + 1;
		}
		else
		{
			while ((current = indexOfAny(current, limit, array, LESS_THAN)) >= 0)
			{
				if (current + 1 < limit)
				{
					if ((array[current + 1] == '?') || (array[current + 1] == '!'))
					{
						current = indexOfAny(current, limit, array, GREATER_THAN);
						if (current < 0)
						{
							return -2;
						}
						continue;
					}
					else if (array[current + 1] == '/')
					{
						// An end tag: its name, after optional whitespace, is compared with the
						// start tag's name before the length through its '>' is returned.
						offset = current + 2;
						offset = indexOfNotAny(offset, limit, array, SPACE, NULL, CR, LF, TAB);
						if (offset < 0)
						{
							return -2;
						}
						current = indexOfAny(offset, limit, array, SPACE, NULL, CR, LF, TAB, SLASH, GREATER_THAN);
						if (current < 0)
						{
							return -2;
						}
						final int retTag = current;
						if (!tag.equals(new String(array, offset, retTag - offset)))
						{
							return -1;
						}
						offset = retTag;
						current = indexOfAny(offset, limit, array, GREATER_THAN);
						if (current < 0)
						{
							return -2;
						}
						else
						{
							return current - buf.Position() - buf.ArrayOffset() + 1;
						}
					}
					else
					{
						// A child is measured by a recursive call with the position moved to its
						// '<' and then restored; for "<a><b/></a>" the child at index 3 has length
						// 4, the scan resumes at 7 and the result is 11.
						final int position = buf.Position();
						buf.Position(current - buf.ArrayOffset());
						final int length = getDataLength(buf);
						buf.Position(position);
						if (length >= 0)
						{
							current = current + length;
						}
						else
						{
							return length;
						}
					}
				}
				else
				{
					return -2;
				}
			}
			return -2;
		}
	}

	/**
	 * Mirrors to using the same default-charset bytes and escaping; a null element gives -1 and
	 * any negative child result is passed up.
	 */
	@Override
	public final int getContentLength(final SimpleXMLElement val)
	{
		if (val == null)
		{
			return -1;
		}
		final byte[] tag = val.tag.getBytes();
		int length = 0;
		if (val.attributes != null)
		{
			// Each attribute adds four bytes around its name and escaped value: the leading space,
			// '=' and two quotes, which are written even for a null value.
			length += val.attributes.size() * 4;
			for (final Map.Entry<String, String> entry : val.attributes.entrySet())
			{
				length += entry.getKey().getBytes().length;
				if (entry.getValue() != null)
				{
					length += escape(entry.getValue()).getBytes().length;
				}
			}
		}
		if (((val.content == null) || (val.content.length() == 0)) && ((val.children == null) || (val.children.length == 0)))
		{
			return length + tag.length + 3;
		}
		else
		{
			// Start and end tags add the tag twice plus five bytes for '<', '>', '<', '/', '>';
			// tag "ab" with content "x" gives 2 * 2 + 5 + 1 = 10, the length of "<ab>x</ab>".
			length += tag.length * 2 + 5;
			if (val.content != null)
			{
				length += escape(val.content).getBytes().length;
			}
			if (val.children != null)
			{
				for (int i = 0, size = val.children.length; i < size; i++)
				{
					final int len;
					if ((len = getContentLength(val.children[i])) < 0)
					{
						return len;
					}
					length += len;
				}
			}
			return length;
		}
	}

	@Override
	public final void to(final SimpleXMLElement val, final ByteBuf buf)
	{
		if (val == null)
			return;
		final byte[] tag = val.tag.getBytes();
		buf.Put(LESS_THAN);
		buf.Put(tag);
		if (val.attributes != null)
		{
			for (final Map.Entry<String, String> entry : val.attributes.entrySet())
			{
				buf.Put(SPACE);
				buf.Put(entry.getKey().getBytes());
				buf.Put(EQUAL);
				buf.Put((byte) '\"');
				if (entry.getValue() != null)
				{
					buf.Put(escape(entry.getValue()).getBytes());
				}
				buf.Put((byte) '\"');
			}
		}

		if (((val.content == null) || (val.content.length() == 0)) && ((val.children == null) || (val.children.length == 0)))
		{
			buf.Put(SLASH);
			buf.Put(GREATER_THAN);
		}
		else
		{
			buf.Put(GREATER_THAN);
			if (val.content != null)
			{
				buf.Put(escape(val.content).getBytes());
			}
			if (val.children != null)
			{
				for (int i = 0, size = val.children.length; i < size; i++)
				{
					to(val.children[i], buf);
				}
			}
			buf.Put(LESS_THAN);
			buf.Put(SLASH);
			buf.Put(tag);
			buf.Put(GREATER_THAN);
		}
	}

	@Override
	public final ByteBuf to(final SimpleXMLElement val)
	{
		// The buffer is sized exactly by getContentLength and flipped after writing so the caller
		// reads from the first byte.
		final ByteBuf buf = HeapByteBuf.Allocate(getContentLength(val));
		to(val ,buf);
		buf.Flip();
		return buf;
	}

	@Override
	public final Condition<SimpleXMLElement> getInCondition()
	{
		return inCondition;
	}

	@Override
	public final Condition<ByteBuf> getOutCondition()
	{
		return outCondition;
	}
}
