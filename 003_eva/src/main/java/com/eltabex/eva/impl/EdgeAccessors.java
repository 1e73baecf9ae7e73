/*
 * Describes the accessor methods for each kind of property value as shared method builders, and
 * looks them up by a property's type hint. Each of the twelve value types gets three builders. The
 * first is a getter such as getBool or getInt that takes the index parameter and returns that
 * type. The second is a setter that takes the index and a value and returns the same type, and the
 * third is an array method with no parameters that returns INT. The static block files them into
 * three tables indexed by TypeHint ordinal, and getterFor, setterFor and arrayFor read the entry
 * for the property's hint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class EdgeAccessors {

	/**
	 * No instances; the class only holds constants and static lookups.
	 */
	private EdgeAccessors() {
	}
	
	/**
	 * All getters share one shape: the single parameter is AbstractOrmProxyBuilder.indexParam, and
	 * the return type is the BuilderUtil constant of the same kind, here BOOLEAN.
	 */
	public static final AbstractMethodBuilder BOOL_GETTER = new AbstractMethodBuilder ("getBool").setReturnType(BuilderUtil.BOOLEAN)
																								  .setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder BYTE_GETTER = new AbstractMethodBuilder ("getByte").setReturnType(BuilderUtil.BYTE)
																								.setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder CHAR_GETTER = new AbstractMethodBuilder ("getChar").setReturnType(BuilderUtil.CHAR)
																			.setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder SHORT_GETTER = new AbstractMethodBuilder ("getShort").setReturnType(BuilderUtil.SHORT)
																						   .setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder INT_GETTER = new AbstractMethodBuilder ("getInt").setReturnType(BuilderUtil.INT)
																									.setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder LONG_GETTER = new AbstractMethodBuilder ("getLong").setReturnType(BuilderUtil.LONG)
																								 .setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder FLOAT_GETTER = new AbstractMethodBuilder ("getFloat").setReturnType(BuilderUtil.FLOAT)
																							  .setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder DOUBLE_GETTER = new AbstractMethodBuilder ("getDouble").setReturnType(BuilderUtil.DOUBLE)
																								.setParameters(AbstractOrmProxyBuilder.indexParam);

	/**
	 * The STR constants map to BuilderUtil.STRING, while the method names use the short forms
	 * getStr, setStr and strs.
	 */
	public static final AbstractMethodBuilder STR_GETTER = new AbstractMethodBuilder ("getStr").setReturnType(BuilderUtil.STRING)
																							  .setParameters(AbstractOrmProxyBuilder.indexParam);

	/**
	 * BYTES and BYTE are separate kinds with separate builders: getBytes here, getByte above.
	 */
	public static final AbstractMethodBuilder BYTES_GETTER = new AbstractMethodBuilder ("getBytes").setReturnType(BuilderUtil.BYTES)
																								.setParameters(AbstractOrmProxyBuilder.indexParam);

	/**
	 * DATE has builders of its own rather than going through the OBJ ones.
	 */
	public static final AbstractMethodBuilder DATE_GETTER = new AbstractMethodBuilder ("getDate").setReturnType(BuilderUtil.DATE)
																								.setParameters(AbstractOrmProxyBuilder.indexParam);

	public static final AbstractMethodBuilder OBJ_GETTER = new AbstractMethodBuilder ("getObj").setReturnType(BuilderUtil.OBJECT)
																								.setParameters(AbstractOrmProxyBuilder.indexParam);

	
	/**
	 * Setters take indexParam first and then a value parameter of their own type, and declare that
	 * same type as the return type, so setBool returns BOOLEAN rather than void.
	 */
	public static final AbstractMethodBuilder BOOL_SETTER = new AbstractMethodBuilder ("setBool").setReturnType(BuilderUtil.BOOLEAN)
																											.setParameters(AbstractOrmProxyBuilder.indexParam,
																														   new ParameterBuilder(BuilderUtil.BOOLEAN, "bpara"));

	/**
	 * The value parameter here is Bpara, which differs from BOOL_SETTER's bpara only in case.
	 */
	public static final AbstractMethodBuilder BYTE_SETTER = new AbstractMethodBuilder ("setByte").setReturnType(BuilderUtil.BYTE)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.BYTE, "Bpara"));

	public static final AbstractMethodBuilder CHAR_SETTER = new AbstractMethodBuilder ("setChar").setReturnType(BuilderUtil.CHAR)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.CHAR, "cpara"));

	public static final AbstractMethodBuilder SHORT_SETTER = new AbstractMethodBuilder ("setShort").setReturnType(BuilderUtil.SHORT)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.SHORT, "spara"));

	public static final AbstractMethodBuilder INT_SETTER = new AbstractMethodBuilder ("setInt").setReturnType(BuilderUtil.INT)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.INT, "ipara"));

	public static final AbstractMethodBuilder LONG_SETTER = new AbstractMethodBuilder ("setLong").setReturnType(BuilderUtil.LONG)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.LONG, "lpara"));

	public static final AbstractMethodBuilder FLOAT_SETTER = new AbstractMethodBuilder ("setFloat").setReturnType(BuilderUtil.FLOAT)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.FLOAT, "fpara"));

	public static final AbstractMethodBuilder DOUBLE_SETTER = new AbstractMethodBuilder ("setDouble").setReturnType(BuilderUtil.DOUBLE)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.DOUBLE, "dpara"));

	public static final AbstractMethodBuilder STR_SETTER = new AbstractMethodBuilder ("setStr").setReturnType(BuilderUtil.STRING)
																								.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                           new ParameterBuilder(BuilderUtil.STRING, "Spara"));

	/**
	 * The value parameter here is named bsara, unlike the para ending the other setters use.
	 */
	public static final AbstractMethodBuilder BYTES_SETTER = new AbstractMethodBuilder ("setBytes").setReturnType(BuilderUtil.BYTES)
																									.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                               new ParameterBuilder(BuilderUtil.BYTES, "bsara"));

	public static final AbstractMethodBuilder DATE_SETTER = new AbstractMethodBuilder ("setDate").setReturnType(BuilderUtil.DATE)
																								.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                           new ParameterBuilder(BuilderUtil.DATE, "Dpara"));

	/**
	 * OBJ_SETTER completes the twelve setters; each must be listed in the static block to be
	 * reachable through setterFor.
	 */
	public static final AbstractMethodBuilder OBJ_SETTER = new AbstractMethodBuilder ("setObj").setReturnType(BuilderUtil.OBJECT)
																								.setParameters(AbstractOrmProxyBuilder.indexParam,
													                                                           new ParameterBuilder(BuilderUtil.OBJECT, "opara"));


	/**
	 * Array builders set only a name and an INT return type and declare no parameters, not even
	 * indexParam.
	 */
	public static final AbstractMethodBuilder BOOL_ARRAY = new AbstractMethodBuilder ("bools").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder BYTE_ARRAY = new AbstractMethodBuilder ("bytes").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder CHAR_ARRAY = new AbstractMethodBuilder ("chars").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder SHORT_ARRAY = new AbstractMethodBuilder ("shorts").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder INT_ARRAY = new AbstractMethodBuilder ("ints").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder LONG_ARRAY = new AbstractMethodBuilder ("longs").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder FLOAT_ARRAY = new AbstractMethodBuilder ("floats").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder DOUBLE_ARRAY = new AbstractMethodBuilder ("doubles").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder STR_ARRAY = new AbstractMethodBuilder ("strs").setReturnType(BuilderUtil.INT);

	/**
	 * Named bytess, which keeps it distinct from BYTE_ARRAY's bytes.
	 */
	public static final AbstractMethodBuilder BYTES_ARRAY = new AbstractMethodBuilder ("bytess").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder DATE_ARRAY = new AbstractMethodBuilder ("dates").setReturnType(BuilderUtil.INT);

	public static final AbstractMethodBuilder OBJ_ARRAY = new AbstractMethodBuilder ("objs").setReturnType(BuilderUtil.INT);


	/**
	 * Sized by the number of TypeHint constants and filled in the static block; the slot for a
	 * constant is its ordinal.
	 */
	private final static AbstractMethodBuilder[] getterByType = new AbstractMethodBuilder[TypeHint.values().length];

	/**
	 * Unlike getterByType, created inside the static block; either way the tables are complete
	 * before any lookup, since the block finishes during class initialization.
	 */
	private final static AbstractMethodBuilder[] setterByType;

	private final static AbstractMethodBuilder[] arrayByType;

	static {
		// Reads the builder constants, which works only because they are declared above this
		// block. Static initializers run in source order, so a constant moved below it would still
		// be null when stored here.
		getterByType[TypeHint.BOOLEAN.ordinal ()] = BOOL_GETTER;
		getterByType[TypeHint.BYTE.ordinal ()] = BYTE_GETTER;
		getterByType[TypeHint.CHAR.ordinal ()] = CHAR_GETTER;
		getterByType[TypeHint.SHORT.ordinal ()] = SHORT_GETTER;
		getterByType[TypeHint.INT.ordinal ()] = INT_GETTER;
		getterByType[TypeHint.LONG.ordinal ()] = LONG_GETTER;
		getterByType[TypeHint.FLOAT.ordinal ()] = FLOAT_GETTER;
		getterByType[TypeHint.DOUBLE.ordinal ()] = DOUBLE_GETTER;
		getterByType[TypeHint.STR.ordinal ()] = STR_GETTER;
		getterByType[TypeHint.BYTES.ordinal ()] = BYTES_GETTER;
		getterByType[TypeHint.DATE.ordinal ()] = DATE_GETTER;
		getterByType[TypeHint.OBJECT.ordinal ()] = OBJ_GETTER;
		// Setter table, filled with the same twelve hints in the same order as the getters.
		setterByType = new AbstractMethodBuilder[TypeHint.values().length];
		setterByType[TypeHint.BOOLEAN.ordinal ()] = BOOL_SETTER;
		setterByType[TypeHint.BYTE.ordinal ()] = BYTE_SETTER;
		setterByType[TypeHint.CHAR.ordinal ()] = CHAR_SETTER;
		setterByType[TypeHint.SHORT.ordinal ()] = SHORT_SETTER;
		setterByType[TypeHint.INT.ordinal ()] = INT_SETTER;
		setterByType[TypeHint.LONG.ordinal ()] = LONG_SETTER;
		setterByType[TypeHint.FLOAT.ordinal ()] = FLOAT_SETTER;
		setterByType[TypeHint.DOUBLE.ordinal ()] = DOUBLE_SETTER;
		setterByType[TypeHint.STR.ordinal ()] = STR_SETTER;
		setterByType[TypeHint.BYTES.ordinal ()] = BYTES_SETTER;
		setterByType[TypeHint.DATE.ordinal ()] = DATE_SETTER;
		setterByType[TypeHint.OBJECT.ordinal ()] = OBJ_SETTER;
		// Array table, with the same hints again; a TypeHint constant left out of any of these
		// three lists keeps a null slot.
		arrayByType = new AbstractMethodBuilder[TypeHint.values().length];
		arrayByType[TypeHint.BOOLEAN.ordinal ()] = BOOL_ARRAY;
		arrayByType[TypeHint.BYTE.ordinal ()] = BYTE_ARRAY;
		arrayByType[TypeHint.CHAR.ordinal ()] = CHAR_ARRAY;
		arrayByType[TypeHint.SHORT.ordinal ()] = SHORT_ARRAY;
		arrayByType[TypeHint.INT.ordinal ()] = INT_ARRAY;
		arrayByType[TypeHint.LONG.ordinal ()] = LONG_ARRAY;
		arrayByType[TypeHint.FLOAT.ordinal ()] = FLOAT_ARRAY;
		arrayByType[TypeHint.DOUBLE.ordinal ()] = DOUBLE_ARRAY;
		arrayByType[TypeHint.STR.ordinal ()] = STR_ARRAY;
		arrayByType[TypeHint.BYTES.ordinal ()] = BYTES_ARRAY;
		arrayByType[TypeHint.DATE.ordinal ()] = DATE_ARRAY;
		arrayByType[TypeHint.OBJECT.ordinal ()] = OBJ_ARRAY;
	}
	
	/**
	 * Example: a property whose getTypeHint() is TypeHint.INT yields INT_GETTER, the getInt
	 * builder with indexParam returning INT. A hint with no entry yields null, and a null hint
	 * throws NullPointerException on ordinal().
	 */
	public static AbstractMethodBuilder getterFor(WithKeyProperty<?> wkp) {
		return getterByType[wkp.getTypeHint().ordinal()];
	}

	/**
	 * For TypeHint.INT this is INT_SETTER, which takes indexParam and an INT named ipara and
	 * returns INT.
	 */
	public static AbstractMethodBuilder setterFor(WithKeyProperty<?> wkp) {
		return setterByType[wkp.getTypeHint().ordinal()];
	}

	/**
	 * For TypeHint.INT this is INT_ARRAY, named ints, which has no parameters and returns INT.
	 */
	public static AbstractMethodBuilder arrayFor(WithKeyProperty<?> wkp) {
		return arrayByType[wkp.getTypeHint().ordinal()];
	}
}
