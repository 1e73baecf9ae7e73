/*
 * Generates, for one mapped property, the code fragments that move a column value between a JDBC
 * result set or statement and the entity. buildColumnStatements first looks up the JDBC accessors
 * for the column's type. It then builds a converter chain from the column-side type to the JDBC
 * Java type and a reverse chain back. Finally, for each column scope in the given set, it appends
 * a read, a result-set update and a statement bind to that scope's slots in the TextBean, using
 * that scope's ColumnCounts counter as the column index. The static helpers build the individual
 * calls, including null handling for wrapper properties on primitive accessors.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Iterator;

@Obfuscate(Obfuscate.Reason.IMP)
abstract class ColumnStatementBuilder extends AbstractOrmProxyBuilder {

	/**
	 * Immutable holder of four parts produced for one column; the constructor throws
	 * IllegalArgumentException if any part is null.
	 */
	public final static class ProcessedColumn {
		private final ReferencePair statement;
		private final ReferenceFlags definition;
		private final ColumnSet key;
		private final Tuple2<Integer, JDBCClazz> codeAndType;

		public ProcessedColumn(final ReferencePair statement,
				final ReferenceFlags definition, final ColumnSet key,
				final Tuple2<Integer, JDBCClazz> codeAndType) {

			if (statement == null | definition == null || key == null
					|| codeAndType == null) {
				throw new IllegalArgumentException(
						"[iOMOv1001]parameter null.");
			}

			this.statement = statement;
			this.definition = definition;
			this.key = key;
			this.codeAndType = codeAndType;

		}

		public ReferencePair getStatement() {
			return statement;
		}

		public ReferenceFlags getDefinition() {
			return definition;
		}

		public ColumnSet getKey() {
			return key;
		}

		public Tuple2<Integer, JDBCClazz> getCodeAndType() {
			return codeAndType;
		}

	}

	/**
	 * Describes setNull(column, jdbcType) on the statement parameter; setTypedNull fills in the
	 * type code.
	 */
	protected final static AbstractMethodBuilder setNullStatement = new AbstractMethodBuilder(
			"setNull").setParameters(columnShiftParam, new ParameterBuilder(
			BuilderUtil.INT, "jdbcType"));

	/**
	 * Describes updateNull(column) on the result set parameter, which is the null branch of every
	 * result-set write.
	 */
	protected final static AbstractMethodBuilder updateNullStatement = new AbstractMethodBuilder(
			"updateNull").setParameters(columnShiftParam);

	/**
	 * Creates the array whose single TypedValue expression is also registered as its statement.
	 * buildColumnStatements makes one and shares it between both converter chains, every read
	 * template and the returned ReferencePair.
	 */
	protected static ExpressionArrayImpl newNullChain() {
		ExpressionArrayImpl chain = new ExpressionArrayImpl()
				.setExpressions(new CodeElement[] { new TypedValue() });
		return chain.addStatement(chain.getExpressions()[0]);
	}

	/**
	 * JDBC defines wasNull as referring to the last column read, so readStatement places this
	 * check directly after the read it guards.
	 */
	protected static ConstantValue wasNullCheck() {
		return new MethodCall(resultSetParam, new AbstractMethodBuilder(
				"wasNull"));

	}

	/**
	 * Reads use the first accessor of the pair on resultSetParam, while bindColumnWithConverter
	 * uses the second accessor for writes to the same result set.
	 */
	protected static ConstantValue bindValue(Pair access, Object index) {
		return new MethodCall(resultSetParam, access.getFirst(), index);
	}

	protected static LockedTemplate lockedTemplate(ConstantValue nullable,
			ExpressionArrayImpl array, ConstantValue def) {
		return new LockedTemplate(nullable, array, def);

	}

	/**
	 * Same as lockedTemplate with bindValue(access, index) as the third part, so each scope's read
	 * differs only in its index.
	 */
	protected static LockedTemplate lockedTemplateFor(ConstantValue nullable,
			ExpressionArrayImpl array, Pair access, Object index) {
		return lockedTemplate(nullable, array, bindValue(access, index));
	}

	/**
	 * The int argument comes from jdbcType.TYPE_CODE, so the SQL NULL is typed by the column's
	 * JDBC type.
	 */
	protected static MethodCall setTypedNull(Object index, JDBCClazz jdbcType) {
		return new MethodCall(stmtParam, setNullStatement, index,
				jdbcType.TYPE_CODE);

	}

	protected static MethodCall updateNullValue(Object index) {
		return new MethodCall(resultSetParam, updateNullStatement, index);
	}

	/**
	 * An object property (a wrapper such as Integer) on a primitive JDBC accessor can hold null,
	 * which the primitive read and write cannot carry.
	 */
	protected static boolean isNullable(Type propertyType, JDBCClazz jdbcType) {
		// Example: an Integer property on an int accessor gives true, and an int property gives
		// false. A non-primitive accessor gives false whatever the property type.
		return jdbcType.IS_PRIMITIVE && !GenericUtil.rawClass(propertyType).isPrimitive();
	}

	/**
	 * The read into the property; for a nullable property it is followed by a wasNull check that
	 * sets the property to null.
	 */
	protected static ArgumentsBuilder<?> readStatement(boolean nullable,
			AbstractMethodBuilder propertySet, int index, ConstantValue read) {
		ArgumentsBuilder<?> statement = indexedParamStatement(propertySet, index, read);
		if (nullable) {
			// The setter is called a second time with null, overwriting the value the primitive
			// read produced for SQL NULL, such as 0 for an int column.
			statement.addArguments(new IfStatement(new ConditionExpression(wasNullCheck()))
					.then(indexedParamStatement(propertySet, index, BuilderUtil.NULL)));
		}
		return statement;
	}

	/**
	 * The write of a column; for a nullable property a null value is written with nullWrite
	 * (setNull / updateNull) and only a non-null value goes through the primitive write.
	 */
	protected static ArgumentsBuilder<?> writeStatement(boolean nullable, ConstantValue value,
			MethodCall nullWrite, MethodCall write) {
		if (!nullable) {
			return new ArgumentsBuilder<>().addArguments(write, BuilderUtil.STAT_END);
		}
		// These are two independent ifs, one on value == null and one on value != null, rather
		// than if/else, so the value expression is evaluated twice in the generated code.
		return new ArgumentsBuilder<>().addArguments(
				new IfStatement(new ConditionExpression(CompareOperator.EQUALS, value, BuilderUtil.NULL))
						.then(nullWrite, BuilderUtil.STAT_END),
				new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, value, BuilderUtil.NULL))
						.then(write, BuilderUtil.STAT_END));
	}

	/**
	 * The converted value is cast to the declared type of the updater's second parameter with
	 * auto-boxing off, so the reverse converter must already yield that exact type.
	 */
	protected static MethodCall bindColumnWithConverter(Pair access,
			Object index, ConstantValue converter) {
		return new MethodCall(resultSetParam, access.getSecond(), index,
				new CastedArguments(access.getSecond().getParameters()[1]
						.getType()).setAutoBox(false).setSource(converter));

	}

	/**
	 * Statement counterpart of bindColumnWithConverter: the same cast rule applies, with the
	 * target type taken from the setter's second parameter.
	 */
	protected static MethodCall bindWithConverter(AbstractMethodBuilder builder,
			Object index, ConstantValue converter) {
		return new MethodCall(stmtParam, builder, index,
				new CastedArguments(builder.getParameters()[1].getType())
						.setAutoBox(false).setSource(converter));

	}

	protected static ConstantValue indexedParam(
			AbstractMethodBuilder propertyFetch, int index) {
		// Generates objs.propertyFetch(index).
		return new MethodCall(objsParam, propertyFetch, index);

	}

	protected static ArgumentsBuilder indexedParamStatement(
			AbstractMethodBuilder propertyFetch, int index, ConstantValue arg) {
		// Generates objs.propertyFetch(index, arg) followed by a statement end; readStatement uses
		// it with the property setter.
		return new ArgumentsBuilder<>().addArguments(new MethodCall(objsParam,
				propertyFetch, index, arg), BuilderUtil.STAT_END);

	}

	protected static ReferencePair buildColumnStatements(
			ConverterRegistry converterDevoteMgr, JDBCClazz jdbcType,
			PropertyLink propertyName, TextBean columnTextBean,
			ColumnCounts cfkColumnStatistics, ColumnSet col, ORMSetting ormSetting,
			ConstantValue store) throws SQLException {

		Pair access = JdbcAccessors.accessorsFor(jdbcType);
		AbstractMethodBuilder jdbcSetter = JdbcAccessors.setterFor(jdbcType);

		// If the column's JDBC type has no accessor pair, no setter or no Java type, generation
		// stops with an IllegalStateException naming the property and both types.
		if (access == null || jdbcSetter == null
				|| jdbcType.JAVA_TYPE == null) {
			throw new IllegalStateException(
					new StringBuilder()
							.append("[iOMOv1002]")
							.append("error when processing ")
							.append(propertyName.getProperty().getName())
							.append(", jdbcType=").append(jdbcType)
							.append(", javaType=").append(jdbcType.JAVA_TYPE)
							.toString());

		}

		final WithKeyProperty property = propertyName.getProperty();
		// The target node gives the column-side type p: a ColumnRef supplies its parameterised
		// type, and any other node supplies its plain type.
		Node r2Upperkey = (Node) propertyName.getTarget();

		Type p = null;
		if (r2Upperkey instanceof ColumnRef) {
			p = ((ColumnRef) r2Upperkey).paraedType();
		} else {

			p = r2Upperkey.getType();
		}

		boolean autoconvert = false;

		// A conversion is requested whenever p differs from the property's own declared type.
		if (!EqualityUtil.eq(p, property.getType())) {
			autoconvert = true;
		}

		// This index selects the property in both store and objs, for reading it and for setting
		// it.
		int selfIndex = property.getPropertySubIndex();

		Class<?> pRaw = GenericUtil.rawClass(p);
		Class<?> javaTypeRaw = GenericUtil.rawClass(jdbcType.JAVA_TYPE);

		// After the negation, assignable is false only when p is a strict supertype of the JDBC
		// Java type. Example: p = Number with JAVA_TYPE = Integer gives true, then false; p =
		// Integer with JAVA_TYPE = Integer gives false, then true.
		boolean assignable = pRaw != javaTypeRaw
				&& pRaw.isAssignableFrom(javaTypeRaw);
		assignable = !assignable;

		ExpressionArrayImpl checkNullAndAutoInject = newNullChain();

		// The first chain runs from p to the JDBC Java type over the shared null chain. Its t2
		// becomes the first argument of every read template, and its chain seeds the reverse build
		// below, so this call must come first.
		Tuple2 r = ConverterChainBuilder
				.buildChain(assignable, autoconvert, ormSetting
						.converterSetting().columnConverters(),
						converterDevoteMgr, p, jdbcType.JAVA_TYPE,
						checkNullAndAutoInject, null, property);
		ConstantValue getter = null;
		ConverterChain chain = (ConverterChain) r.t1;

		getter = (ConstantValue) r.t2;

		AbstractMethodBuilder getPro = EdgeAccessors
				.getterFor(property);

		AbstractMethodBuilder setPro = EdgeAccessors
				.setterFor(property);

		// The property is read from store: objs, or the referred entity's store for a referred key.
		ConstantValue r2upperkey = new MethodCall(store, getPro, selfIndex);
		// A null wrapper value is written as SQL NULL and SQL NULL is read back as null.
		final boolean nullable = isNullable(property.getType(), jdbcType);

		// The reverse chain runs from the JDBC Java type back to p, with the property read
		// r2upperkey as its source; its t2 is the converted value that every write binds.
		Tuple2 reverseResult = ConverterChainBuilder.buildChain(assignable, autoconvert, ormSetting
				.converterSetting().columnConverters(), converterDevoteMgr,
				jdbcType.JAVA_TYPE, p, r2upperkey, chain, property);

		final ConstantValue reverseConverter = (ConstantValue) reverseResult.t2;

		// The five read templates differ only in which ColumnCounts counter gives the column
		// index, so one property can sit at a different position in each scope's column list.
		ConstantValue keyRawRead = bindValue(access, newColumnShiftParam(cfkColumnStatistics
				.getKeysButCfksCount()));
		ConstantValue keySPStatement = new CastedArguments(property.getType())
				.setAutoBox(false).setSource(
						lockedTemplate(getter, checkNullAndAutoInject,
								keyRawRead));

		ConstantValue autoStat = new CastedArguments(property.getType())
				.setAutoBox(false).setSource(
						lockedTemplateFor(getter, checkNullAndAutoInject, access,
								newColumnShiftParam(cfkColumnStatistics
										.getAutoGeneratedCount())));

		ConstantValue allStat = new CastedArguments(property.getType())
				.setAutoBox(false).setSource(
						lockedTemplateFor(getter, checkNullAndAutoInject, access,
								newColumnShiftParam(cfkColumnStatistics
										.getAllColumnsButCfksCount())));

		ConstantValue nonkeySPStatement = new CastedArguments(property.getType())
				.setAutoBox(false).setSource(
						lockedTemplateFor(getter, checkNullAndAutoInject, access,
								newColumnShiftParam(cfkColumnStatistics
										.getRelatedColumnsButCfksCount())));

		ConstantValue dataSPStatement = new CastedArguments(property.getType())
				.setAutoBox(false).setSource(
						lockedTemplateFor(getter, checkNullAndAutoInject, access,
								newColumnShiftParam(cfkColumnStatistics
										.getDataCount())));

		// For each column scope: read into the entity, update the result set,
		// and bind to the statement.
		Iterator<ColumnScope> itor = col.iterator();
		while (itor.hasNext()) {

			ColumnScope c = itor.next();

			switch (c) {
			case AllOccupiedColumns:
				continue;
			case AllColumns:
				continue;
			case Keys:
				continue;
			case CFKs:
				continue;
			case Data:
				// Each emitting scope appends three statements, all at the same counter. The first
				// reads into the entity. The second updates the current result-set row, using
				// updateNull for a null wrapper. The third binds to the statement, using setNull
				// with the type code for a null wrapper.
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getDataReadRef().addArguments(
						readStatement(nullable, setPro, selfIndex, dataSPStatement)),
						property);

				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getDataWriteRef().addArguments(
						writeStatement(nullable, r2upperkey, updateNullValue(newColumnShiftParam(cfkColumnStatistics
										.getDataCount())),
								bindColumnWithConverter(access, newColumnShiftParam(cfkColumnStatistics
										.getDataCount()), reverseConverter))), property);

				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getDataWriteFgRef().addArguments(
						writeStatement(nullable, r2upperkey, setTypedNull(newColumnShiftParam(cfkColumnStatistics
								.getDataCount()), jdbcType), bindWithConverter(jdbcSetter, newColumnShiftParam(cfkColumnStatistics
								.getDataCount()), reverseConverter))), property);

				continue;

			case KeysButCFKs:
				// The key read goes through keySPStatement, built on keyRawRead, the one read
				// template made with lockedTemplate directly rather than lockedTemplateFor.
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getKeyReadRef().addArguments(
						readStatement(nullable, setPro, selfIndex,
								keySPStatement)), property);

				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getKeyWriteRef().addArguments(
						writeStatement(nullable, r2upperkey, updateNullValue(newColumnShiftParam(cfkColumnStatistics
								.getKeysButCfksCount())), bindColumnWithConverter(access, newColumnShiftParam(cfkColumnStatistics
								.getKeysButCfksCount()), reverseConverter))), property);

				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getKeyWriteFgRef().addArguments(
						writeStatement(nullable, r2upperkey, setTypedNull(newColumnShiftParam(cfkColumnStatistics
								.getKeysButCfksCount()), jdbcType), bindWithConverter(jdbcSetter, newColumnShiftParam(cfkColumnStatistics
								.getKeysButCfksCount()), reverseConverter))), property);
				continue;
			case AllColumnsButCFKs:
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getAllReadRef().addArguments(
						readStatement(nullable, setPro, selfIndex, allStat)), property);
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getAllWriteRef().addArguments(
						writeStatement(nullable, r2upperkey, updateNullValue(newColumnShiftParam(cfkColumnStatistics
								.getAllColumnsButCfksCount())), bindColumnWithConverter(access, newColumnShiftParam(cfkColumnStatistics
								.getAllColumnsButCfksCount()), reverseConverter))), property);
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getAllWriteFgRef().addArguments(
						writeStatement(nullable, r2upperkey, setTypedNull(newColumnShiftParam(cfkColumnStatistics
								.getAllColumnsButCfksCount()), jdbcType), bindWithConverter(jdbcSetter, newColumnShiftParam(cfkColumnStatistics
								.getAllColumnsButCfksCount()), reverseConverter))), property);
				continue;

			case AutoGeneratedColumns:
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getAutoReadRef().addArguments(
						readStatement(nullable, setPro, selfIndex, autoStat)), property);
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getAutoWriteRef().addArguments(
						writeStatement(nullable, r2upperkey, updateNullValue(newColumnShiftParam(cfkColumnStatistics
								.getAutoGeneratedCount())), bindColumnWithConverter(access, newColumnShiftParam(cfkColumnStatistics
								.getAutoGeneratedCount()), reverseConverter))), property);
				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getAutoWriteFgRef().addArguments(
						writeStatement(nullable, r2upperkey, setTypedNull(newColumnShiftParam(cfkColumnStatistics
								.getAutoGeneratedCount()), jdbcType), bindWithConverter(jdbcSetter, newColumnShiftParam(cfkColumnStatistics
								.getAutoGeneratedCount()), reverseConverter))), property);

				continue;

			case AllReleatedColumns:
				continue;
			case AllReleatedColumnsButCFKs:

				OptionalStatementWrapper
						.applyIfEnabled(columnTextBean
								.getRelatedReadRef()
								.addArguments(readStatement(nullable, setPro, selfIndex,
										nonkeySPStatement)), property);

				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getRelatedWriteRef().addArguments(
						writeStatement(nullable, r2upperkey, updateNullValue(newColumnShiftParam(cfkColumnStatistics
								.getRelatedColumnsButCfksCount())), bindColumnWithConverter(access, newColumnShiftParam(cfkColumnStatistics
								.getRelatedColumnsButCfksCount()), reverseConverter))), property);

				OptionalStatementWrapper.applyIfEnabled(columnTextBean.getRelatedWriteFgRef().addArguments(
						writeStatement(nullable, r2upperkey, setTypedNull(newColumnShiftParam(cfkColumnStatistics
								.getRelatedColumnsButCfksCount()), jdbcType), bindWithConverter(jdbcSetter, newColumnShiftParam(cfkColumnStatistics
								.getRelatedColumnsButCfksCount()), reverseConverter))), property);

				continue;

			default:
				throw new IllegalStateException("[iOMOv1003]");
			}

		}

		// Hands back the shared null chain, both chain results and the property-read expression
		// for the caller to reuse.
		return new ReferencePair(checkNullAndAutoInject, r, r2upperkey, reverseResult);

	}

}
