/*
 * Emits the listener field of a generated class. Its declaration goes into the class, and the
 * constructor gets an assignment from the listener parameter. When that parameter is null at run
 * time, the generated object itself is used instead.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
final class ListenerFieldEmitter implements FieldEmitter {

	private final GeneratorSpec spec;
	private final ConstantValue listenerField;
	
	public ListenerFieldEmitter(GeneratorSpec spec, GeneratorConfig config) {
		super();
		// When the superclass is already a listener type, this is assigned directly. Otherwise it
		// is cast first to Object and then to the listener type, so the cast is checked only at
		// run time.
		if (spec.getListenerType().isAssignableFrom(config.getSuperclass())) {
			this.listenerField = new TernaryExpression(
					new ConditionExpression(CompareOperator.NOT_EQUALS, spec.getListenerParam(), BuilderUtil.NULL), 
					/*true*/spec.getListenerParam(), 
					/*false*/BuilderUtil.THIS);
		} else {
			this.listenerField = new TernaryExpression(
					new ConditionExpression(CompareOperator.NOT_EQUALS, spec.getListenerParam(), BuilderUtil.NULL), 
					/*true*/spec.getListenerParam(), 
					/*false*/new CastedArguments(spec.getListenerAsmType())
							.setSource(new CastedArguments(BuilderUtil.OBJECT)
							.setSource(BuilderUtil.THIS)));
		}
		this.spec = spec;
	}

	@Override
	public void emitInit(ConstructorDeclaration cst) {
		cst.addArguments(new Assignment(BuilderUtil.VariableOfValue(BuilderUtil.THIS, spec.getListenerField()))
				.setValue(this.listenerField));
	}
	
	@Override
	public void emitLoad(ClassDeclaration clz) {
		clz.addMembers(spec.getListenerField());
	}

}
