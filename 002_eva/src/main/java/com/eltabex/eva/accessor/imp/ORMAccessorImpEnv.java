/*
 * Builds the code-generation expressions that move one entity property between JDBC and the Java
 * object. Small static helpers wrap calls on the result-set, statement and accessor targets into
 * MethodCallExpr trees. createAccessor combines them for one property. It resolves the column
 * metadata and setter reference for a JDBC type and builds one conversion chain in each direction.
 * It then appends a register statement, a result-set column setter and a statement parameter
 * setter to the ColumnGroups lists of each selected column group. ColumnResult bundles a finished
 * accessor with its flags, column selection and JDBC type tuple.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bitstruct.impl.ColumnAccessor;
import com.eltabex.eva.bitstruct.impl.ColumnContext;
import com.eltabex.eva.bitstruct.impl.ColumnCounter;
import com.eltabex.eva.bitstruct.impl.ColumnMetaInfo;
import com.eltabex.eva.bitstruct.impl.ColumnNameFactory;
import com.eltabex.eva.bitstruct.impl.ColumnGroups;
import com.eltabex.eva.bitstruct.impl.ColumnSelection;
import com.eltabex.eva.bitstruct.impl.ColumnSetter;
import com.eltabex.eva.bitstruct.impl.AccessorBase;
import com.eltabex.eva.bitstruct.impl.AccessorNameResolver;
import com.eltabex.eva.bitstruct.impl.BatchStatement;
import com.eltabex.eva.bitstruct.impl.BuilderRule;
import com.eltabex.eva.bitstruct.impl.ClassTypes;
import com.eltabex.eva.bitstruct.impl.Conversion;
import com.eltabex.eva.bitstruct.impl.ConverterChains;
import com.eltabex.eva.bitstruct.impl.Converter2;
import com.eltabex.eva.bitstruct.impl.DefaultRule;
import com.eltabex.eva.bitstruct.impl.Expression;
import com.eltabex.eva.bitstruct.impl.FieldLink;
import com.eltabex.eva.bitstruct.impl.FieldNode;
import com.eltabex.eva.bitstruct.impl.MethodCallExpr;
import com.eltabex.eva.bitstruct.impl.MethodRef;
import com.eltabex.eva.bitstruct.impl.MetaInfoResolver;
import com.eltabex.eva.bitstruct.impl.OperationFlags;
import com.eltabex.eva.bitstruct.impl.ArgumentBinder;
import com.eltabex.eva.bitstruct.impl.CollectionProperty;
import com.eltabex.eva.bitstruct.impl.Param;
import com.eltabex.eva.bitstruct.impl.ParameterList;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Type;
import java.sql.SQLException;

/**
 * Declares no instance state. The targets and columnParam its helpers reference come from the
 * AccessorBase hierarchy, and every helper here is static.
 */
@Obfuscate(Obfuscate.Reason.IMP)
abstract class ORMAccessorImpEnv extends AccessorBase{

    /**
     * Reference to a setNull method taking the column parameter plus an int JDBC type code;
     * setNullWithType supplies that code from JDBCClazz.TYPE_CODE.
     */
    protected static final MethodRef setNullMethod = new MethodRef("setNull").withParams(columnParam, new Param(BuilderUtil.INT, "jdbcType"));
    
    /**
     * Reference to a one-argument updateNull method, called on the result-set target by
     * updateNullValue.
     */
    protected static final MethodRef updateNullMethod = new MethodRef("updateNull").withParams(columnParam);
    
    /**
     * Each call returns a fresh ParameterList holding exactly one DefaultRule and makes it the
     * active rule. Index 0 always exists because the array created here has a single element.
     */
    protected static ParameterList newBuilder(){

        final ParameterList builder = new ParameterList().withRules(new BuilderRule[] { new DefaultRule() });
        return builder.use(builder.rules()[0]);
    
    }

    /**
     * Calls wasNull() with no arguments on the result-set target.
     */
    protected static Expression wasNullCall() {
        return new MethodCallExpr(resultSetTarget, new MethodRef("wasNull"));
    }

