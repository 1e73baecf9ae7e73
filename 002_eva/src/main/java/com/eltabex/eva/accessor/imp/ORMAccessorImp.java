/*
 * Builds a JDBC accessor for one mapped entity node by turning each of its field links into code
 * fragments and then instantiating the class those fragments produce. buildMapping walks the
 * node's field links and dispatches on the kind of target. Plain object fields and collections
 * stored in a column go through resolveColumnMapping and fillAffectedColumns. Reference fields go
 * through setupInsertColumns, and collections without a column go through appendCollectionColumns
 * in a second pass. All helpers share one ColumnGroups of fragment lists, one ColumnCounter
 * tracking column position and one ColumnContext of converters, and columnGroups.build(counter)
 * turns the result into a class reference. createAccessor then calls that class's constructor
 * reflectively, registers the instance with the mappers and only afterwards calls init on it.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.accessor.imp.counter.CounterUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bitstruct.impl.AccessorClassRef;
import com.eltabex.eva.bitstruct.impl.AccessorNameResolver;
import com.eltabex.eva.bitstruct.impl.ArithmeticOperator;
import com.eltabex.eva.bitstruct.impl.AssignStatement;
import com.eltabex.eva.bitstruct.impl.BinaryExpr;
import com.eltabex.eva.bitstruct.impl.ClassNameGenerator;
import com.eltabex.eva.bitstruct.impl.CollectionProperty;
import com.eltabex.eva.bitstruct.impl.ColumnAccessor;
import com.eltabex.eva.bitstruct.impl.ColumnContext;
import com.eltabex.eva.bitstruct.impl.ColumnCounter;
import com.eltabex.eva.bitstruct.impl.ColumnFinder;
import com.eltabex.eva.bitstruct.impl.ColumnGroups;
import com.eltabex.eva.bitstruct.impl.ColumnInfo;
import com.eltabex.eva.bitstruct.impl.ColumnLookup;
import com.eltabex.eva.bitstruct.impl.ColumnMetaInfo;
import com.eltabex.eva.bitstruct.impl.ColumnNameFactory;
import com.eltabex.eva.bitstruct.impl.ColumnNullability;
import com.eltabex.eva.bitstruct.impl.ColumnSelection;
import com.eltabex.eva.bitstruct.impl.ColumnSetter;
import com.eltabex.eva.bitstruct.impl.ConditionExpr;
import com.eltabex.eva.bitstruct.impl.ConditionObjectGenerator;
import com.eltabex.eva.bitstruct.impl.ConnectionContext;
import com.eltabex.eva.bitstruct.impl.ConstructorFinder;
import com.eltabex.eva.bitstruct.impl.Conversion;
import com.eltabex.eva.bitstruct.impl.ConverterChains;
import com.eltabex.eva.bitstruct.impl.ElseStatement;
import com.eltabex.eva.bitstruct.impl.Expression;
import com.eltabex.eva.bitstruct.impl.FieldLink;
import com.eltabex.eva.bitstruct.impl.FieldNode;
import com.eltabex.eva.bitstruct.impl.IfStatement;
import com.eltabex.eva.bitstruct.impl.LogicalOperator;
import com.eltabex.eva.bitstruct.impl.MetaInfoResolver;
import com.eltabex.eva.bitstruct.impl.MethodRef;
import com.eltabex.eva.bitstruct.impl.ObjectCreator;
import com.eltabex.eva.bitstruct.impl.ObjectProperty;
import com.eltabex.eva.bitstruct.impl.OperationFlags;
import com.eltabex.eva.bitstruct.impl.ParameterList;
import com.eltabex.eva.bitstruct.impl.ReadOnlyChecker;
import com.eltabex.eva.bitstruct.impl.ReferenceProperty;
import com.eltabex.eva.bitstruct.impl.RelationProperty;
import com.eltabex.eva.bitstruct.impl.ResultSetHandle;
import com.eltabex.eva.bitstruct.impl.ReturnStatement;
import com.eltabex.eva.bitstruct.impl.SqlEscaper;
import com.eltabex.eva.bitstruct.impl.SqlStatement;
import com.eltabex.eva.bitstruct.impl.TableMapping;
import com.eltabex.eva.bitstruct.impl.TableValidator;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.defo.setting.SettingException;
import com.eltabex.eva.orm.imp.AbstractORMAccessor;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;
import com.eltabex.eva.orm.imp.ORMappersImp;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.List;

/**
 * One instance serves one MiddleClassNode and keeps the five collaborators that createAccessor
 * hands, unchanged, to the generated accessor's constructor.
 */
