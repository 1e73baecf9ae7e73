/*
 * Holds an array of code elements together with a private lock object, which LockedTemplate
 * synchronizes on while it fills and renders them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

/**
 * Default {@link ExpressionArray} implementation.
 */
@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class ExpressionArrayImpl extends CodeBlock<ExpressionArrayImpl> implements ExpressionArray {
	/**
	 * The lock is final and belongs to this instance, so every template built on this array shares
	 * one lock.
	 */
	private final Object lock = new Object();
	private CodeElement[] expressions = new CodeElement[0];
	
	@Override
	public Object getLock(){
		return lock;
	}
	
	public ExpressionArrayImpl setExpressions(CodeElement... elements){
		if(elements==null){
			throw new IllegalArgumentException("[fAMMr1001]parameter null.");
		}
		this.expressions = elements;
		return this;
	}
	
	@Override
	public CodeElement[] getExpressions() {
		return expressions;
	}

	@Override
	public CodeElement getExpression(int index){
		return expressions[index];
	}

	@Override
	public TypeReference getType() {
		// Only a single-element array has a type; an empty array or one with several elements
		// throws instead.
		if(expressions.length==1){
			return expressions[0].getType();
		}
		throw new UnsupportedOperationException("[fAMMr1002]");
	}

	@Override
	public String value() {
		return toString();
	}
}