    /**
     * Calls the column type's getter from metaInfo on the result-set target, with columnValue as
     * its only argument; this reads a column rather than writing one.
     */
    protected static Expression setColumnValue(final ColumnMetaInfo metaInfo, final Object columnValue) {
        return new MethodCallExpr(resultSetTarget, metaInfo.getter(), columnValue);
    }

    /**
     * Passes its three parts to ArgumentBinder unchanged; assignColumnValue is the shorthand whose
     * third part is the result-set getter call.
     */
    protected static ArgumentBinder assignExpression(
            final Expression expectedType, final ParameterList builder,
            final Expression columnValue2Type) {
        return new ArgumentBinder(expectedType, builder, columnValue2Type);
    }

    protected static ArgumentBinder assignColumnValue(
            final Expression expectedType, final ParameterList builder, final ColumnMetaInfo metaInfo,
            final Object columnValue) {
        return assignExpression(expectedType, builder, setColumnValue(metaInfo, columnValue));
    }

    /**
     * Calls setNull on the statement target with the column and the numeric code held in
     * columnType.TYPE_CODE.
     */
    protected static MethodCallExpr setNullWithType(final Object columnValue, final JDBCClazz columnType) {
        return new MethodCallExpr(statementTarget, setNullMethod, columnValue, columnType.TYPE_CODE);
    }
    
    /**
     * Calls updateNull on the result-set target for the given column.
     */
    protected static MethodCallExpr updateNullValue(Object columnValue){
        return new MethodCallExpr(resultSetTarget, updateNullMethod, columnValue);
    }

    /**
     * Calls metaInfo's updater on the result set, with columnType first and the unchecked
     * conversion of objectConverter second. The updater must declare at least two parameters, or
     * reading parameters()[1] throws ArrayIndexOutOfBoundsException.
     */
    protected static MethodCallExpr setColumnWithConverter(final ColumnMetaInfo metaInfo, final Object columnType,
            final Expression objectConverter) {
        // the converted value is typed after the second parameter of the update method
        return new MethodCallExpr(resultSetTarget, metaInfo.updater(), columnType,
                new Conversion(metaInfo.updater().parameters()[1].getType()).checked(false).of(objectConverter));
    }

    /**
     * Same shape as setColumnWithConverter but on the statement target with a caller-given
     * signature; createAccessor passes accessorRef, which likewise needs at least two parameters.
     */
    protected static MethodCallExpr setParamWithConverter(final MethodRef paramSignature, final Object columnType,
            final Expression objectConverter) {
        // the converted value is typed after the second parameter of the setter
        return new MethodCallExpr(statementTarget, paramSignature, columnType,
                new Conversion(paramSignature.parameters()[1].getType()).checked(false).of(objectConverter));
    }

    /**
     * createAccessor uses this with the reader signature and the property index to build
     * registeredParam, the starting expression of the second conversion chain.
     */
    protected static Expression registerParam(final MethodRef registerSignature, final int registeredIndex) {
        return new MethodCallExpr(accessorTarget, registerSignature, registeredIndex);
    }

    /**
     * Same call as registerParam but with the converted value as a second argument, followed by
     * the BuilderUtil.STAT_END marker in one batch.
     */
    protected static BatchStatement registerParamWithStatement(final MethodRef registerSignature,
            final int registerIndex, final Expression statement) {
        return new BatchStatement<>().append(new MethodCallExpr(accessorTarget, registerSignature, registerIndex, statement),
                BuilderUtil.STAT_END);
    }

