package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.jaxb.NotAutoCreated;

import java.util.Map;

/**
 * CommonAdaptor delegates marshalling and unmarshalling to the adapters
 * registered in {@link AdaptorManager}.
 */
@NotAutoCreated
public final class CommonAdaptor extends XMLInternalNodeAdaptor<Object, Object> {
	/**
	 * The adapter is looked up for each value at call time, so later registrations take effect.
	 */
	public Object marshal(Object v, Map<Object, Object> env) throws Exception {
		return AdaptorManager.marshal(v, env);
	}

	public Object unmarshal(Object v, Map<Object, Object> env) throws Exception {
		return AdaptorManager.unmarshal(v, env);
	}

}
