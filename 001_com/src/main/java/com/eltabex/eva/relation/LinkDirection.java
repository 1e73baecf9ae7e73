/*
 * Three directions with codes -1, 0 and 1. getInversion swaps Outgoing and Incoming and keeps
 * Bidirection, which Node uses to give the far end its mirrored view.
 */
package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;

/** 
* Definition of direction.
*/
@Obfuscate(Obfuscate.Reason.IMP)
public enum LinkDirection {
	
	Outgoing(-1), Bidirection(0), Incoming(1);
	
	private final int code;
	
	LinkDirection(int code){
		this.code = code;
	}
	
	public final LinkDirection getInversion(){
		switch(code){
		case -1: return LinkDirection.Incoming;
		case 0 : return LinkDirection.Bidirection;
		case 1 : return LinkDirection.Outgoing;
		default: throw new IllegalStateException("[rUlLn1001]");
		}
	}

}
