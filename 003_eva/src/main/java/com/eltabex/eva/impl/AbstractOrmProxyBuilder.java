/*
 * Holds the shared code-model pieces that subclasses put together into generated ORM proxy
 * classes: type references, parameter and local-variable declarations, method-call templates and
 * ready-made assignments. It also has helpers that wrap these pieces into method skeletons. The
 * fragments only describe generated code, so the names they use (cache, resultSet, eager,
 * columnShift, memberMapper, newObj, newStore, objs, obj, stmt) must be in scope in whatever
 * generated method uses them. Several mapper calls take an int column offset and return one that
 * is assigned back to columnShift, so chaining them in generated code moves the offset from one
 * call to the next.
 */
package com.eltabex.eva.impl;

import static com.eltabex.eva.asm.BuilderUtil.EXCEPTION_TYPE;
import static com.eltabex.eva.asm.BuilderUtil.FALSE;
import static com.eltabex.eva.asm.BuilderUtil.INT;
import static com.eltabex.eva.asm.BuilderUtil.OBJECT;
import static com.eltabex.eva.asm.BuilderUtil.ONE;
import static com.eltabex.eva.asm.BuilderUtil.STAT_END;
import static com.eltabex.eva.asm.BuilderUtil.STRING;
import static com.eltabex.eva.asm.BuilderUtil.THIS;
import static com.eltabex.eva.asm.BuilderUtil.getType;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.OVERRIDE;

import com.eltabex.eva.accessor.Level1CacheHelper;
import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.accessor.imp.clz.ClzUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.imp.AbstractCollectionMapperImp;
import com.eltabex.eva.orm.imp.AbstractORMapperImp;
import com.eltabex.eva.orm.imp.CollectionMapperImp;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;
import com.eltabex.eva.orm.imp.MemberMappers;
import com.eltabex.eva.orm.imp.ORMapperImp;
import com.eltabex.eva.orm.imp.ORMappersImp;
import com.eltabex.eva.orm.relation.ORMException;

