package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;

/** 
* A link is the view of a line from one of its ends, with a direction.
* The source will be the line's source if the direction is outgoing,
* the line's target if the direction is incoming,
* and null if the direction is bidirection; the target likewise.
*/
@Obfuscate(Obfuscate.Reason.IMP)
public class Link<EL extends Link<EL, EN>, EN extends Node<EL, EN>> implements LinkDef<Link<EL,EN>, Node<EL,EN>, EL, EN> {
	
	protected final Line<EL, EN> line;
	
	/**
	 * Not final: Node changes it to or from Bidirection under the line lock.
	 */
	protected LinkDirection direction;
	
	public Link(Line<EL, EN> line, LinkDirection direction){
		if(line == null || direction == null){
			throw new IllegalArgumentException("[rUlLk1001]parameter null.");
		}
		this.line = line;
		this.direction = direction;
	}
	
	@Override
	public LinkDirection getDirection(){
		return direction;
	}
	
	/*
	 * Direction is set package local under the line lock.
	 */
	void setDirection(LinkDirection direction){
		this.direction = direction;
	}
	
	@Override
	public Line<EL, EN> getLine() {
		return line;
	}

	@Override
	public int hashCode() {
		return line.hashCode();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object obj) {
		if(!(obj instanceof Link))
			return false;
		Link<EL, EN> link = (Link<EL, EN>)obj;
		Line<EL, EN> line = link.line;
		// A bidirectional link equals only another bidirectional link on an equal line.
		if(direction == LinkDirection.Bidirection){
			if(link.direction == LinkDirection.Bidirection && this.line.equals(line)){
				return true;
			}
			return false;
		}else{
			EN source = this.line.getSource();
			EN target = this.line.getTarget();
			EN link_source = line.getSource();
			EN link_target = line.getTarget();
			// Same direction needs the ends in the same order; otherwise the other must not be
			// bidirectional and they must be swapped. An outgoing link a to b thus equals an
			// incoming link whose line is b, a.
			if(direction == link.direction){
				if(source.equals(link_source) && target.equals(link_target)){
					return true;
				}
				return false;
			}
			if(link.direction != LinkDirection.Bidirection && source.equals(link_target) && target.equals(link_source)){
				return true;
			}
			return false;
		}
	}
	
	@Override
	public boolean isOutgoing(EN root){
		// A bidirectional link is outgoing from both ends; a root matching neither end gives
		// false.
		if(root.equals(line.getSource()) && direction != LinkDirection.Incoming){
			return true;
		}
		if(root.equals(line.getTarget()) && direction != LinkDirection.Outgoing){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isIncoming(EN root){
		if(root.equals(line.getSource()) && direction != LinkDirection.Outgoing){
			return true;
		}
		if(root.equals(line.getTarget()) && direction != LinkDirection.Incoming){
			return true;
		}
		return false;
	}
	
	@Override
	public EN getSource(){
		if(direction == LinkDirection.Bidirection){
			return null;
		}else if(direction == LinkDirection.Outgoing){
			return line.getSource();
		}else{
			return line.getTarget();
		}
	}

	@Override
	public EN getTarget() {
		if(direction == LinkDirection.Bidirection){
			return null;
		}else if(direction == LinkDirection.Outgoing){
			return line.getTarget();
		}else{
			return line.getSource();
		}
	}

}
