/*
 * Builds, through the method and statement builders inherited from ColumnMapping, sixteen
 * generated methods that read or write key and local column data against a statement or a result
 * set, and keeps each method's builder next to the builder of its body. The constructor declares
 * each method with its parameter list, opens each body with a common preamble of class-load,
 * member-mapper, converter, new-object and new-store entries, and registers all sixteen with
 * classBuilder. configureBuilder later closes every body by returning columnShiftParam. The final
 * getters hand out each method and body so other code can add statements to them or call the
 * generated methods.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractKeyedCodeGen extends ColumnMapping {
	/**
	 * Each Step field is a generated method and the Action field after it is that method's body
	 * builder; every pair is set once in the constructor and never replaced.
	 */
	private final MethodBuilder fillKeyStep;
	private final ArgumentsBuilder<?> fillKeyAction;
	private final MethodBuilder checkKeyStep;
	private final ArgumentsBuilder<?> checkKeyAction;
	private final MethodBuilder eagerCheckKeyStep;
	private final ArgumentsBuilder<?> eagerCheckKeyAction;
	/**
	 * nullKey and eagerNullKey each exist twice, once taking stmtParam and once resultSetParam, so
	 * the generated class gets same-named overloads told apart by their first parameter type.
	 */
	private final MethodBuilder nullKeyStmtStep;
	private final ArgumentsBuilder<?> nullKeyStmtAction;
	private final MethodBuilder eagerNullKeyStmtStep;
	private final ArgumentsBuilder<?> eagerNullKeyStmtAction;
	private final MethodBuilder nullKeyResultSetStep;
	private final ArgumentsBuilder<?> nullKeyResultSetAction;
	private final MethodBuilder eagerNullKeyResultSetStep;
	private final ArgumentsBuilder<?> eagerNullKeyResultSetAction;
	/**
	 * fillLocal, fillData and eagerFill share fillKey's six-parameter list.
	 */
	private final MethodBuilder fillLocalStep;
	private final ArgumentsBuilder<?> fillLocalAction;
	private final MethodBuilder fillDataStep;
	private final ArgumentsBuilder<?> fillDataAction;
	private final MethodBuilder eagerFillStep;
	private final ArgumentsBuilder<?> eagerFillAction;
	/**
	 * retrieveLocal, insertLocal and retrieveKey likewise come as statement and result-set
	 * overloads, each taking objs first.
	 */
	private final MethodBuilder retrieveLocalStmtStep;
	private final ArgumentsBuilder<?> retrieveLocalStmtAction;
	private final MethodBuilder retrieveLocalResultSetStep;
	private final ArgumentsBuilder<?> retrieveLocalResultSetAction;
	private final MethodBuilder insertLocalStmtStep;
	private final ArgumentsBuilder<?> insertLocalStmtAction;
	private final MethodBuilder insertLocalResultSetStep;
	private final ArgumentsBuilder<?> insertLocalResultSetAction;
	private final MethodBuilder retrieveKeyStmtStep;
	private final ArgumentsBuilder<?> retrieveKeyStmtAction;
	private final MethodBuilder retrieveKeyResultSetStep;
	private final ArgumentsBuilder<?> retrieveKeyResultSetAction;

	/**
	 * The shared parameter builders, classLoadStatement and classBuilder used throughout are
	 * inherited from ColumnMapping, whose constructor runs first.
	 */
	public AbstractKeyedCodeGen(String className, Table table) {
		super(className, table);

		// The parameter order set here (cache, obj, objs, resultSet, eager, columnShift) is the
		// generated method's signature, so any generated call to fillKey must pass arguments in
		// this order.
		this.fillKeyStep = newGetterMethod("fillKey").setParameters(new ParameterBuilder[] { cacheParam, objParam, objsParam, resultSetParam, eagerParam, columnShiftParam });
		// addCall gives the body builder for fillKeyStep; the entries below are appended in order,
		// each followed by BuilderUtil.STAT_END, forming the preamble this body shares with the
		// other fifteen.
		this.fillKeyAction = addCall(fillKeyStep);
		fillKeyAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		fillKeyAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		fillKeyAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		fillKeyAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		fillKeyAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		fillKeyAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		// checkKey works only from the result set, so it takes just resultSet and columnShift, yet
		// it gets the same six-entry preamble as fillKey.
		this.checkKeyStep = newGetterMethod("checkKey").setParameters(new ParameterBuilder[] { resultSetParam, columnShiftParam });
		this.checkKeyAction = addCall(checkKeyStep);
		checkKeyAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		checkKeyAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		checkKeyAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		checkKeyAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		checkKeyAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		checkKeyAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		// eagerCheckKey repeats checkKey's signature and preamble and adds tmpParam as a seventh
		// entry; the three eager key variants, fillLocal, fillData and eagerFill end their
		// preamble with tmpParam, while the other bodies stop at newStoreParam.
		this.eagerCheckKeyStep = newGetterMethod("eagerCheckKey").setParameters(new ParameterBuilder[] { resultSetParam, columnShiftParam });
		this.eagerCheckKeyAction = addCall(eagerCheckKeyStep);
		eagerCheckKeyAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		eagerCheckKeyAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		eagerCheckKeyAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		eagerCheckKeyAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		eagerCheckKeyAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		eagerCheckKeyAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		this.eagerCheckKeyAction.addArguments(this.tmpParam, BuilderUtil.STAT_END);

		// Statement form of nullKey; the statement form of retrieveKey calls this method when objs
		// is null, so its parameter list must stay (stmt, columnShift) to match that call.
		this.nullKeyStmtStep = newGetterMethod("nullKey").setParameters(new ParameterBuilder[] { stmtParam, columnShiftParam });
		this.nullKeyStmtAction = addCall(nullKeyStmtStep);
		nullKeyStmtAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.nullKeyStmtAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.nullKeyStmtAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.nullKeyStmtAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.nullKeyStmtAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.nullKeyStmtAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		// Eager statement form of nullKey, with tmpParam after the common preamble.
		this.eagerNullKeyStmtStep = newGetterMethod("eagerNullKey").setParameters(new ParameterBuilder[] { stmtParam, columnShiftParam });
		this.eagerNullKeyStmtAction = addCall(eagerNullKeyStmtStep);
		eagerNullKeyStmtAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.eagerNullKeyStmtAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.eagerNullKeyStmtAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.eagerNullKeyStmtAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.eagerNullKeyStmtAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.eagerNullKeyStmtAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		this.eagerNullKeyStmtAction.addArguments(this.tmpParam, BuilderUtil.STAT_END);

		// Result-set form of nullKey; the result-set form of retrieveKey calls this method when
		// objs is null, so its parameters must stay (resultSet, columnShift).
		this.nullKeyResultSetStep = newGetterMethod("nullKey").setParameters(new ParameterBuilder[] { resultSetParam, columnShiftParam });
		this.nullKeyResultSetAction = addCall(nullKeyResultSetStep);
		nullKeyResultSetAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.nullKeyResultSetAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.nullKeyResultSetAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.nullKeyResultSetAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.nullKeyResultSetAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.nullKeyResultSetAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		// Eager result-set form of nullKey, again ending its preamble with tmpParam.
		this.eagerNullKeyResultSetStep = newGetterMethod("eagerNullKey").setParameters(new ParameterBuilder[] { resultSetParam, columnShiftParam });
		this.eagerNullKeyResultSetAction = addCall(eagerNullKeyResultSetStep);
		eagerNullKeyResultSetAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.eagerNullKeyResultSetAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.eagerNullKeyResultSetAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.eagerNullKeyResultSetAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.eagerNullKeyResultSetAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.eagerNullKeyResultSetAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		this.eagerNullKeyResultSetAction.addArguments(this.tmpParam, BuilderUtil.STAT_END);

		// fillLocal, fillData and eagerFill take fillKey's six parameters and differ from it in
		// their body only by the trailing tmpParam entry.
		this.fillLocalStep = newGetterMethod("fillLocal").setParameters(new ParameterBuilder[] { cacheParam, objParam, objsParam, resultSetParam, eagerParam, columnShiftParam });
		this.fillLocalAction = addCall(fillLocalStep);
		fillLocalAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.fillLocalAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.fillLocalAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.fillLocalAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.fillLocalAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.fillLocalAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		this.fillLocalAction.addArguments(this.tmpParam, BuilderUtil.STAT_END);

		this.fillDataStep = newGetterMethod("fillData").setParameters(new ParameterBuilder[] { cacheParam, objParam, objsParam, resultSetParam, eagerParam, columnShiftParam });
		this.fillDataAction = addCall(fillDataStep);
		fillDataAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.fillDataAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.fillDataAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.fillDataAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.fillDataAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.fillDataAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		this.fillDataAction.addArguments(this.tmpParam, BuilderUtil.STAT_END);

		this.eagerFillStep = newGetterMethod("eagerFill").setParameters(new ParameterBuilder[] { cacheParam, objParam, objsParam, resultSetParam, eagerParam, columnShiftParam });
		this.eagerFillAction = addCall(eagerFillStep);
		eagerFillAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.eagerFillAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.eagerFillAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.eagerFillAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.eagerFillAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.eagerFillAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		this.eagerFillAction.addArguments(this.tmpParam, BuilderUtil.STAT_END);
		// Registers the first ten methods on the generated class; the remaining six are added in
		// pairs below, so all sixteen end up as members.
		classBuilder.addMembers(this.fillKeyStep, checkKeyStep, this.eagerCheckKeyStep, this.nullKeyStmtStep, this.eagerNullKeyStmtStep, this.nullKeyResultSetStep, this.eagerNullKeyResultSetStep, this.fillLocalStep,
			this.fillDataStep, this.eagerFillStep);

		// retrieveLocal takes objs, then the statement, then columnShift; the result-set overload
		// below differs only in the middle parameter.
		this.retrieveLocalStmtStep = newGetterMethod("retrieveLocal").setParameters(new ParameterBuilder[] { objsParam, stmtParam, columnShiftParam });
		this.retrieveLocalStmtAction = addCall(retrieveLocalStmtStep);
		retrieveLocalStmtAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		retrieveLocalStmtAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		retrieveLocalStmtAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		retrieveLocalStmtAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		retrieveLocalStmtAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		retrieveLocalStmtAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		this.retrieveLocalResultSetStep = newGetterMethod("retrieveLocal").setParameters(new ParameterBuilder[] { objsParam, resultSetParam, columnShiftParam });
		this.retrieveLocalResultSetAction = addCall(retrieveLocalResultSetStep);
		retrieveLocalResultSetAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		retrieveLocalResultSetAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		retrieveLocalResultSetAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		retrieveLocalResultSetAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		retrieveLocalResultSetAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		retrieveLocalResultSetAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		classBuilder.addMembers(this.retrieveLocalStmtStep, this.retrieveLocalResultSetStep);

		// insertLocal mirrors retrieveLocal: the same two parameter lists and the same six-entry
		// preamble without tmpParam.
		this.insertLocalStmtStep = newGetterMethod("insertLocal").setParameters(new ParameterBuilder[] { objsParam, stmtParam, columnShiftParam });
		this.insertLocalStmtAction = addCall(insertLocalStmtStep);
		insertLocalStmtAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.insertLocalStmtAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.insertLocalStmtAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.insertLocalStmtAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.insertLocalStmtAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.insertLocalStmtAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		this.insertLocalResultSetStep = newGetterMethod("insertLocal").setParameters(new ParameterBuilder[] { objsParam, resultSetParam, columnShiftParam });
		this.insertLocalResultSetAction = addCall(insertLocalResultSetStep);
		insertLocalResultSetAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		this.insertLocalResultSetAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		this.insertLocalResultSetAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		this.insertLocalResultSetAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		this.insertLocalResultSetAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		this.insertLocalResultSetAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		classBuilder.addMembers(this.insertLocalStmtStep, this.insertLocalResultSetStep);

		// The statement form of retrieveKey opens with a guard ahead of its preamble: when objs is
		// null the generated method returns this.nullKey(stmt, columnShift) and skips the rest of
		// its body.
		this.retrieveKeyStmtStep = newGetterMethod("retrieveKey").setParameters(new ParameterBuilder[] { objsParam, stmtParam, columnShiftParam });
		this.retrieveKeyStmtAction = addCall(retrieveKeyStmtStep);
		// The guard holds a direct reference to nullKeyStmtStep, so that method has to be built
		// earlier in this constructor.
		IfStatement ifs = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, objsParam, BuilderUtil.NULL))
			.then(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, nullKeyStmtStep, stmtParam, columnShiftParam)));
		// Added before the class-load statement so the null check runs first.
		retrieveKeyStmtAction.addArguments(ifs);
		retrieveKeyStmtAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		retrieveKeyStmtAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		retrieveKeyStmtAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		retrieveKeyStmtAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		retrieveKeyStmtAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		retrieveKeyStmtAction.addArguments(newStoreParam, BuilderUtil.STAT_END);

		// Result-set form with the same guard, calling the result-set nullKey instead; a call with
		// objs null and columnShift 4 returns whatever nullKey(resultSet, 4) returns.
		this.retrieveKeyResultSetStep = newGetterMethod("retrieveKey").setParameters(new ParameterBuilder[] { objsParam, resultSetParam, columnShiftParam });
		this.retrieveKeyResultSetAction = addCall(retrieveKeyResultSetStep);
		IfStatement ifs2 = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, objsParam, BuilderUtil.NULL))
			.then(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, nullKeyResultSetStep, resultSetParam, columnShiftParam)));
		retrieveKeyResultSetAction.addArguments(ifs2);
		retrieveKeyResultSetAction.addArguments(classLoadStatement, BuilderUtil.STAT_END);
		retrieveKeyResultSetAction.addArguments(this.memberMapperParam, BuilderUtil.STAT_END);
		retrieveKeyResultSetAction.addArguments(this.cMemberMapperParam, BuilderUtil.STAT_END);
		retrieveKeyResultSetAction.addArguments(this.cConverterParam, BuilderUtil.STAT_END);
		retrieveKeyResultSetAction.addArguments(this.newObjParam, BuilderUtil.STAT_END);
		retrieveKeyResultSetAction.addArguments(newStoreParam, BuilderUtil.STAT_END);
		classBuilder.addMembers(this.retrieveKeyStmtStep, this.retrieveKeyResultSetStep);
	}

	/**
	 * Runs the superclass configuration first, then ends all sixteen bodies with a return of
	 * columnShiftParam, so each generated method returns the columnShift value it holds at that
	 * point; if no statement reassigns it, a call passing 5 returns 5.
	 */
	@Override
	protected void configureBuilder(ColumnCounts setting) {
		super.configureBuilder(setting);
		// A single ReturnStatement object is reused in every body rather than one per method.
		ReturnStatement returnStat = new ReturnStatement().setValue(this.columnShiftParam);
		// Because entries are appended in call order, this return follows the preamble and
		// anything added to the actions before this point; statements appended afterwards would
		// come after the return.
		fillKeyAction.addArguments(returnStat);
		checkKeyAction.addArguments(returnStat);
		eagerCheckKeyAction.addArguments(returnStat);
		nullKeyStmtAction.addArguments(returnStat);
		eagerNullKeyStmtAction.addArguments(returnStat);
		nullKeyResultSetAction.addArguments(returnStat);
		eagerNullKeyResultSetAction.addArguments(returnStat);
		fillLocalAction.addArguments(returnStat);
		fillDataAction.addArguments(returnStat);
		eagerFillAction.addArguments(returnStat);
		retrieveLocalStmtAction.addArguments(returnStat);
		retrieveLocalResultSetAction.addArguments(returnStat);
		insertLocalStmtAction.addArguments(returnStat);
		insertLocalResultSetAction.addArguments(returnStat);
		// For both retrieveKey forms this return sits after the guard's early return, so it is
		// reached only when objs is not null.
		retrieveKeyStmtAction.addArguments(returnStat);
		retrieveKeyResultSetAction.addArguments(returnStat);
	}

	/**
	 * The getters are final and return the same builders the constructor created, so a subclass
	 * cannot swap a method for another or separate it from its body.
	 */
	public final MethodBuilder getFillKeyStep() {
		return fillKeyStep;
	}

	public final ArgumentsBuilder<?> getFillKeyAction() {
		return fillKeyAction;
	}

	public final MethodBuilder getCheckKeyStep() {
		return checkKeyStep;
	}

	public final ArgumentsBuilder<?> getCheckKeyAction() {
		return checkKeyAction;
	}

	public final MethodBuilder getEagerCheckKeyStep() {
		return eagerCheckKeyStep;
	}

	public final ArgumentsBuilder<?> getEagerCheckKeyAction() {
		return eagerCheckKeyAction;
	}

	public final MethodBuilder getNullKeyStmtStep() {
		return nullKeyStmtStep;
	}

	public final ArgumentsBuilder<?> getNullKeyStmtAction() {
		return nullKeyStmtAction;
	}

	public final MethodBuilder getEagerNullKeyStmtStep() {
		return eagerNullKeyStmtStep;
	}

	public final ArgumentsBuilder<?> getEagerNullKeyStmtAction() {
		return eagerNullKeyStmtAction;
	}

	public final MethodBuilder getNullKeyResultSetStep() {
		return nullKeyResultSetStep;
	}

	public final ArgumentsBuilder<?> getNullKeyResultSetAction() {
		return nullKeyResultSetAction;
	}

	public final MethodBuilder getEagerNullKeyResultSetStep() {
		return eagerNullKeyResultSetStep;
	}

	public final ArgumentsBuilder<?> getEagerNullKeyResultSetAction() {
		return eagerNullKeyResultSetAction;
	}

	public final MethodBuilder getFillLocalStep() {
		return fillLocalStep;
	}

	public final ArgumentsBuilder<?> getFillLocalAction() {
		return fillLocalAction;
	}

	public final MethodBuilder getFillDataStep() {
		return fillDataStep;
	}

	public final ArgumentsBuilder<?> getFillDataAction() {
		return fillDataAction;
	}

	public final MethodBuilder getEagerFillStep() {
		return eagerFillStep;
	}

	public final ArgumentsBuilder<?> getEagerFillAction() {
		return eagerFillAction;
	}

	public final MethodBuilder getRetrieveLocalStmtStep() {
		return retrieveLocalStmtStep;
	}

	public final ArgumentsBuilder<?> getRetrieveLocalStmtAction() {
		return retrieveLocalStmtAction;
	}

	public final MethodBuilder getRetrieveLocalResultSetStep() {
		return retrieveLocalResultSetStep;
	}

	public final ArgumentsBuilder<?> getRetrieveLocalResultSetAction() {
		return retrieveLocalResultSetAction;
	}

	public final MethodBuilder getInsertLocalStmtStep() {
		return insertLocalStmtStep;
	}

	public final ArgumentsBuilder<?> getInsertLocalStmtAction() {
		return insertLocalStmtAction;
	}

	public final MethodBuilder getInsertLocalResultSetStep() {
		return insertLocalResultSetStep;
	}

	public final ArgumentsBuilder<?> getInsertLocalResultSetAction() {
		return insertLocalResultSetAction;
	}

	/**
	 * This body already begins with the null-objs guard, so statements added through it run only
	 * when objs is non-null.
	 */
	public final MethodBuilder getRetrieveKeyStmtStep() {
		return retrieveKeyStmtStep;
	}

	public final ArgumentsBuilder<?> getRetrieveKeyStmtAction() {
		return retrieveKeyStmtAction;
	}

	public final MethodBuilder getRetrieveKeyResultSetStep() {
		return retrieveKeyResultSetStep;
	}

	public final ArgumentsBuilder<?> getRetrieveKeyResultSetAction() {
		return retrieveKeyResultSetAction;
	}
}