@Obfuscate(Obfuscate.Reason.IMP)
final class ORMAccessorImp<T>
extends ORMAccessorImpEnv {
    
    /**
     * Passed to the generated accessor and also the registry that receives the finished accessor
     * under node in createAccessor.
     */
    private final ORMappersImp mappers;
    /**
     * Source of the table manager and column naming used throughout mapping, and of the table
     * mapping for node.
     */
    private final ORMSetting setting;
    private final ObjectCreator<T> objCreator;
    /**
     * Entity node whose field links drive buildMapping; also the key under which the accessor is
     * registered.
     */
    private final MiddleClassNode node;
    private final ConditionObjectGenerator<T> conditionObjGenerator;
    
    /**
     * All five arguments are required; they are checked together before any field is assigned, so
     * a null never reaches the generated constructor.
     */
    public ORMAccessorImp(
        final ORMappersImp mappers, 
        final ORMSetting setting,
        final ObjectCreator<T> objCreator,
        final ConditionObjectGenerator<T> conditionObjGenerator,
        final MiddleClassNode node) {
        if (
            mappers == null ||
            objCreator == null || 
            setting == null ||
            conditionObjGenerator == null ||
            node == null) {
            throw new IllegalArgumentException("[iOMOp1001]parameter null.");
        }
        this.mappers = mappers;
        this.objCreator = objCreator;
        this.setting = setting;
        this.conditionObjGenerator = conditionObjGenerator;
        this.node = node;
    }
    
    /**
     * Emits the per-purpose code fragments for a field that maps to exactly one column, looping
     * over the selection computed by resolveColumnMapping. Only AllColumnsButCFKs, KeysButCFKs and
     * Data add fragments here; the other listed constants fall through to break, and AllColumns is
     * handled by fillAllColumnSlots. For every fragment the pattern is the same: append initStmt
     * to the group, append the column statement, and bind what was appended to the property
     * through ColumnSetter.
     */
    private static void fillAffectedColumns(
        final FieldLink fieldLink, 
        final ColumnAccessor accessor,
        final JDBCClazz jdbcClazz,
        final ColumnGroups columnGroups,
        final ColumnCounter counter,
        final ColumnSelection columnSelection) {
        // Both resolvers must know the JDBC class; if either returns null the field cannot be read
        // or written, and the error names the property.
        final ColumnMetaInfo metaInfo = MetaInfoResolver.resolve(jdbcClazz);
        final MethodRef accessorRef = AccessorNameResolver.resolve(jdbcClazz);
        final WithKeyProperty property = fieldLink.getProperty();
        if (metaInfo == null || accessorRef == null) {
            throw new IllegalStateException(new StringBuilder().
                append("[iOMOp1003]error when processing ").
                append(property.getName()).toString());
        }
        final int index = property.getIndex();
        final MethodRef propertyRef = ColumnNameFactory.forProperty(property);
        // The read expression is built once and reused by every read group below: the accessor's
        // read expression reads the column at countRef, and Conversion turns the value into the
        // property's type with nullable set to false.
        final Expression readExpr;
        {
            final Expression 
                expr = (Expression) accessor.getReadExpression().t2;
            final ParameterList 
                parameterList = accessor.getParameters();
            readExpr = new Conversion(property.getType()).withNullable(false).
                convert(assignColumnValue(expr, parameterList, metaInfo, countRef));
        }
        // The write expression is taken from the accessor unchanged; conversion for writes happens
        // inside setParamWithConverter and setColumnWithConverter.
        final Expression writeExpr;
        {
            final Expression expr = (Expression) accessor.getWriteExpression().t2;
            writeExpr = expr;
        }
        for (final AffectedColumn column : columnSelection) {
            switch (column) {
                case AllReleatedColumns:
                case AllReleatedColumnsButCFKs:
                case AllColumns:
                case AllOccupiedColumns:
                case AutoGeneratedColumns:
                case Keys:
                case CFKs:
                    break;
                // Row-level fragments: the same read goes into both rowReadCode and
                // fullRowReadCode, then key check, null setting, null update, parameter and column
                // fragments follow.
                case AllColumnsButCFKs: {
                    columnGroups.rowReadCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.rowReadCode().append(
                        registerParamWithStatement(propertyRef, index, readExpr)), property);
                    columnGroups.fullRowReadCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.fullRowReadCode().append(
                        registerParamWithStatement(propertyRef, index, readExpr)), property);
                    columnGroups.rowKeyCheckCode().append(initStmt);
                    // The row key check gets the column only when the same selection also marks it
                    // as a key, so non-key columns leave rowKeyCheckCode with just initStmt.
                    if (columnSelection.contains(AffectedColumn.KeysButCFKs)) {
                        // a missing key value makes the generated read return -1
                        if (jdbcClazz.IS_PRIMITIVE) {
                            ColumnSetter.bind(columnGroups.rowKeyCheckCode().append(
                                setColumnValue(metaInfo, countRef), BuilderUtil.STAT_END), property);
                            final IfStatement ifStmt = new IfStatement(
                                new ConditionExpr(wasNullCall())).body(
                                    new ReturnStatement().value("-1"));
                            ColumnSetter.bind(columnGroups.rowKeyCheckCode().append(ifStmt), property);
                        } else {
                            final IfStatement ifStmt = new IfStatement(
                                new ConditionExpr(
                                    LogicalOperator.EQUALS, 
                                    setColumnValue(metaInfo, countRef), 
                                    BuilderUtil.NULL)).
                                body(new ReturnStatement().value("-1"));
                            ColumnSetter.bind(columnGroups.rowKeyCheckCode().append(ifStmt), property);
                        }
                    }
                    // setNullWithType receives jdbcClazz so the generated null assignment uses
                    // this column's type.
                    columnGroups.rowSetNullCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.rowSetNullCode().append(
                        setNullWithType(countRef, jdbcClazz), 
                            BuilderUtil.STAT_END), property);
                    columnGroups.rowUpdateNullCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.rowUpdateNullCode().append(
                        updateNullValue(countRef), BuilderUtil.STAT_END), property);
                    columnGroups.rowParamCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.rowParamCode().append(
                        setParamWithConverter(accessorRef, countRef, writeExpr), 
                        BuilderUtil.STAT_END), property);
                    columnGroups.rowColumnCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.rowColumnCode().append(
                        setColumnWithConverter(metaInfo, countRef, writeExpr), 
                        BuilderUtil.STAT_END), property);
                    // Read-only fields still appear in the row parameter and column code, but are
                    // left out of the writable variants used when values are written back.
                    if (!ReadOnlyChecker.isReadOnly(fieldLink)) {
                        columnGroups.writableParamCode().append(initStmt);
                        ColumnSetter.bind(columnGroups.writableParamCode().append(
                            setParamWithConverter(accessorRef, countRef, writeExpr), BuilderUtil.STAT_END), property);
                        columnGroups.writableColumnCode().append(initStmt);
                        ColumnSetter.bind(columnGroups.writableColumnCode().append(
                            setColumnWithConverter(metaInfo, countRef, writeExpr), BuilderUtil.STAT_END), property);
                    }
                    break;
                }
                // Key-only fragments; unlike the row key check above, this null check is emitted
                // for every key column without further conditions.
                case KeysButCFKs: {
                    columnGroups.keyReadCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.keyReadCode().append(
                        registerParamWithStatement(propertyRef, index, readExpr)), property);
                    columnGroups.keyParamCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.keyParamCode().append(
                        setParamWithConverter(accessorRef, countRef, writeExpr), 
                            BuilderUtil.STAT_END), property);
                    columnGroups.keyColumnCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.keyColumnCode().append(
                        setColumnWithConverter(metaInfo, countRef, writeExpr), 
                            BuilderUtil.STAT_END), property);
                    columnGroups.keyCheckCode().append(initStmt);
                    if (jdbcClazz.IS_PRIMITIVE) {
                        ColumnSetter.bind(columnGroups.keyCheckCode().append(
                            setColumnValue(metaInfo, countRef), BuilderUtil.STAT_END), property);
                        final IfStatement ifStmt = new IfStatement(
                            new ConditionExpr(wasNullCall())).
                            body(new ReturnStatement().value("-1"));
                        ColumnSetter.bind(columnGroups.keyCheckCode().append(ifStmt), property);
                    } else {
                        final IfStatement ifStmt = new IfStatement(
                            new ConditionExpr(
                                LogicalOperator.EQUALS, 
                                setColumnValue(metaInfo, countRef), 
                                BuilderUtil.NULL)).
                            body(new ReturnStatement().value("-1"));
                        ColumnSetter.bind(columnGroups.keyCheckCode().append(ifStmt), property);
                    }
                    // Key null setting and null update mirror the row versions so key and row
                    // statements stay aligned column by column.
                    columnGroups.keySetNullCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.keySetNullCode().append(
                        setNullWithType(countRef, jdbcClazz), BuilderUtil.STAT_END), property);
                    columnGroups.keyUpdateNullCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.keyUpdateNullCode().append(
                        updateNullValue(countRef), BuilderUtil.STAT_END), property);
                    break;
                }
                // Data columns only get a read fragment; their writes go through the row and
                // writable groups.
                case Data: {
                    columnGroups.dataReadCode().append(initStmt);
                    ColumnSetter.bind(columnGroups.dataReadCode().append(registerParamWithStatement(propertyRef, index, readExpr)), property);
                    break;
                }
                // Reached only by an AffectedColumn constant not listed above.
                default: {
                    throw new IllegalStateException("[iOMOp1004]");
                }
            }
        }
    }
    
    /**
     * Emits fragments for a field whose target is a reference to another mapped table, so the
     * field spans all columns of that table's mapping. Groups that do not read the referenced
     * object just move countRef past those columns; for example with countRef at 5 and a
     * referenced mapping of 3 columns, the generated code sets it to 8. Read groups open the
     * nested table, position a cursor, load and assign the nested value, then register it under
     * the field's index.
     */
    private static void setupInsertColumns(
        final ORMSetting setting,
        final FieldLink fieldLink,
        final ColumnGroups columnGroups) {
        // The cast to ReferenceProperty below depends on this check.
        if (!(fieldLink.getTarget() instanceof ReferenceProperty)) {
            throw new IllegalArgumentException("[iOMOp1005]");
        }
        final WithKeyProperty keyProperty = fieldLink.getProperty();
        final int index = keyProperty.getIndex();
        // Nullability decides whether the read code guards the nested load with a size check.
        final boolean isNullable = ColumnNullability.isNullable(keyProperty);
        // Shared parameter registration by field name and index, reused by every nested write
        // statement below.
        final Expression fStmt = registerParam(ColumnNameFactory.fieldNameRef, index);
        final TableMapping tableMapping = setting.tableSetting().tableManager().
            getMapping((ReferenceProperty) fieldLink.getTarget());
        // Key check, set-null and update-null code never look inside the reference; they only skip
        // its columns.
        columnGroups.rowKeyCheckCode().append(beginColumn(index));
        columnGroups.rowKeyCheckCode().append(new AssignStatement(countRef).
            value(new BinaryExpr(countRef, ArithmeticOperator.ADD, tableMapping.getAllColumns().size())));
        columnGroups.rowSetNullCode().append(beginColumn(index));
        columnGroups.rowSetNullCode().append(new AssignStatement(countRef).
            value(new BinaryExpr(countRef, ArithmeticOperator.ADD, tableMapping.getAllColumns().size())));
        columnGroups.rowUpdateNullCode().append(beginColumn(index));
        columnGroups.rowUpdateNullCode().append(new AssignStatement(countRef).
            value(new BinaryExpr(countRef, ArithmeticOperator.ADD, tableMapping.getAllColumns().size())));
        // The full row read spans all of the referenced table's columns, so its skip branch adds
        // getAllColumns().size().
        columnGroups.fullRowReadCode().append(beginColumn(index));
        if (isNullable) {
            // a nullable reference skips its columns when nothing was read
            columnGroups.fullRowReadCode().append(prefixStmt);
            columnGroups.fullRowReadCode().append(new IfStatement(
                    new ConditionExpr(LogicalOperator.GREATER_THAN, sizeRef, BuilderUtil.ZERO)).
                    body(fullOpenStmt, cursorStmt, fullLoadStmt, fullAssignStmt, 
                        registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)));
            columnGroups.fullRowReadCode().append(new ElseStatement().
                body(new AssignStatement(countRef).value(new BinaryExpr(
                    countRef, ArithmeticOperator.ADD, tableMapping.getAllColumns().size()))));
        } else {
            columnGroups.fullRowReadCode().append(fullOpenStmt);
            columnGroups.fullRowReadCode().append(cursorStmt);
            columnGroups.fullRowReadCode().append(fullLoadStmt);
            columnGroups.fullRowReadCode().append(fullAssignStmt);
            ColumnSetter.bind(columnGroups.fullRowReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)), keyProperty);
        }
        // The plain row read uses the non-full open, load and assign statements, and its skip
        // branch adds only getOwnColumns().size(), so full and plain reads advance countRef by
        // different amounts.
        columnGroups.rowReadCode().append(beginColumn(index));
        if (isNullable) {
            columnGroups.rowReadCode().append(nestedPrefixStmt);
            columnGroups.rowReadCode().append(new IfStatement(
                    new ConditionExpr(LogicalOperator.GREATER_THAN, sizeRef, BuilderUtil.ZERO)).
                    body(openStmt, cursorStmt, loadStmt, assignStmt, 
                        registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)));
            columnGroups.rowReadCode().append(new ElseStatement().
                body(new AssignStatement(countRef).value(new BinaryExpr(
                    countRef, ArithmeticOperator.ADD, tableMapping.getOwnColumns().size()))));
        } else {
            columnGroups.rowReadCode().append(openStmt);
            columnGroups.rowReadCode().append(cursorStmt);
            columnGroups.rowReadCode().append(loadStmt);
            columnGroups.rowReadCode().append(assignStmt);
            ColumnSetter.bind(columnGroups.rowReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)), keyProperty);
        }
        // A reference that is part of the key must always be present, so a nullable one is
        // rejected and the key read has no size guard.
        if (keyProperty.isKey()) {
            if (isNullable) {
                throw new IllegalStateException(new StringBuilder().
                    append("[iOMOp1006]key column ").
                    append(keyProperty.getName()).
                    append(" cannot be nullable.").toString());
            }
            columnGroups.keyReadCode().append(beginColumn(index));
            columnGroups.keyReadCode().append(openStmt);
            columnGroups.keyReadCode().append(cursorStmt);
            columnGroups.keyReadCode().append(loadStmt);
            columnGroups.keyReadCode().append(assignStmt);
            ColumnSetter.bind(columnGroups.keyReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)), keyProperty);
            // Key parameter and column fragments end with their own suffix statements after the
            // nested write.
            columnGroups.keyParamCode().append(beginColumn(index));
            ColumnSetter.bind(columnGroups.keyParamCode().append(nestedWriteStmt(fStmt)), keyProperty);
            columnGroups.keyParamCode().append(suffixStmt);
            columnGroups.keyColumnCode().append(beginColumn(index));
            ColumnSetter.bind(columnGroups.keyColumnCode().append(nestedWriteStmt(fStmt)), keyProperty);
            columnGroups.keyColumnCode().append(columnSuffixStmt);
        } else {
            columnGroups.dataReadCode().append(beginColumn(index));
            if (isNullable) {
                columnGroups.dataReadCode().append(nestedPrefixStmt);
                columnGroups.dataReadCode().append(new IfStatement(
                        new ConditionExpr(
                            LogicalOperator.GREATER_THAN, sizeRef, BuilderUtil.ZERO)).
                        body(openStmt, cursorStmt, loadStmt, assignStmt, 
                            registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)));
                columnGroups.dataReadCode().append(new ElseStatement().
                    body(new AssignStatement(countRef).value(new BinaryExpr(
                        countRef, ArithmeticOperator.ADD, tableMapping.getOwnColumns().size()))));
            } else {
                columnGroups.dataReadCode().append(openStmt);
                columnGroups.dataReadCode().append(cursorStmt);
                columnGroups.dataReadCode().append(loadStmt);
                columnGroups.dataReadCode().append(assignStmt);
                ColumnSetter.bind(columnGroups.dataReadCode().append(
                    registerParamWithStatement(ColumnNameFactory.paramRef, index, nestedValueRef)), keyProperty);
            }
        }
        // Row parameter and column writes are emitted for every reference field; the writable
        // variants only when the field is not read-only.
        columnGroups.rowParamCode().append(beginColumn(index));
        ColumnSetter.bind(columnGroups.rowParamCode().append(nestedWriteStmt(fStmt)), keyProperty);
        columnGroups.rowParamCode().append(suffixStmt);
        columnGroups.rowColumnCode().append(beginColumn(index));
        ColumnSetter.bind(columnGroups.rowColumnCode().append(nestedWriteStmt(fStmt)), keyProperty);
        columnGroups.rowColumnCode().append(columnSuffixStmt);

        if (!ReadOnlyChecker.isReadOnly(fieldLink)) {
            columnGroups.writableParamCode().append(beginColumn(index));
            ColumnSetter.bind(columnGroups.writableParamCode().append(nestedWriteStmt(fStmt)), keyProperty);
            columnGroups.writableParamCode().append(suffixStmt);
            columnGroups.writableColumnCode().append(beginColumn(index));
            ColumnSetter.bind(columnGroups.writableColumnCode().append(nestedWriteStmt(fStmt)), keyProperty);
            columnGroups.writableColumnCode().append(columnSuffixStmt);
        }
    }
    
    /**
     * Emits read fragments for a collection field that has no column of its own in the table
     * mapping, so no write, null or key check fragments are produced for it. Each fragment starts
     * with beginCollection for the field's index, adds trailStmt and registers collectionValueRef
     * under that index.
     */
    private static void appendCollectionColumns(
        final FieldLink fieldLink, 
        final ColumnGroups columnGroups) {
        // The field is only read through ColumnFactory's collection references; the check guards
        // against being called for another kind of target.
        if (!(fieldLink.getTarget() instanceof CollectionProperty)) {
            throw new IllegalArgumentException("[iOMOp1007]");
        }
        final WithKeyProperty keyProperty = fieldLink.getProperty();
        {
            final int index = keyProperty.getIndex();
            columnGroups.fullRowReadCode().append(beginCollection(index));
            columnGroups.fullRowReadCode().append(trailStmt);
            ColumnSetter.bind(columnGroups.fullRowReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, collectionValueRef)), keyProperty);
            columnGroups.rowReadCode().append(beginCollection(index));
            columnGroups.rowReadCode().append(trailStmt);
            ColumnSetter.bind(columnGroups.rowReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, collectionValueRef)), keyProperty);
        } 
        // Nullability comes straight from the Column annotation; a field without the annotation
        // counts as not nullable.
        final boolean isNullable;
        {
            final Column columnAnno = keyProperty.getAnnotations().get(Column.class);
            isNullable = columnAnno == null ? false : columnAnno.nullable();
        }
        // A key collection must not be nullable and is read in the key group; any other collection
        // is read in the data group.
        if (fieldLink.getProperty().isKey()) {
            if (isNullable) {
                throw new IllegalStateException(new StringBuilder().
                    append("[iOMOp1008]key column ").
                    append(keyProperty.getName()).
                    append(" cannot be nullable.").toString());
            }
            final int index = keyProperty.getIndex();
            columnGroups.keyReadCode().append(beginCollection(index));
            columnGroups.keyReadCode().append(trailStmt);
            ColumnSetter.bind(columnGroups.keyReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, collectionValueRef)), keyProperty);
        } else {
            final int index = keyProperty.getIndex();
            columnGroups.dataReadCode().append(beginCollection(index));
            columnGroups.dataReadCode().append(trailStmt);
            ColumnSetter.bind(columnGroups.dataReadCode().append(
                registerParamWithStatement(ColumnNameFactory.paramRef, index, collectionValueRef)), keyProperty);
        }
    }
    
    /**
     * Fills per-column slots that address a column either by fixed position or by the running
     * countRef, and acts only for the AllColumns selection. The six lists are written with
     * List.set at the property's column index, so each list must already have a slot there or set
     * throws IndexOutOfBoundsException. Every other listed constant does nothing here and an
     * unlisted one throws.
     */
    private static void fillAllColumnSlots(
        final ColumnAccessor accessor, 
        final JDBCClazz jdbcClazz,
        final WithKeyProperty<?> property,
        final ColumnGroups columnGroups,
        final ColumnCounter counter,
        final ColumnSelection columnSelection) throws SQLException {
        for (final AffectedColumn column : columnSelection) {
            switch (column) {
                case AllColumns: {
                    final ColumnMetaInfo metaInfo = MetaInfoResolver.resolve(jdbcClazz);
                    final MethodRef accessorRef = AccessorNameResolver.resolve(jdbcClazz);
                    if (metaInfo == null || accessorRef == null) {
                        throw new IllegalStateException(new StringBuilder().
                            append("[iOMOp1009]error when processing ").
                            append(property.getName()).toString());
                    }
                    // columnIndex picks the slot in the per-column lists, while index identifies
                    // the property in the register and bind calls.
                    final int columnIndex = property.getColumnIndex();
                    final int index = property.getIndex();
                    final MethodRef propertyRef = ColumnNameFactory.forProperty(property);
                    final Expression relativeReadExpr, absoluteReadExpr, writeExpr;
                    {
                        final Expression expr = (Expression) accessor.getReadExpression().t2;
                        final ParameterList parameterList = accessor.getParameters();
                        // absolute column position vs. position relative to the running counter
                        absoluteReadExpr = new Conversion(property.getType()).withNullable(false).convert(
                            assignColumnValue(expr, parameterList, metaInfo, counter.current()));
                        relativeReadExpr = new Conversion(property.getType()).withNullable(false).convert(
                            assignColumnValue(expr, parameterList, metaInfo, countRef));
                        writeExpr = (Expression) accessor.getWriteExpression().t2;
                    }
                    // Each slot holds one complete statement bound to the property, so a slot can
                    // be emitted on its own without initStmt.
                    columnGroups.relativeReadCodes().set(columnIndex, ColumnSetter.bind(
                            asStatement(registerParamWithStatement(propertyRef, index, relativeReadExpr)), property));
                    columnGroups.relativeColumnCodes().set(columnIndex, ColumnSetter.bind(
                            asStatement(setColumnWithConverter(metaInfo, countRef, writeExpr)), property));
                    columnGroups.relativeParamCodes().set(columnIndex, ColumnSetter.bind(
                        asStatement(setParamWithConverter(accessorRef, countRef, writeExpr)), property));
                    columnGroups.absoluteReadCodes().set(columnIndex, ColumnSetter.bind(
                        asStatement(registerParamWithStatement(propertyRef, index, absoluteReadExpr)), property));
                    // Absolute write fragments also fix the current counter position at build
                    // time.
                    columnGroups.absoluteColumnCodes().set(columnIndex, ColumnSetter.bind(
                        asStatement(setColumnWithConverter(metaInfo, counter.current(), writeExpr)), property));
                    columnGroups.absoluteParamCodes().set(columnIndex, ColumnSetter.bind(
                        asStatement(setParamWithConverter(accessorRef, counter.current(), writeExpr)), property));
                    break;
                }
                case AllColumnsButCFKs:
                case AllReleatedColumns:
                case AllReleatedColumnsButCFKs:
                case AllOccupiedColumns:
                case AutoGeneratedColumns:
                case CFKs:
                case Data:
                case Keys:
                case KeysButCFKs:
                    break;
                default: {
                    throw new IllegalStateException("[iOMOp1010]");
                }
            }
        }
    }
    
    /**
     * Locates one column in database metadata, builds its ColumnAccessor and returns it with the
     * flags, selection and position and JDBC type that were found. CounterUtil.countFlags derives
     * the selection from the column's flags and the shared counter. The result set opened for the
     * lookup is disposed in a finally block, so it is released on success and on every exception.
     */
    private static ORMAccessorImpEnv.ColumnResult resolveColumnMapping(
        final ColumnContext columnContext, 
        final ColumnInfo column,
        final ConnectionContext conn,
        final ColumnGroups columnGroups,
        final ColumnCounter counter,
        final ORMSetting setting) throws SQLException {
        final OperationFlags flags =  column.getFlags();
        final ColumnSelection columnSelection;
        {
            columnSelection = CounterUtil.countFlags(flags, counter);
        }
        // Only a local, non-inverse column is read from its own table node, checked against the
        // counter's position and given per-column slots.
        if (flags.isLocal() && !flags.isInverse()) {
            // the column lives in the table of the column's own node
            final ResultSetHandle rsHandle = conn.openResultSet(column.getTableNode());
            try {
                final String cName = setting.tableSetting().columnNaming().getName(column);
                // ColumnLookup returns the column's position and JDBC class, or null when the
                // configured name is not in the result set; the error then names the owning type,
                // the field and the column name.
                final Tuple2<Integer, JDBCClazz> jdbcTypeTuple = ColumnLookup.find(cName, rsHandle);
                if (jdbcTypeTuple == null) {
                    throw new ORMException(new StringBuilder().
                        append("[iOMOp1011]Cannot find field ").
                        append(((FieldNode) column.getOwnerRelation().getFieldLink().getOwner()).getType().getName()).
                        append(".").
                        append(column.getOwnerRelation().getFieldLink().getProperty().getName()).
                        append("'s corresponding column ").
                        append(cName).toString());
                }
                // The found position must equal the counter's current position, which requires
                // fields to be processed in the table's column order; for example a column found
                // at 4 while the counter is at 3 fails here.
                if (jdbcTypeTuple.t1 != counter.current()) {
                    throw new IllegalStateException(new StringBuilder().
                        append("[iOMOp1012]Get unknown mapping error when processing column ").
                        append(cName).toString());
                }
                final JDBCClazz jdbcClazz = jdbcTypeTuple.t2;
                final ColumnAccessor accessor = buildColumnAccessor(columnContext, jdbcClazz, 
                    column.getRelation().getFieldLink(), 
                    columnGroups, counter, columnSelection, setting);
                fillAllColumnSlots(accessor, jdbcClazz, column.getRelation().getFieldLink().getProperty(), 
                    columnGroups, counter, columnSelection);
                return new ORMAccessorImpEnv.ColumnResult(accessor, flags, columnSelection, jdbcTypeTuple);
            } finally {
                rsHandle.dispose();
            }
        } else {
            // otherwise the column is looked up in the related node's table
            final RelationProperty property = column.getRelation();
                final MiddleClassNode node = (MiddleClassNode) property.getFieldLink().getOwner();
                final ColumnInfo columnInfo = setting.tableSetting().
                    tableManager().getMapping(node).getColumn(property.getFieldLink());
                final ResultSetHandle rsHandle = conn.openResultSet(node);
                try {
                    final String columnName = setting.tableSetting().columnNaming().getName(columnInfo);
                    final Tuple2<Integer, JDBCClazz> jdbcTypeTuple = ColumnLookup.find(columnName, rsHandle);
                    if (jdbcTypeTuple == null) {
                        throw new ORMException(new StringBuilder().
                            append("[iOMOp1013]Cannot find field ").
                            append(((FieldNode) property.getFieldLink().getOwner()).getType().getName()).
                            append(".").
                            append(property.getFieldLink().getProperty().getName()).
                            append("'s corresponding column ").
                            append(columnName).toString());
                    }
                    final JDBCClazz jdbcClazz = jdbcTypeTuple.t2;
                    final ColumnAccessor accessor = buildColumnAccessor(columnContext, jdbcClazz, 
                        property.getFieldLink(), 
                        columnGroups, counter, columnSelection, setting);
                    return new ORMAccessorImpEnv.ColumnResult(accessor, flags, columnSelection, jdbcTypeTuple);
                } finally {
                    rsHandle.dispose();
                }
        }
    }
    
    /**
     * Builds the whole mapping for node and returns the generated statement together with the
     * converters it collected. A fresh counter, ColumnGroups and ColumnContext are created for
     * every call, so repeated calls do not share position or fragments. The first pass handles
     * column-backed fields in field order; the second appends collections without a column, so
     * their read fragments come after all other fields.
     */
    Tuple2<SqlStatement, ColumnContext> 
    buildMapping(final ConnectionContext conn) throws SQLException, SettingException {
        final List<FieldLink> fields = node.getFieldLinks();
        // An entity with no field links cannot be mapped.
        if (fields.size() < 1) {
            throw new ORMException("[iOMOp1014]Cannot find any fileds to map.");
        }
        final TableMapping tableMapping = setting.tableSetting().tableManager().getMapping(node);
        // The table is validated against the connection before any column lookup.
        TableValidator.validate(conn, tableMapping);
        final ColumnCounter counter = new ColumnCounter();
        final String className = SqlEscaper.escape(ClassNameGenerator.INSTANCE.generateName(node.getType()));
        final ColumnGroups columnGroups = ColumnGroups.create(className, tableMapping);
        final ColumnContext columnContext = new ColumnContext();
        // Computed once and passed to ColumnFinder for every reference field.
        final List<AffectedColumn> relatedColumns = AffectedColumn.getColumns(
            tableMapping, AffectedColumn.AllReleatedColumns);
        for (FieldLink fieldLink : fields) {
            // An object field maps to one column: its accessor is resolved first, then its
            // fragments are emitted with the JDBC type that was found.
            if (fieldLink.getTarget() instanceof ObjectProperty) {
                final ColumnInfo column = tableMapping.getColumn(fieldLink);
                final ORMAccessorImpEnv.ColumnResult columnResult = resolveColumnMapping(
                    columnContext, column, 
                    conn, columnGroups, counter, setting);
                fillAffectedColumns(fieldLink, columnResult.getAccessor(),
                    (JDBCClazz) columnResult.getJdbcTypeTuple().t2, columnGroups, counter, columnResult.getColumns());
                
            } else if (fieldLink.getTarget() instanceof ReferenceProperty) {
                setupInsertColumns(setting, fieldLink, columnGroups);
                for (ColumnInfo column : ColumnFinder.findColumns(fieldLink, relatedColumns)) {
                    resolveColumnMapping(columnContext, column,
                        conn, columnGroups, counter, setting);
                }
            } else if (fieldLink.getTarget() instanceof CollectionProperty) {
                final ColumnInfo column = tableMapping.getColumn(fieldLink);
                if (column != null) {
                    final ORMAccessorImpEnv.ColumnResult columnResult = resolveColumnMapping(
                        columnContext, column,
                        conn, columnGroups, counter, setting);
                    fillAffectedColumns(fieldLink, columnResult.getAccessor(),
                        (JDBCClazz) columnResult.getJdbcTypeTuple().t2, columnGroups, counter, columnResult.getColumns());
                }
            } else {
                // Any other kind of target is rejected.
                throw new IllegalStateException("[iOMOp1015]");
            }
        }
        // Only collections without their own column set hasCollection, since only they need a key
        // to be read.
        boolean hasCollection = false;
        for (final FieldLink fieldLink : fields) {
            if (!(fieldLink.getTarget() instanceof CollectionProperty)) {
                continue;
            }
            final ColumnInfo column = tableMapping.getColumn(fieldLink);
            if (column != null) {
                continue;
            }
            hasCollection = true;
            appendCollectionColumns(fieldLink, columnGroups);
        }
        // Such collections are read by key, so a mapping with zero key columns is rejected.
        if (hasCollection && tableMapping.getKeyColumns().size() == 0) {
            throw new ORMException(
                "[iOMOp1016]The entity needs a primary key if there is a collection member.");
        }
        // build receives the counter in its final state after every field has been processed.
        return new Tuple2<SqlStatement, ColumnContext>(columnGroups.build(counter), columnContext);
    }
    
    /**
     * Builds the mapping, then calls the generated class's public constructor, which must take
     * exactly the seven listed parameter types in this order. Only the first class returned by
     * ConstructorFinder is used. The accessor is registered with mappers before init runs. Each
     * reflection or setting failure is wrapped in an IllegalStateException with its own code,
     * while an SQLException from buildMapping propagates unchanged.
     */
    @Override
    public ORMAccessor<T> createAccessor(ConnectionContext conn) throws SQLException {
        try {
            final Tuple2<SqlStatement, ColumnContext> tuple2 = buildMapping(conn);
            final Constructor<?> constructor = ConstructorFinder.
                findClasses((AccessorClassRef) tuple2.t1)[0].
                    getConstructor(MiddleClassNode.class, 
                        ORMappersImp.class,
                        ORMSetting.class,
                        ObjectCreator.class,
                        ConditionObjectGenerator.class,
                        DBConnectionProviderEx.class,
                        OneWayConverter[].class);
            // Converters collected in ColumnContext while building are turned into the array
            // passed as the constructor's last argument.
            final OneWayConverter[] converters = ConverterChains.toConverters(tuple2.t2.getConverters());
            // The constructor arguments follow the parameter types looked up above, with the
            // connection provider taken from conn.
            final AbstractORMAccessor accessor =  (AbstractORMAccessor) constructor.newInstance(
                this.node, this.mappers, this.setting, this.objCreator, this.conditionObjGenerator,
                conn.getConnectionProvider(), converters);
            this.mappers.putAccessor(this.node, accessor);
            accessor.init();
            return accessor;
        } catch (SecurityException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1017]").append(e.getMessage()).toString(), e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1018]").append(e.getMessage()).toString(), e);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1019]").append(e.getMessage()).toString(), e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1020]").append(e.getMessage()).toString(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1021]").append(e.getMessage()).toString(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1022]").append(e.getMessage()).toString(), e);
        } catch (SettingException e) {
            throw new IllegalStateException(
                new StringBuilder().append("[iOMOp1023]").append(e.getMessage()).toString(), e);
        }
    }
}
