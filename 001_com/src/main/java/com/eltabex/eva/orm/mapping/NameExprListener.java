/*
 * Receives the pieces that NameExprParser.parse produces, in template order.
 */
package com.eltabex.eva.orm.mapping;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate( Obfuscate.Reason.IMP )
public interface NameExprListener {

	public void onVariable( String text );
	public void onText( String text );
	
}
