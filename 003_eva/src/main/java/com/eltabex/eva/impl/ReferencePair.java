/*
 * Immutable holder of an ExpressionArrayImpl owner, a left and a right pair of ConverterChain with
 * ConstantValue, and a middle ConstantValue.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.tuple.Tuple2;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ReferencePair 
{
	private final ExpressionArrayImpl owner;
	
	private final Tuple2<ConverterChain, ConstantValue> leftPair;
	
	private final ConstantValue middle;
	
	private final Tuple2<ConverterChain, ConstantValue> rightPair;
	
	public ReferencePair(
		ExpressionArrayImpl owner,
		Tuple2<ConverterChain, ConstantValue> leftPair,
		ConstantValue middle,
		Tuple2<ConverterChain, ConstantValue> rightPair)
	{	
		// Every argument is required, and any null throws IllegalArgumentException, so none of the
		// four getters returns null.
		if(
			(owner == null)
		||(leftPair== null)
		||(middle== null)
		||(rightPair== null))
			throw new IllegalArgumentException("[cCGCr1001]");
		
		this.owner=owner;
		this.leftPair=leftPair;
		this.middle=middle;
		this.rightPair=rightPair;
	}
	
	public ExpressionArrayImpl getOwner() {
		return owner;
	}
	
	public Tuple2<ConverterChain, ConstantValue> getLeftPair(){
		return leftPair;
	}
	
	public ConstantValue getMiddle(){
		return middle;
	}

	public Tuple2<ConverterChain, ConstantValue> getRightPair(){
		return rightPair;
	}
}
