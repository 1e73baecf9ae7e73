/*
 * Writes a Class as its getName string and resolves it back with Class.forName; null maps to null
 * both ways.
 */
package com.eltabex.eva.jaxb.common;

import com.eltabex.eva.jaxb.XMLLeafAdapter;

public class ClassAdaptor extends XMLLeafAdapter< XClass, Class > {

	public static final ClassAdaptor INSTANCE = new ClassAdaptor();

 
	@Override
	public XClass marshal( Class domainValue ) throws Exception
			 {
				XClass xc = null;
				if (domainValue==null) 
					return xc;
		        xc = new XClass();
			    xc.className = domainValue.getName();
			    return xc;
			}
	

 
	
 
	@Override
	public Class unmarshal( XClass xc ) throws Exception
			  {
			if (xc == null)
				return null;
			if (xc.className==null) return null;
			// The name must be loadable. Primitive names such as int are not found by
			// Class.forName and throw.
			return Class.forName(xc.className);
	}
	
	 

}
