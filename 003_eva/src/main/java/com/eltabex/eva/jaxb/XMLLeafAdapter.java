/*
 * Memoizes leaf conversions in the env map, keyed by the input, and does each actual conversion
 * with the one-argument XmlAdapter marshal or unmarshal.
 */
package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.jaxb.NotAutoCreated;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XMLLeafAdapter is a XMLAdapter used for adapting the basic elements.
 * <p>
 * This kind of Adapters should not reference other adapters.
 *
 * @param <ConvertedType>
 * @param <OriginalType>
 */
@NotAutoCreated
public abstract class XMLLeafAdapter<ConvertedType, OriginalType> extends XmlAdapterEx<ConvertedType, OriginalType> {

	private static final Log LOG = LogFactory.getLog(XMLLeafAdapter.class);

	@SuppressWarnings("unchecked")
	public ConvertedType marshal(OriginalType v, Map<Object, Object> env) throws Exception {
		try {
			Object conv = env.get(v);
			// A cached marshal result is reused only when its class is the same as the input's
			// class; unmarshal below reuses any cached value that is not null.
			if (conv != null && conv.getClass() == v.getClass())
				return (ConvertedType) conv;
			conv = marshal(v);
			env.put(v, conv);
			return (ConvertedType) conv;
		} catch (Exception e) {
			if (LOG.isErrorEnabled())
				LOG.error(e.getMessage(), e);
				throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public OriginalType unmarshal(ConvertedType v, Map<Object, Object> env) throws Exception {
		try {
			Object conv = env.get(v);
			if (conv != null)
				return (OriginalType) conv;
			conv = unmarshal(v);
			env.put(v, conv);
			return (OriginalType) conv;
		} catch (Exception e) {
			if (LOG.isErrorEnabled())
				LOG.error(e.getMessage(), e);
				throw e;
		}
	}
}
