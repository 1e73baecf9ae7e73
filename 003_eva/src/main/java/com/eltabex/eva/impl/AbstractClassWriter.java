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
	protected final ClassDeclaration classBuilder;

	private boolean configured;
	public AbstractClassWriter(String builderClzName, EntityNode mainNode)
	{
		// ColumnRef nodes get the collection mapper superclass; every other node gets the single
		// mapper superclass.
		if(mainNode instanceof ColumnRef)
		{
			classBuilder = new ClassDeclaration(builderClzName).setSuperClass(collectionMapperType)
					.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		}else
		{
			classBuilder = new ClassDeclaration(builderClzName).setSuperClass(singleMapperType)
					.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		}
		classBuilder.setPackage(ORMAccessorFactory.class.getPackage());

		
		// The generated constructor takes the six shared parameters plus the converter array.
		ConstructorDeclaration constructor=new ConstructorDeclaration(classBuilder).setParameters(
			nodeParam,
			ormappersImpParam,
			settingParam,
			objCreatorParam,
			conditionObjGenParam,

			sqlConnProviderParam,

			converterTypeArray
		);

		AbstractMethodBuilder superConstructor=new AbstractMethodBuilder(BuilderUtil.SUPER.value()).setParameters(
			nodeParam,
			ormappersImpParam,
			settingParam,
			objCreatorParam,
			conditionObjGenParam,

			sqlConnProviderParam
		);

		// The six shared parameters go to the superclass constructor through this call; only the
		// converter array is kept in the field.
		constructor.addArguments(
			new MethodCall(BuilderUtil.THIS,superConstructor,
				nodeParam,
				ormappersImpParam,

				settingParam,
				objCreatorParam,
				conditionObjGenParam,

				sqlConnProviderParam
			),
			BuilderUtil.STAT_END);

		constructor.addArguments(new Assignment(converterArrayField).setThisPrefix(true).setValue(converterTypeArray));
		classBuilder.addMembers(converterArrayField, constructor);

	}
	protected abstract void configureBuilder(ColumnCounts columnCounter);

	private final java.util.Map<MethodBuilder, ArgumentsBuilder<?>> bodies = new java.util.LinkedHashMap<>();
	private final java.util.Set<MethodBuilder> guarded = new java.util.HashSet<>();

	/** An overriding int method of the generated class; the caller registers it. */
	protected MethodBuilder createMethod(String methodName) {
		return newGetterMethod(methodName);
	}

	/** The body of m; it stands inside the try block when addCall(m) is given it, else as m's plain body. */
	protected ArgumentsBuilder<?> createArguments(MethodBuilder m) {
		ArgumentsBuilder<?> body = new ArgumentsBuilder<>();
		bodies.put(m, body);
		return body;
	}

	/**
	 * The try block of m that rethrows SQLException as ORMException; only a body that really calls
	 * JDBC may stand in it (javac rejects catching an exception the block never throws).
	 */
	protected BlockBuilder addCall(MethodBuilder m) {
		guarded.add(m);
		return buildSqlExceptionHandler(m);
	}
	public ClassDeclaration getClassBuilder(ColumnCounts columnCounter)
	{
		// configureBuilder runs only on the first call; the column counter passed to later calls
		// is ignored.
		if(!configured){
			configured=true;
			configureBuilder(columnCounter);
			// a body not guarded by addCall stands as the plain body of its method
			for(java.util.Map.Entry<MethodBuilder, ArgumentsBuilder<?>> e : bodies.entrySet()){
				if(!guarded.contains(e.getKey())) e.getKey().addTrailingContent(e.getValue());
			}
		}
		return classBuilder;
	}


}
