/*
 * Sets up a generated accessor class for a middle-class node. The constructor creates the class
 * statement in the ORMAccessorFactory package, picks a collection or plain superclass, and adds a
 * constructor that passes six parameters to super and stores a seventh in an extra field.
 * Subclasses add the rest in configureClass. build runs configureClass at most once per instance
 * and returns the same statement every time. The class is marked not thread-safe, and the
 * initialized flag is unsynchronized.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.accessor.imp.ORMAccessorFactory;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.orm.relation.MiddleClassNode;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class MiddleClassAccessorBuilder extends AccessorBase {
	
	
	protected final SqlStatement classBuilder;


	
	public MiddleClassAccessorBuilder(String className,MiddleClassNode node) {
		// Collection properties extend collectionAccessorSuperType and all other nodes extend
		// accessorSuperType. Both kinds suppress warnings.
		if(node instanceof CollectionProperty)
			this.classBuilder = new SqlStatement(className).extendsType(collectionAccessorSuperType).annotate(GeneratorUtil.SUPPRESS_WARNINGS);
		else
			this.classBuilder = new SqlStatement(className).extendsType(accessorSuperType).annotate(GeneratorUtil.SUPPRESS_WARNINGS);
		this.classBuilder.inPackage(ORMAccessorFactory.class.getPackage());
		ClassDefinition constructor = new ClassDefinition(classBuilder).params(new Param[]{firstSuperParam, secondSuperParam, thirdSuperParam, fourthSuperParam, fifthSuperParam, sixthSuperParam, extraFieldParam}); //constructor
		MethodRef superConstructor = new MethodRef(BuilderUtil.SUPER.value()).withParams(firstSuperParam, secondSuperParam, thirdSuperParam, fourthSuperParam, fifthSuperParam, sixthSuperParam);
		// Java requires the super call to come first in a constructor, so it is appended before
		// the assignment of the extra field.
		constructor.append(new MethodCallExpr(BuilderUtil.THIS, superConstructor, firstSuperParam, secondSuperParam, thirdSuperParam, fourthSuperParam, fifthSuperParam, sixthSuperParam), BuilderUtil.STAT_END);
		constructor.append(new AssignStatement(BuilderUtil.VariableOfValue(BuilderUtil.THIS, extraField)).from(extraFieldParam));
		
		this.classBuilder.addMember(extraField, constructor);
		
	}

	protected abstract void configureClass(BuildContext clzType);
	
	public SqlStatement build(BuildContext clzType) {
		// The flag is set before configureClass runs. Later calls skip configuration even if it
		// threw, and they ignore their own clzType argument.
		if(!initialized){
			initialized = true;
			configureClass(clzType);
		}
		return this.classBuilder;
	}
	
	private boolean initialized;
	
}