    /**
     * <p>
     * Builds the conversion and setter statements of one property for every affected column group.
     * </p>
     * 
     * @param context
     * @param clazz
     * @param link
     * @param group
     * @param counter
     * @param allColumns
     * @param ormSetting
     * @return ColumnAccessor
     * @throws SQLException
     */
    protected static ColumnAccessor createAccessor(final ColumnContext context, final JDBCClazz clazz,
            final FieldLink link, final ColumnGroups group,
            final ColumnCounter counter, final ColumnSelection allColumns,
            final ORMSetting ormSetting) throws SQLException {
        // Both lookups depend only on the JDBC type, so every property with the same JDBC type
        // gets the same getter, updater and setter reference.
        final ColumnMetaInfo metaInfo = MetaInfoResolver.resolve(clazz);
        final MethodRef accessorRef = AccessorNameResolver.resolve(clazz);
        // A missing lookup, or a JDBC type without a Java type, stops generation with an error
        // naming the property and both types.
        if (metaInfo == null || accessorRef == null || clazz.JAVA_TYPE == null) {
            throw new IllegalStateException(new StringBuilder("[iOMOv1002]error when processing ")
                    .append(link.property().getName()).append(", jdbcType=").append(clazz).append(", javaType=")
                    .append(clazz.JAVA_TYPE).toString());
        }

        final WithKeyProperty property = link.property();
        // The cast throws ClassCastException if the link holds some other node type.
        final FieldNode fieldNode = (FieldNode) link.fieldNode();
        final Type genericType;
        // For a CollectionProperty the converted type comes from paraedType() instead of the
        // node's own type.
        if (fieldNode instanceof CollectionProperty) {
            final CollectionProperty colProp = (CollectionProperty) fieldNode;
            genericType = colProp.paraedType();
        } else {
            genericType = fieldNode.getType();
        }
        final boolean checkedCast;
        // checkedCast is true whenever genericType and the property's declared type differ under
        // EqualityUtil.eq.
        if (!EqualityUtil.eq(genericType, property.getType())) {
            checkedCast = true;
        } else {
            checkedCast = false;
        }

        // Register statements use this property index, while the column and parameter setters
        // below take their positions from the counter.
        final int columnIndex = property.index();
        final Class fieldRawClz = ClassTypes.rawClass(genericType);

        final Class jdbcRawClz = ClassTypes.rawClass(clazz.JAVA_TYPE);

        // Example: field Object with JDBC String gives Object.isAssignableFrom(String) true, so
        // allowCast is false. Field String with JDBC Object gives true. Equal raw classes always
        // give true.
        final boolean allowCast;
        if (fieldRawClz == jdbcRawClz) {
            allowCast = true;
        } else {
            allowCast = !fieldRawClz.isAssignableFrom(jdbcRawClz);
        }

        // The single builder shared by both chains and all five binders; it is handed back inside
        // the returned ColumnAccessor.
        final ParameterList builder = newBuilder();
        // First chain receives genericType before the JDBC Java type, with no source expression
        // and no prior converter. Its converter seeds the second chain, and its expression is
        // bound into every result-set read below.
        final Tuple2<Converter2, Expression> i2o = ConverterChains.buildConversionChain(allowCast, checkedCast,
                ormSetting.converterSetting().columnConverters(), context, genericType, clazz.JAVA_TYPE, builder, null,
                property);

        final Converter2 field2JdbcConverter = i2o.t1;
        final Expression columnValue2Type = i2o.t2;

        // The reader signature feeds registeredParam; the writer signature is used by every
        // register statement in the switch.
        final MethodRef setColumnSignature = ColumnNameFactory.readerOf(property);

        final MethodRef paramSignature = ColumnNameFactory.writerOf(property);

        final Expression fieldV2JdbcType;
        final Expression registeredParam = registerParam(setColumnSignature, columnIndex);

        // Second chain gets the two types in swapped order, starts from registeredParam and reuses
        // the first chain's converter. Its expression is the value that every column and parameter
        // setter writes.
        final Tuple2<Converter2, Expression> tuple2 = ConverterChains.buildConversionChain(allowCast,
                checkedCast, ormSetting.converterSetting().columnConverters(), context, clazz.JAVA_TYPE,
                genericType, registeredParam, field2JdbcConverter, property);
        fieldV2JdbcType = tuple2.t2;

        {
            // The five binders differ only in the counter index passed to the result-set getter,
            // one per group the switch handles. Each is cast to the property's declared type
            // without a check, and all five are built even when their group is absent from
            // allColumns.
            final ArgumentBinder tempExpression0 = assignColumnValue(columnValue2Type, builder, metaInfo,
                    newValueOf(counter.keysButCFKsIndex()));
            final Expression keys2FieldConverter = new Conversion(property.getType()).checked(false).of(tempExpression0);
            final ArgumentBinder tempExpression1 = assignColumnValue(columnValue2Type, builder, metaInfo,
                    newValueOf(counter.autoGeneratedIndex()));
            final Expression autogenerated2FieldConverter = new Conversion(property.getType()).checked(false)
                    .of(tempExpression1);
            final ArgumentBinder tempExpression2 = assignColumnValue(columnValue2Type, builder, metaInfo,
                    newValueOf(counter.allColumnsButCFKsIndex()));
            final Expression allColumns2FieldConverter = new Conversion(property.getType()).checked(false)
                    .of(tempExpression2);
            final ArgumentBinder tempExpression3 = assignColumnValue(columnValue2Type, builder, metaInfo,
                    newValueOf(counter.allRelatedButCFKsIndex()));
            final Expression allRelated2FieldConverter = new Conversion(property.getType()).checked(false).of(tempExpression3);
            final ArgumentBinder tempExpression4 = assignColumnValue(columnValue2Type, builder, metaInfo,
                    newValueOf(counter.dataIndex()));
            final Expression data2FieldConverter = new Conversion(property.getType()).checked(false).of(tempExpression4);

            // each group gets a register statement, a column setter and a parameter setter
            for (final AffectedColumn following : allColumns) {
                switch (following) {
                // These groups produce no statements here; only the five cases below append to
                // ColumnGroups.
                case AllReleatedColumns:
                case AllColumns:
                case AllOccupiedColumns:
                case Keys:
                case CFKs:
                    break;

                // Pairs the allRelatedButCFKs converter and counter index with the
                // allRelatedButCFKs lists of ColumnGroups.
                case AllReleatedColumnsButCFKs: {
                    final BatchStatement register = registerParamWithStatement(paramSignature, columnIndex,
                            allRelated2FieldConverter);
                    // attach is called on the list after appending, and every case below follows
                    // this same order.
                    ColumnSetter.attach(group.allRelatedButCFKsRegisters().append(register), property);
                    // The column setter targets the result set through the updater. The parameter
                    // setter (accessorRef) targets the statement.
                    final MethodCallExpr columnSetter = setColumnWithConverter(metaInfo, newValueOf(counter.allRelatedButCFKsIndex()),
                            fieldV2JdbcType);
                    ColumnSetter.attach(group.allRelatedButCFKsColumnSetters().append(columnSetter, BuilderUtil.STAT_END), property);
                    final MethodCallExpr paramSetter = setParamWithConverter(accessorRef, newValueOf(counter.allRelatedButCFKsIndex()),
                            fieldV2JdbcType);
                    ColumnSetter.attach(group.allRelatedButCFKsParamSetters().append(paramSetter, BuilderUtil.STAT_END), property);
                }
                    break;
                case AutoGeneratedColumns: {
                    final BatchStatement register = registerParamWithStatement(paramSignature, columnIndex,
                            autogenerated2FieldConverter);
                    ColumnSetter.attach(group.autoGeneratedRegisters().append(register), property);
                    final MethodCallExpr columnSetter = setColumnWithConverter(metaInfo, newValueOf(counter.autoGeneratedIndex()),
                            fieldV2JdbcType);
                    ColumnSetter.attach(group.autoGeneratedColumnSetters().append(columnSetter, BuilderUtil.STAT_END), property);
                    final MethodCallExpr paramSetter = setParamWithConverter(accessorRef, newValueOf(counter.autoGeneratedIndex()),
                            fieldV2JdbcType);
                    ColumnSetter.attach(group.autoGeneratedParamSetters().append(paramSetter, BuilderUtil.STAT_END), property);
                }

                    break;
                // Same three statements for all columns except CFKs, using allColumnsButCFKsIndex.
                case AllColumnsButCFKs: {
                    final BatchStatement register = registerParamWithStatement(paramSignature, columnIndex,
                            allColumns2FieldConverter);

                    ColumnSetter.attach(group.allColumnsButCFKsRegisters().append(register), property);
                    final MethodCallExpr columnSetter = setColumnWithConverter(metaInfo, newValueOf(counter.allColumnsButCFKsIndex()),
                            fieldV2JdbcType);

                    ColumnSetter.attach(group.allColumnsButCFKsColumnSetters().append(columnSetter, BuilderUtil.STAT_END), property);

                    final MethodCallExpr paramSetter = setParamWithConverter(accessorRef, newValueOf(counter.allColumnsButCFKsIndex()),
                            fieldV2JdbcType);

                    ColumnSetter.attach(group.allColumnsButCFKsParamSetters().append(paramSetter, BuilderUtil.STAT_END), property);
                }
                    break;
                // Same three statements for key columns except CFKs, using keysButCFKsIndex.
                case KeysButCFKs: {
                    final BatchStatement register = registerParamWithStatement(paramSignature, columnIndex,
                            keys2FieldConverter);
                    ColumnSetter.attach(group.keysButCFKsRegisters().append(register), property);

                    final MethodCallExpr columnSetter = setColumnWithConverter(metaInfo, newValueOf(counter.keysButCFKsIndex()),
                            fieldV2JdbcType);
                    ColumnSetter.attach(group.keysButCFKsColumnSetters().append(columnSetter, BuilderUtil.STAT_END), property);

                    final MethodCallExpr paramSetter = setParamWithConverter(accessorRef, newValueOf(counter.keysButCFKsIndex()),
                            fieldV2JdbcType);

                    ColumnSetter.attach(group.keysButCFKsParamSetters().append(paramSetter, BuilderUtil.STAT_END), property);

                }
                    break;
                // Same three statements for data columns, using dataIndex.
                case Data: {
                    final BatchStatement register = registerParamWithStatement(paramSignature, columnIndex,
                            data2FieldConverter);
                    ColumnSetter.attach(group.dataRegisters().append(register), property);
                    final MethodCallExpr columnSetter = setColumnWithConverter(metaInfo, newValueOf(counter.dataIndex()),
                            fieldV2JdbcType);
                    ColumnSetter.attach(group.dataColumnSetters().append(columnSetter, BuilderUtil.STAT_END), property);
                    final MethodCallExpr paramSetter = setParamWithConverter(accessorRef, newValueOf(counter.dataIndex()),
                            fieldV2JdbcType);

                    ColumnSetter.attach(group.dataParamSetters().append(paramSetter, BuilderUtil.STAT_END), property);

                }
                    break;
                // Any AffectedColumn constant not listed above fails generation with an
                // IllegalStateException.
                default:
                    throw new IllegalStateException("[iOMOv1003]");
                }

            }
        }
        // The group statements reach the caller only through the lists appended to group; the
        // return value carries the builder, both chains and the register call.
        return new ColumnAccessor(builder, i2o, registeredParam, tuple2);
         
        
    }


    /**
     * Holds a built accessor with its operation flags, column selection and an Integer/JDBCClazz
     * tuple in final fields with getters only.
     */
    public static final class ColumnResult{
        private final ColumnAccessor accessor;
        private final OperationFlags info;
        private final ColumnSelection columns;
        private final Tuple2<Integer, JDBCClazz> jdbcTypeTuple;
        
		public ColumnResult(ColumnAccessor accessor, OperationFlags info,
				ColumnSelection columns, Tuple2<Integer, JDBCClazz> jdbcTypeTuple) {
			
			// A null in any of the four arguments is rejected, so no getter ever returns null.
			if( accessor==null || info==null || columns==null || jdbcTypeTuple==null)
				throw new IllegalArgumentException("[iOMOv1001]parameter null.");
			
			this.accessor = accessor;
			this.info = info;
			this.columns = columns;
			this.jdbcTypeTuple = jdbcTypeTuple;
		}

		public ColumnAccessor getAccessor() {
			return accessor;
		}

		public OperationFlags getInfo() {
			return info;
		}

		public ColumnSelection getColumns() {
			return columns;
		}

		public Tuple2<Integer, JDBCClazz> getJdbcTypeTuple() {
			return jdbcTypeTuple;
		}
        
        
    }
    
}
