/*
 * Converts SimpleXMLElement trees to and from XML bytes in a ByteBuf. The to methods write the
 * tag, then double-quoted attributes with escaped values, then escaped content, then each child
 * recursively. getContentLength counts the same bytes, so to(object) can allocate a heap buffer of
 * exactly that size. from parses one element at the buffer position, skips processing instructions
 * and comments, and recurses for each child. getDataLength walks the same structure without
 * building objects. It returns the element's byte length, -1 for unexpected bytes, or -2 when the
 * input runs out.
 */
package com.eltabex.eva.odm.xml;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ByteBufConverter;
import com.eltabex.eva.impl.ByteSearch;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ConverterAtoB(ConverterAtoB.Access.AB_PRIVATE)
public final class SimpleXMLElementODC extends AbstractConverter<SimpleXMLElement, ByteBuf> implements ByteBufConverter<SimpleXMLElement>
{
	/**
	 * The instance fields are final and set in the constructor, so one instance can be shared.
	 */
	public static final SimpleXMLElementODC INSTANCE = new SimpleXMLElementODC();
	
	private final Condition<SimpleXMLElement> inCondition;
	private final Condition<ByteBuf> outCondition;
	
	public SimpleXMLElementODC()
	{
		this.inCondition = this.getCondition(SimpleXMLElement.class);
		this.outCondition = this.getCondition(ByteBuf.class);
	}
	
	@Override
	public Condition<SimpleXMLElement> getInCondition()
	{
		return this.inCondition;
	}

	@Override
	public Condition<ByteBuf> getOutCondition()
	{
		return this.outCondition;
	}

	// WRITE '&', '<', '>' AND '"' IN TEXT AND ATTRIBUTE VALUES AS XML ENTITIES
	private static String escape(String text)
	{
		// '&' is replaced first, so the '&' inside the entities added afterwards is not escaped
		// again. For example, "<" becomes "&lt;" and not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// READ BACK THE ENTITIES WRITTEN BY escape
	private static String unescape(String text)
	{
		// "&amp;" is replaced last. Otherwise the text "&amp;lt;" would first become "&lt;" and
		// then "<" instead of staying "&lt;".
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	@Override
	public SimpleXMLElement from(ByteBuf data)
	{
		// Buffer positions are shifted by ArrayOffset to become indices into the backing array. A
		// MonitoredBuf exposes that array through GlimpseArray.
		final byte[] array = (data instanceof MonitoredBuf) ? (((MonitoredBuf)data).GlimpseArray()) : (data.Array());
		int position = data.Position() + data.ArrayOffset();
		final int limit = data.Limit() + data.ArrayOffset();
		
		int tagBegin;
		int tagEnd;
		String tagName;
		int contentEnd;
		Map<String, String> attributes = new HashMap<String, String>();
		
		for(;;)
		{
			// The +1 steps past the '<' that must follow any leading whitespace.
			tagBegin = ByteSearch.skipAny(position, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t') + 1;
			
			// For "<?" or "<!", the scan jumps to the next '<' and starts again from there. The
			// text in between is dropped.
			if (array[tagBegin] == (byte)'?') // ENTER PROCESS INSTRUCTION EXCLUDE MODE
			{
				position = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)'<');
				continue;
			}
			else if (array[tagBegin] == (byte)'!') // ENTER COMMENT EXCLUDE MODE
			{
				position = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)'<');
				continue;
			}
			
			break;
		}
		
