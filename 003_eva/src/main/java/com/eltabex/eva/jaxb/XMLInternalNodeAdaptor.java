package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.jaxb.NotAutoCreated;

import java.util.IdentityHashMap;

/**
 * XMLInternalNodeAdaptor is a XMLAdapter used for adapting the elements that
 * hold other elements (beans, collections, arrays...).
 * <p>
 * A call from JAXB starts a new environment: the map of the values already
 * converted in this call, keyed by identity, so shared and cyclic references
 * are converted once. Subclasses pass the environment on to the adapters of
 * the inner values.
 *
 * @param <ConvertedType>
 * @param <OriginalType>
 * @see XMLLeafAdapter
 */
@NotAutoCreated
public abstract class XMLInternalNodeAdaptor<ConvertedType, OriginalType> extends XmlAdapterEx<ConvertedType, OriginalType> {

	@Override
	public ConvertedType marshal(OriginalType v) throws Exception {
		return marshal(v, new IdentityHashMap<Object, Object>());
	}

	@Override
	public OriginalType unmarshal(ConvertedType v) throws Exception {
		return unmarshal(v, new IdentityHashMap<Object, Object>());
	}
}
