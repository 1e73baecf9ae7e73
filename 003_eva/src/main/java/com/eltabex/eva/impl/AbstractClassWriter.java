package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.imp.ORMAccessorFactory;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

/**
 * Builds the generated mapper class; the subclass configures it once, on first request.
 */
@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractClassWriter extends AbstractOrmProxyBuilder
{
	protected final ClassBuilder classBuilder;

	private boolean configured;
	public AbstractClassWriter(String builderClzName, EntityNode mainNode)
	{
		// ColumnRef nodes get the collection mapper superclass; every other node gets the single
		// mapper superclass.
		if(mainNode instanceof ColumnRef)
		{
			classBuilder = new ClassBuilder(builderClzName).setSuperClass(collectionMapperType)
					.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		}else
		{
			classBuilder = new ClassBuilder(builderClzName).setSuperClass(singleMapperType)
					.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		}
		classBuilder.setPackage(ORMAccessorFactory.class.getPackage());

		
		// The generated constructor takes the six shared parameters plus the converter array.
		NewInstanceExpression nie=new NewInstanceExpression(classBuilder).setParameters(
			nodeParam,
			ormappersImpParam,
			settingParam,
			objCreatorParam,
			conditionObjGenParam,

			sqlConnProviderParam,

			converterTypeArray
		);

		MethodInvocation miv=new MethodInvocation(BuilderUtil.SUPER.value()).setParameters(
			nodeParam,
			ormappersImpParam,
			settingParam,
			objCreatorParam,
			conditionObjGenParam,

			sqlConnProviderParam
		);

		// The six shared parameters go to the superclass constructor through this call; only the
		// converter array is kept in the field.
		nie.addStatement(
			new MethodCallExpression(BuilderUtil.THIS,miv,
				nodeParam,
				ormappersImpParam,

				settingParam,
				objCreatorParam,
				conditionObjGenParam,

				sqlConnProviderParam
			),
			BuilderUtil.STAT_END);

		nie.addStatement(
			(
				(SetFieldStatement)(new SetFieldStatement(BuilderUtil.VariableOfValue(BuilderUtil.THIS,converterArrayField))).setValue(converterTypeArray)
			)
		);
		classBuilder.addConstructor(converterArrayField, nie);

	}
	protected abstract void configureBuilder(ColumnCounts columnCounter);
	public ClassBuilder getClassBuilder(ColumnCounts columnCounter)
	{
		// configureBuilder runs only on the first call; the column counter passed to later calls
		// is ignored.
		if(!configured){
			configured=true;
			configureBuilder(columnCounter);
		}
		return classBuilder;
	}


}
