package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A {@code LockedTemplate} fills each expression of an
 * {@link ExpressionArray} with the value at the same position and renders the
 * template while holding the array's lock.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class LockedTemplate extends CodeBuilder implements ConstantValue {

	private final CodeElement[] expressions;
	private final Object[] values;
	private final Object lock;
	private final Object template;
	/**
	 * Create a template that renders the expression array itself.
	 */
	public LockedTemplate(ExpressionArray expressions,Object... values) {
		this(expressions, expressions, values);
	}
	
	/**
	 * Create a template whose text is rendered after the expressions are
	 * filled.
	 */
	public LockedTemplate(Object template, ExpressionArray expressions,Object... values) {
        if(template==null||values.length<expressions.getExpressions().length){
        	throw new IllegalArgumentException("[fAMUd1001]");
        }
        // The expressions are captured here, so later setExpressions calls are not seen.
        this.expressions = expressions.getExpressions();
        this.values = values;
        this.lock = expressions.getLock();
        this.template = template;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		int len = expressions.length;
		String res;
		// Filling and rendering share one lock, so templates on the same array cannot mix each
		// other's values.
		synchronized (lock) {
			// values is read by expression count, so it needs at least that many entries.
			for (int i = 0; i < len; i++) {
				Object obj = values[i];
				// ConstantValue entries become initializers; other objects are set as plain
				// values.
				if (obj instanceof ConstantValue) {
					expressions[i].setInitializer((ConstantValue) obj);
				} else {
					expressions[i].setValue(obj);
				}
			}
			res = template.toString();
		}
		builder.append(res);
	}

	@Override
	public TypeReference getType() {
		throw new UnsupportedOperationException("[fAMUd1002]");
	}

	@Override
	public String value() {
		return super.toString();
	}

}
