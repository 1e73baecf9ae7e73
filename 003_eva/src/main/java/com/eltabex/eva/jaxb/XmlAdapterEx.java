package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.jaxb.NotAutoCreated;

import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * XmlAdapterEx is an adapter that can be auto-registered into
 * {@link AdaptorManager} when given the package name of the adapter class.
 * 
 * @param <ConvertedType>
 *            The target property type of a class' field can be mapped by a
 *            JAXB xml element.
 * @param <OriginalType>
 *            The target property of a class.
 */
@NotAutoCreated
public abstract class XmlAdapterEx<ConvertedType, OriginalType> extends XmlAdapter<ConvertedType, OriginalType> {
	static {
		// Loading any adapter class first registers this package's adapters. The helper's flag
		// keeps later calls from registering them again.
		XmlAdapterExHelper.init();
	}

	/**
	 * Convert v who is an instance of the OriginalType type property to an
	 * instance of the ConvertedType type property.
	 * 
	 * @param v
	 * @param env
	 * @see XMLInternalNodeAdaptor
	 */
	public abstract ConvertedType marshal(OriginalType v, Map<Object, Object> env) throws Exception;

	/**
	 * Convert v who is an instance of the ConvertedType type property to an
	 * instance of the OriginalType type property.
	 * 
	 * @param v
	 * @param env
	 * @see XMLInternalNodeAdaptor
	 */
	public abstract OriginalType unmarshal(ConvertedType v, Map<Object, Object> env) throws Exception;
}
