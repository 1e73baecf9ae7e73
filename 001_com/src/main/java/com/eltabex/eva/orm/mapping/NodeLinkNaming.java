/*
 * Produces names for ORM nodes and links, from a given template or from the one read from their
 * annotations.
 */
package com.eltabex.eva.orm.mapping;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;

@Obfuscate( Obfuscate.Reason.IMP )
public interface NodeLinkNaming {

	public String getName( String value, ORMNode node );
	
	public String getName( ORMNode node );
	
	public String getName( String value, ORMLink link );
	
	public String getName( ORMLink link );
}
