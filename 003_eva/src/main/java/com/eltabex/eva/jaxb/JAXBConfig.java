package com.eltabex.eva.jaxb;

import com.eltabex.eva.orm.ORMappers;

/**
 * The entrance for customerizing JAXB, for example, the {@link ORMappers} used
 * for XML element parsing and creation;
 */
public class JAXBConfig {
	/**
	 * A global entrance for customerizing
	 */
	public static ORMappers ORMAPPERS;
}
