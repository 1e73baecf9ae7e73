/*
 * Splits naming templates into literal text and brace-delimited variables, reported through a
 * NameExprListener.
 */
package com.eltabex.eva.orm.mapping;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate( Obfuscate.Reason.IMP )
public final class NameExprParser {

	private NameExprParser() {
		super();
	}
	
	/**
	 * Example: {owner.name}_{owner.property} gives variable owner.name, text _, then variable
	 * owner.property. Empty braces give no callback, a lone } stays text, and an unclosed { throws
	 * IllegalStateException.
	 */
	public static void parse( String value, NameExprListener listener ){
		int nOpenPos = 0, nClosePos = 0;
		nOpenPos = value.indexOf( "{", nOpenPos );
		
		while( nOpenPos >= 0 ){
			if( nOpenPos > nClosePos ){
				listener.onText( value.substring( nClosePos, nOpenPos ) );
			}
			nClosePos = nOpenPos+1;
			nClosePos = value.indexOf( "}", nClosePos );
			if( nClosePos < 0 ) {
				throw new IllegalStateException( "[mOINr1001]Illegal setting string" );
			}
			if( nClosePos > nOpenPos+1 )	listener.onVariable(  value.substring( nOpenPos+1, nClosePos ) );
			nClosePos = nClosePos + 1;
			nOpenPos = value.indexOf( "{", nClosePos );
		}
		if( nClosePos < value.length() ) listener.onText( value.substring( nClosePos ) );

	}

}