import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractOrmProxyBuilder {
	/**
	 * The static fragments are created once when the class loads, and all subclasses share the
	 * same objects.
	 */
	protected static final TypeReference arrayInfType = getType(ArrayInf.class);
	
	protected static final TypeReference ormappersImpType = getType(ORMappersImp.class);
	
	protected static final TypeReference settingType = getType(ORMSetting.class);
	
	protected static final TypeReference objCreatorType = getType(GeneratedResult.class);
	
	protected static final TypeReference conditionObjGenType = getType(ConditionGetter.class);
	
	protected static final TypeReference connProviderType = getType(DBConnectionProviderEx.class);
	
	protected static final TypeReference ormExceptionType = getType(ORMException.class);
	
	protected static final ParameterBuilder messageParam = new ParameterBuilder(STRING, "msg");
	
	protected static final ParameterBuilder exceptionParam = new ParameterBuilder(EXCEPTION_TYPE, "e");
	
	/**
	 * Declares the ORMException(String msg, Exception e) constructor so generated catch blocks can
	 * wrap a caught exception with its message; buildSqlExceptionHandler uses it.
	 */
	protected static final ConstructorDeclaration exceptionConstructor = new ConstructorDeclaration(ormExceptionType)
			.setParameters(messageParam, exceptionParam);
	
	/**
	 * Name of the exception variable in generated catch clauses; the catch body reads
	 * se.getMessage() and passes se on as the cause.
	 */
	protected static final ParameterRef sqlExceptionParam = new ParameterRef(SQLException.class, "se");
	
	protected static final AbstractMethodBuilder getMessageCall = new AbstractMethodBuilder("getMessage");
	
	public static final TypeReference nodeType = getType(EntityNode.class);
	
	public static final TypeReference accessorType = getType(ORMAccessor.class);
	
	public static final TypeReference singleMapperType = getType(AbstractORMapperImp.class);
	
	public static final TypeReference collectionMapperType = getType(AbstractCollectionMapperImp.class);
	
	public static final ParameterBuilder nodeParam = new ParameterBuilder(nodeType, "node");
	
	public static final ParameterBuilder ormappersImpParam = new ParameterBuilder(ormappersImpType, "ormappersImp");
	
	public static final ParameterBuilder settingParam = new ParameterBuilder(settingType, "setting");
	
	public static final ParameterBuilder objCreatorParam = new ParameterBuilder(objCreatorType, "objCreator");
	
	public static final ParameterBuilder conditionObjGenParam = new ParameterBuilder(conditionObjGenType, "conditionObjGen");
	
	public static final ParameterBuilder sqlConnProviderParam = new ParameterBuilder(connProviderType, "sqlConnProviderEx");
	
	/**
	 * The parameter and the private final field share the name converters, so a generated
	 * constructor can fill the field from a parameter of the same name.
	 */
	public static final ParameterBuilder converterTypeArray = new ParameterBuilder(OneWayConverter[].class, "converters");
	public static final FieldDeclaration converterArrayField = new FieldDeclaration(OneWayConverter[].class, "converters").setModifiers(Modifier.PRIVATE | Modifier.FINAL);
	
	public static final ParameterBuilder resultSetParam = new ParameterBuilder(ResultSet.class, "resultSet");
	
	public static final ParameterBuilder cacheParam = new ParameterBuilder(IdentityStore.class, "cache");
	public static final ParameterBuilder objParam = new ParameterBuilder(OBJECT, "obj");
	public static final ParameterBuilder objsParam = new ParameterBuilder(arrayInfType, "objs");
	
	public static final ParameterBuilder markerFactoryParam = new ParameterBuilder(MarkerFactory.class, "markerFactory");
	/**
	 * columnShift is the offset passed through the key and fill calls below, while tmp receives
	 * key-check results without touching columnShift.
	 */
	public static final ParameterBuilder propertyShiftParam = new ParameterBuilder(INT, "propertyShift");
	public static final ParameterBuilder columnShiftParam = new ParameterBuilder(INT, "columnShift");
	public static final ParameterBuilder tmpParam = new ParameterBuilder(INT, "tmp");
	public static final ParameterBuilder stmtParam = new ParameterBuilder(PreparedStatement.class, "stmt");
	
	/**
	 * These are signatures only; whether a call goes to this or to memberMapper is decided where
	 * it is used (initNewStore, initNewProxy, assignNewStore, newStoreFor).
	 */
	public static final AbstractMethodBuilder getPropertiesStoreCall = new AbstractMethodBuilder("getPropertiesStore").setReturnType(arrayInfType);
	public static final AbstractMethodBuilder newStoreImpCall = new AbstractMethodBuilder("newStoreImp").setReturnType(arrayInfType);
	public static final AbstractMethodBuilder getProxyStoreImpCall = new AbstractMethodBuilder("getProxyStoreImp").setParameters(objParam).setReturnType(arrayInfType);
	
	/**
	 * getRawObject and getRawProxy each take a MarkerFactory, and the calls built below pass the
	 * shallowChangeMarkerREx field for it.
	 */
	public static final AbstractMethodBuilder getRawObjectCall = new AbstractMethodBuilder("getRawObject").setParameters(markerFactoryParam).setReturnType(OBJECT);
	public static final AbstractMethodBuilder getRawProxyCall = new AbstractMethodBuilder("getRawProxy").setParameters(cacheParam, markerFactoryParam).setReturnType(OBJECT);
	
	/**
	 * memberMappers is a field of the generated class; memberMapper, cMemberMapper and cConverter
	 * are locals filled from it by the assignments further down.
	 */
	public static final FieldDeclaration memberMappersParam = new FieldDeclaration(MemberMappers.class, "memberMappers");
	public static final LocalVariable memberMapperParam = new LocalVariable(getType(ORMapperImp.class), "memberMapper");
	public static final LocalVariable cMemberMapperParam = new LocalVariable(getType(CollectionMapperImp.class), "cMemberMapper");
	public static final LocalVariable cConverterParam = new LocalVariable(getType(CollectionConverter.class), "cConverter");
	
	public static final LocalVariable newObjParam = new LocalVariable(OBJECT, "newObj");
	public static final LocalVariable newStoreParam = new LocalVariable(arrayInfType, "newStore");
	
	public static final AbstractMethodBuilder getTheOnlyObjCall = new AbstractMethodBuilder("getTheOnlyObj").setParameters(cacheParam, objParam).setReturnType(OBJECT);
	/**
	 * Generates newObj = Level1CacheHelper.getTheOnlyObj(cache, newObj); newObj is both argument
	 * and target, so it must already hold the candidate object.
	 */
	public static final Assignment newObjFromCache = new Assignment(newObjParam).setValue(
			new MethodCall(getType(Level1CacheHelper.class), getTheOnlyObjCall, cacheParam, newObjParam));
	public static final AbstractMethodBuilder putIfAbsentOrProxyCall = new AbstractMethodBuilder("putIfAbsentOrProxy").setParameters(cacheParam, objParam).setReturnType(OBJECT);
	/**
	 * Same shape as newObjFromCache but calls putIfAbsentOrProxy, again overwriting newObj with
	 * whatever the helper returns.
	 */
	public static final Assignment newObjFromPutIfAbsent = new Assignment(newObjParam).setValue(
			new MethodCall(getType(Level1CacheHelper.class), putIfAbsentOrProxyCall, cacheParam, newObjParam));
	
	public static final ParameterBuilder indexParam = new ParameterBuilder(INT, "index");
	public static final AbstractMethodBuilder getMapperAtCall = new AbstractMethodBuilder("getMapperAt").setParameters(indexParam).setReturnType(AbstractORMapperImp.class);
	public static final AbstractMethodBuilder getCMapperAtCall = new AbstractMethodBuilder("getCMapperAt").setParameters(indexParam).setReturnType(AbstractORMapperImp.class);
	public static final AbstractMethodBuilder converterCall = new AbstractMethodBuilder("converter").setReturnType(CollectionConverter.class);
	/**
	 * Generates cConverter = cMemberMapper.converter(); cMemberMapper must be assigned first, for
	 * example by newCollectionMapperAt, and this must come before createProxyOnConverter.
	 */
	public static final Assignment cConverterAssign = new Assignment(cConverterParam).setValue(
			new MethodCall(cMemberMapperParam, converterCall));
	
	public static final FieldDeclaration shallowWritingMarker = new FieldDeclaration(MarkerFactory.class, "shallowWritingMarker");
	public static final FieldDeclaration shallowChangeMarkerREx = new FieldDeclaration(MarkerFactory.class, "shallowChangeMarkerREx");
	
	public static final ParameterBuilder eagerParam = new ParameterBuilder(getType(EagerToGet.class), "eager");
	public static final AbstractMethodBuilder createProxyCall = new AbstractMethodBuilder("createProxy").setParameters(new ParameterBuilder(AbstractCollectionMapperImp.class, "mapper"),
			new ParameterBuilder(OBJECT, "owner"), eagerParam).setReturnType(OBJECT);
	
	public static final AbstractMethodBuilder getConcreteSourceCall = new AbstractMethodBuilder("getConcreteFAndMSourceSource").setReturnType(OBJECT);
	
	/**
	 * Both calls run on memberMapper, so newMapperAt has to be emitted before either of them.
	 */
	public static final MethodCall rawObjectMarkerCall = new MethodCall(memberMapperParam, getRawObjectCall, shallowChangeMarkerREx);
	public static final MethodCall rawProxyMarkerCall = new MethodCall(memberMapperParam, getRawProxyCall, cacheParam, shallowChangeMarkerREx);
	
	/**
	 * Generates cConverter.createProxy(cMemberMapper, obj, eager); the owner passed is the
	 * method's obj parameter, not newObj.
	 */
	public static final MethodCall createProxyOnConverter = new MethodCall(cConverterParam, createProxyCall, cMemberMapperParam, objParam, eagerParam);
	
	public static final Assignment assignRawObject = new Assignment(newObjParam).setValue(rawObjectMarkerCall);
	public static final Assignment assignRawObjectAlt = new Assignment(newObjParam).setValue(rawObjectMarkerCall);
	public static final Assignment assignRawProxy = new Assignment(newObjParam).setValue(rawProxyMarkerCall);
	/**
	 * Generates newStore = memberMapper.getProxyStoreImp(newObj), so it has to follow whichever
	 * assignment produced newObj.
	 */
	public static final Assignment assignNewStore = new Assignment(newStoreParam).setValue(
			new MethodCall(memberMapperParam, getProxyStoreImpCall, newObjParam));
	
	public static final AbstractMethodBuilder eagerFillCall = new AbstractMethodBuilder("eagerFill").setReturnType(INT).setParameters(new ParameterBuilder[]{
			cacheParam, objParam, objsParam, resultSetParam, eagerParam, columnShiftParam
	});
	
	/**
	 * The returned int replaces columnShift: with columnShift 3 and a return of 5, the next
	 * chained fill or key call receives 5.
	 */
	public static final Assignment eagerFillAssign = new Assignment(columnShiftParam).setValue(new MethodCall(memberMapperParam, eagerFillCall,
			cacheParam, newObjParam, newStoreParam, resultSetParam, eagerParam, columnShiftParam));
	
	public static final AbstractMethodBuilder fillKeyCall = new AbstractMethodBuilder("fillKey").setReturnType(INT).setParameters(new ParameterBuilder[]{
			cacheParam, objParam, objsParam, resultSetParam, eagerParam, columnShiftParam
	});
	
	/**
	 * Takes the same arguments as eagerFillAssign but calls fillKey; the result likewise replaces
	 * columnShift.
	 */
	public static final Assignment fillKeyField = new Assignment(columnShiftParam).setValue(new MethodCall(memberMapperParam, fillKeyCall,
			cacheParam, newObjParam, newStoreParam, resultSetParam, eagerParam, columnShiftParam));
	
	public static final AbstractMethodBuilder checkKeyCall = new AbstractMethodBuilder("checkKey").setReturnType(INT).setParameters(
			resultSetParam, columnShiftParam);
	/**
	 * Unlike the fill calls, the checkKey result goes to tmp, so columnShift keeps its value after
	 * the check; eagerCheckKeyResult does the same with eagerCheckKey.
	 */
	public static final Assignment checkKeyResult = new Assignment(tmpParam).setValue(
			new MethodCall(memberMapperParam, checkKeyCall, resultSetParam, columnShiftParam));
	public static final AbstractMethodBuilder eagerCheckKeyCall = new AbstractMethodBuilder("eagerCheckKey").setReturnType(INT).setParameters(
			resultSetParam, columnShiftParam);
	public static final Assignment eagerCheckKeyResult = new Assignment(tmpParam).setValue(
			new MethodCall(memberMapperParam, eagerCheckKeyCall, resultSetParam, columnShiftParam));
	
	public static final AbstractMethodBuilder nullKeyCall = new AbstractMethodBuilder("nullKey").setReturnType(INT).setParameters(
			stmtParam, columnShiftParam);
	/**
	 * nullKey and eagerNullKey work on the PreparedStatement stmt rather than a ResultSet, and
	 * their result is assigned back to columnShift.
	 */
	public static final Assignment nullKeyField = new Assignment(columnShiftParam).setValue(new MethodCall(memberMapperParam, nullKeyCall,
			stmtParam, columnShiftParam));
	public static final AbstractMethodBuilder eagerNullKeyCall = new AbstractMethodBuilder("eagerNullKey").setReturnType(INT).setParameters(
			stmtParam, columnShiftParam);
	public static final Assignment eagerNullKeyResult = new Assignment(columnShiftParam).setValue(
			new MethodCall(memberMapperParam, eagerNullKeyCall, stmtParam, columnShiftParam));
	
	/**
	 * Two overloads named retrieveKey, told apart by a PreparedStatement or ResultSet second
	 * parameter; both generated calls pass newStore as objs and assign the result to columnShift.
	 */
	public static final AbstractMethodBuilder retrieveKeyCall = new AbstractMethodBuilder("retrieveKey").setReturnType(INT).setParameters(
			objsParam, stmtParam, columnShiftParam);
	public static final Assignment retrieveKeyResult = new Assignment(columnShiftParam).setValue(
			new MethodCall(memberMapperParam, retrieveKeyCall, newStoreParam, stmtParam, columnShiftParam));
	public static final AbstractMethodBuilder retrieveKeyByResultSetCall = new AbstractMethodBuilder("retrieveKey").setReturnType(INT).setParameters(
			objsParam, resultSetParam, columnShiftParam);
	public static final Assignment retrieveKeyByRsResult = new Assignment(columnShiftParam).setValue(
			new MethodCall(memberMapperParam, retrieveKeyByResultSetCall, newStoreParam, resultSetParam, columnShiftParam));

	/**
	 * Generates columnShift = columnShift + 1, moving the offset forward by exactly one column.
	 */
	public static final Assignment columnShiftSetter = new Assignment(columnShiftParam).setValue(
			new OperatorExpression(columnShiftParam, Operator.ADD, ONE));
	
	/**
	 * Builds memberMapper = memberMappers.getMapperAt(index) with the index written into the
	 * generated code as a constant; each call returns a new Assignment.
	 */
	public static Assignment newMapperAt(int index) {
		return new Assignment(memberMapperParam).setValue(
				new MethodCall(memberMappersParam, getMapperAtCall, index));
	}
	
	/**
	 * Builds cMemberMapper = memberMappers.getCMapperAt(index).mapper, reading the mapper property
	 * of the value returned for that index.
	 */
	public static Assignment newCollectionMapperAt(int index) {
		return new Assignment(cMemberMapperParam).setValue(
				BuilderUtil.propertyOfValue(new MethodCall(memberMappersParam, getCMapperAtCall, index), "mapper"));
	}
	
	/**
	 * Like assignNewStore, but the caller chooses the argument in place of newObj.
	 */
	public static Assignment newStoreFor(ConstantValue base) {
		return new Assignment(newStoreParam).setValue(new MethodCall(memberMapperParam, getProxyStoreImpCall, base));
	}
	
	protected MethodBuilder newGetterMethod(String methodName) {
		return new MethodBuilder(methodName).setReturnType(INT).setAnnotations(OVERRIDE);
	}
	
	protected static MethodBuilder newStaticGetterMethod(String methodName) {
		return new MethodBuilder(methodName).setAnnotations(OVERRIDE);
	}
	
	/**
	 * Wraps m's content in try { … } catch (SQLException se) { throw new
	 * ORMException(se.getMessage(), se); } and returns the still-empty try block for the caller to
	 * fill.
	 */
	protected BlockBuilder buildSqlExceptionHandler(MethodBuilder m) {
		TryCatchStatement tc = new TryCatchStatement();
		m.addContent(tc);
		tc.setExceptionType(sqlExceptionParam);
		tc.getCatchBlock().addArguments(new ThrowStatement(new ConstructorCall(exceptionConstructor,
				new MethodCall(sqlExceptionParam, getMessageCall), sqlExceptionParam)));
		return tc.getTryBlock();
	}
	
	/**
	 * Appends a new empty block as m's trailing content and returns it for the caller to fill.
	 */
	protected BlockBuilder buildEmptyBody(MethodBuilder m) {
		BlockBuilder b = new BlockBuilder();
		m.addTrailingContent(b);
		return b;
	}
	
	/**
	 * Emits the expression, a statement terminator and GeneratorUtil.JUST_RETURN as one argument
	 * list.
	 */
	protected static ArgumentsBuilder buildReturnOf(Object expression) {
		return new ArgumentsBuilder<>().setArguments(expression, STAT_END, GeneratorUtil.JUST_RETURN);
	}
	
	/**
	 * Builds an expression only: with len 4 it yields columnShift + 4, which the caller still has
	 * to assign or pass on.
	 */
	protected static OperatorExpression newColumnShiftParam(int len) {
		return new OperatorExpression(columnShiftParam, Operator.ADD, len);
	}
	
	/**
	 * Appends objs as a statement of its own, then objs = this.newStoreImp(), so the generated
	 * code works on a fresh store.
	 */
	protected static void initNewStore(ArgumentsBuilder<?> ab) {
		ab.addArguments(objsParam, STAT_END);
		ab.addArguments(new Assignment(objsParam).setValue(new MethodCall(THIS, newStoreImpCall)));
	}
	
	/**
	 * Same two steps as initNewStore, but fills objs with this.getProxyStoreImp(obj), so obj must
	 * be in scope.
	 */
	protected static void initNewProxy(ArgumentsBuilder<?> ab) {
		ab.addArguments(objsParam, STAT_END);
		ab.addArguments(new Assignment(objsParam).setValue(new MethodCall(THIS, getProxyStoreImpCall, objParam)));
	}
	
	/**
	 * This is an instance field, so each builder has its own copy; it generates if (false) {
	 * ClzUtil._l0gntm(); }, whose body never runs because the condition is the constant false.
	 */
	protected IfStatement classLoadStatement = new IfStatement(new ConditionExpression(FALSE)).addStatement(
			new MethodCall(ClzUtil.class, new AbstractMethodBuilder("_l0gntm")), STAT_END);
}