		// Whitespace is allowed between '<' and the tag name.
		tagBegin = ByteSearch.skipAny(tagBegin, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t');
		tagEnd = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t', (byte)'/', (byte)'>');
		tagName = new String(array, tagBegin, (tagEnd - tagBegin));
		position = tagEnd;
		
		// The loop reads attributes until '>' or "/>". After a '/', position moves onto the
		// following '>'.
		while (array[position] != '>')
		{
			position = ByteSearch.skipAny(position, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t');
			
			if (array[position] == '/') // SINGLE ELEMENT MODE
			{
				++position;
				break;
			}
			else if (array[position] == '>') // CONTENT MODE
				break;
			
			// ATTRIBUTE MODE
			tagEnd = ByteSearch.indexOfAny(position, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t', (byte)'=');
			final String attributeName = new String(array, position, (tagEnd - position));
			position = ByteSearch.indexOfAny(position, limit, array, (byte)'='); // GET THE '='
			position = ByteSearch.skipAny(++position, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t');
			
			// A quoted value ends at the same quote byte that opened it, which is array[tagBegin -
			// 1]. An unquoted value ends at whitespace, '/' or '>'.
			if (array[position] == '\'' || array[position] == '"')
			{
				tagBegin = ++position;
				tagEnd = ByteSearch.indexOfAny(tagBegin, limit, array, array[tagBegin - 1]);
			}
			else
			{
				tagBegin = position;
				tagEnd = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t', (byte)'/', (byte)'>');
			}
			
			final String attributeValue = unescape(new String(array, tagBegin, (tagEnd - tagBegin)));
			// MOVE TO THE NEXT WHITESPACE OR THE END OF THE TAG
			position = ByteSearch.indexOfAny(tagEnd, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t', (byte)'>');
			
			// If an attribute name repeats, the later value replaces the earlier one in the map.
			attributes.put(attributeName, attributeValue);
		}
		
		if (array[position - 1] == (byte)'/') // SINGLE ELEMENT MODE
		{
			// from always leaves the buffer position on the element's final '>', not past it. A
			// parent relies on this when it resumes.
			data.Position(position - data.ArrayOffset());
			
			final SimpleXMLElement result = new SimpleXMLElement();
			result.tag = tagName;
			result.content = "";
			result.children = new SimpleXMLElement[0];
			result.attributes = attributes;
			
			return result;
		}
		
		StringBuilder partialResult = new StringBuilder();
		List<SimpleXMLElement> children = new ArrayList<SimpleXMLElement>();
		
		for(;;) // USE INFINITE LOOP BECAUSE IN VALID SCENARIOS WE RETURN FROM IT
		{
			// GET CONTENT UNTIL NEXT CHILD
			contentEnd = ByteSearch.indexOfAny(position, limit, array, (byte)'<');
			// position always sits on a '>' here, so text starts at position + 1. For
			// "<a>hi<b/></a>", position is 2, contentEnd is 5, and "hi" is appended.
			partialResult.append(unescape(new String(array, position + 1, (contentEnd - position - 1))));
			
			position = contentEnd;
			
			// Skipping to the '>' keeps position on a '>'. Text inside the instruction or comment
			// is never added to the content.
			if (array[position + 1] == (byte)'?') // PROCESS INSTRUCTION EXCLUDE MODE
				position = ByteSearch.indexOfAny(position, limit, array, (byte)'>');
			else if (array[position + 1] == (byte)'!') // COMMENT EXCLUDE MODE
				position = ByteSearch.indexOfAny(position, limit, array, (byte)'>');
			else if (array[position + 1] == (byte)'/') // END MODE
			{
				data.Position(ByteSearch.indexOfAny(position, limit, array, (byte)'>') - data.ArrayOffset());
				
				final SimpleXMLElement result = new SimpleXMLElement();
				result.tag = tagName;
				result.content = partialResult.toString();
				final SimpleXMLElement[] temp = new SimpleXMLElement[children.size()];
				children.toArray(temp);
				result.children = temp;
				result.attributes = attributes;
				
				return result;
			}
			else
			{
				// The recursive call starts at the child's '<'. Afterwards position is the child's
				// final '>'. Text on both sides of a child is joined into one content string.
				data.Position(position - data.ArrayOffset());
				children.add(this.from(data));
				position = data.Position() + data.ArrayOffset();
			}
		}
	}

	@Override
	public void to(SimpleXMLElement object, ByteBuf data)
	{
		// A null element writes nothing.
		if (object == null)
			return;
		
		// The tag bytes are kept so the closing tag can reuse them. getContentLength uses the same
		// getBytes calls, so the lengths agree.
		byte[] array = object.tag.getBytes();
		data.Put((byte)'<');
		data.Put(array);
		
		if (object.attributes != null)
		{
			for(Map.Entry<String, String> entry : object.attributes.entrySet())
			{
				// Each attribute adds 4 fixed bytes: space, '=' and two quotes. A null value is
				// written as an empty pair of quotes.
				data.Put((byte)' '); data.Put(entry.getKey().getBytes()); data.Put((byte)'='); data.Put((byte)'"'); if (entry.getValue() != null) data.Put(escape(entry.getValue()).getBytes()); data.Put((byte)'"');
			}
		}
		
		// With no content and no children, the element is written self-closing, as "<tag .../>".
		if ((object.content == null || object.content.length() == 0) && (object.children == null || object.children.length == 0))
		{
			data.Put((byte)'/'); data.Put((byte)'>');
		}
		else
		{
			data.Put((byte)'>');
			
			// All content is written before any child.
			if (object.content != null)
				data.Put(escape(object.content).getBytes());
			
			if (object.children != null)
			{
				for(int i = 0, len = object.children.length; i < len; i++)
					this.to(object.children[i], data);
			}
			
			data.Put((byte)'<'); data.Put((byte)'/'); data.Put(array); data.Put((byte)'>');
		}
	}

	@Override
	public int getContentLength(SimpleXMLElement object)
	{
		if (object == null)
			return -1;
		
		final byte[] array = object.tag.getBytes();
		int result = 0;
		
		if (object.attributes != null)
		{
			// These are the 4 fixed bytes per attribute written by to.
			result += object.attributes.size() * 4;
			for(Map.Entry<String, String> entry : object.attributes.entrySet())
			{
				result += entry.getKey().getBytes().length;
				
				if (entry.getValue() != null)
					result += escape(entry.getValue()).getBytes().length;
			}
		}
		
		if ((object.content == null || object.content.length() == 0) && (object.children == null || object.children.length == 0))
		{
			// This adds '<', '/' and '>'. For example, "<br/>" is 2 + 3 = 5 bytes.
			result += (array.length + 3);
		}
		else
		{
			// This adds '<', '>', '<', '/', '>' plus the tag written twice. For example,
			// "<a>x</a>" is 2 + 5 + 1 = 8 bytes.
			result += (array.length * 2) + 5;
			
			if (object.content != null)
				result += escape(object.content).getBytes().length;
			
			if (object.children != null)
			{
				for(int i = 0, len = object.children.length; i < len; i++)
				{
					final int childResult = this.getContentLength(object.children[i]);
					
					// A null child returns -1, and that -1 becomes the result for the whole tree.
					if (childResult < 0)
						return childResult;
					
					result += childResult;
				}
			}
		}
		
		return result;
	}

	@Override
	public ByteBuf to(SimpleXMLElement object)
	{
		// The buffer is allocated at the counted size. Flip then makes the written bytes readable
		// from the start.
		final ByteBuf result = HeapByteBuf.Allocate(this.getContentLength(object));
		this.to(object, result);
		result.Flip();
		
		return result;
	}

	@Override
	public int getDataLength(ByteBuf data)
	{
		final byte[] array = (data instanceof MonitoredBuf) ? (((MonitoredBuf)data).GlimpseArray()) : (data.Array());
		int position = data.Position() + data.ArrayOffset();
		final int limit = data.Limit() + data.ArrayOffset();
		int temp;
		int tagBegin;
		int tagEnd;
		String tagName;
		
		// A negative index from the search means the input ran out, which is reported as -2.
		temp = ByteSearch.skipAny(position, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t');
		
		for(;;)
		{
			if (temp < 0)
				return -2;
			
			// The post-increment moves temp past the '<'.
			if (array[temp++] != (byte)'<')
				return -1;
			
			tagBegin = ByteSearch.skipAny(temp, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t');
			
			if (tagBegin < 0)
				return -2;
			
			if (array[tagBegin] == (byte)'?') // ENTER PROCESS INSTRUCTION EXCLUDE MODE
			{
				// If no further '<' exists, the negative index is caught at the top of the loop.
				temp = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)'<');
				continue;
			}
			else if (array[tagBegin] == (byte)'!') // ENTER COMMENT EXCLUDE MODE
			{
				temp = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)'<');
				continue;
			}
			
			break;
		}
		
		tagEnd = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t', (byte)'/', (byte)'>');
		if (tagEnd < 0)
			return -2;
		
		tagName = new String(array, tagBegin, (tagEnd - tagBegin));
		
		// WE DO NOT CARE ABOUT THE ATTRIBUTE SO JUST SEEK FOR ">" OR "/>"
		if (array[tagEnd] != (byte)'>')
		{
			tagEnd = ByteSearch.indexOfAny(tagEnd, limit, array, (byte)'>');
			
			if (tagEnd < 0)
				return -2;
		}
		
		// The length counts from the buffer position through the '>' inclusive. For "<br/>" at
		// position 0, tagEnd is 4, so the result is 4 - 0 + 1 = 5.
		if (array[tagEnd - 1] == (byte)'/') // SINGLE ELEMENT MODE
			return tagEnd - data.Position() - data.ArrayOffset() + 1;
		
		for(;;)
		{
			tagEnd = ByteSearch.indexOfAny(tagEnd, limit, array, (byte)'<');
			
			if (tagEnd < 0)
				return -2;
			
			temp = tagEnd + 1;
			if (temp >= limit)
				return -2;
			
			// A processing instruction or comment inside the content is skipped up to its '>'.
			if (array[temp] == (byte)'?' || array[temp] == (byte)'!') // PROCESS INSTRUCTION OR COMMENT EXCLUDE MODE
			{
				tagEnd = ByteSearch.indexOfAny(tagEnd, limit, array, (byte)'>');
				
				if (tagEnd < 0)
					return -2;
			}
			else if (array[temp] == (byte)'/') // CLOSE TAG MODE
			{
				// The two increments step over '<' and '/' before the closing tag name.
				++tagEnd;
				
				temp = ByteSearch.skipAny(++tagEnd, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t');
				
				if (temp < 0)
					return -2;
				
				tagBegin = ByteSearch.indexOfAny(temp, limit, array, (byte)' ', (byte)0, (byte)'\r', (byte)'\n', (byte)'\t', (byte)'/', (byte)'>');
				
				if (tagBegin < 0)
					return -2;
				
				// A closing tag whose name differs from the opening tag gives -1.
				if (!tagName.equals(new String(array, temp, (tagBegin - temp))))
					return -1;
				
				tagEnd = ByteSearch.indexOfAny(tagBegin, limit, array, (byte)'>');
				
				if (tagEnd < 0)
					return -2;
				
				return tagEnd - data.Position() - data.ArrayOffset() + 1;
			}
			else // CHILD MODE
			{
				// The recursive call measures from the child's '<', so the buffer position is
				// moved there and then restored. Adding the child's length puts tagEnd just past
				// the child's last '>'. For a child "<b/>" at index 3, tagEnd becomes 7.
				temp = data.Position();
				data.Position(tagEnd - data.ArrayOffset());
				
				tagBegin = this.getDataLength(data);
				data.Position(temp);
				
				if (tagBegin < 0)
					return tagBegin;
				
				tagEnd += tagBegin;
			}
		}
	}
}
