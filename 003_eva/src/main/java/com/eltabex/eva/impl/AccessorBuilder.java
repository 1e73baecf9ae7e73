/*
 * Generates and instantiates the accessor class for one entity node. buildMapping walks the node's
 * ordered edges once, sending plain columns through mapProperty (column lookup in connection
 * metadata, converter statements) and appendMappedColumns, references through appendKeyColumns
 * plus mapProperty for their related columns, and then, in a second pass, collections through
 * appendCollectionColumns. Every step appends code fragments to one shared TextBean whose sections
 * step through columns with a running shift, so the order of appends fixes each column's position;
 * the steps also share one ColumnCounts and one ConverterRegistry. createAccessor resolves the
 * TextBean's class description, constructs it reflectively with the node, mappers, setting and
 * collected converters, registers it with mappers and calls init.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.defo.setting.SettingException;
import com.eltabex.eva.orm.imp.AbstractORMAccessor;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;
import com.eltabex.eva.orm.imp.ORMappersImp;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.List;

/**
 * The static fields below rename builder pieces inherited from ColumnStatementBuilder; what a
 * piece emits is given by the inherited name on the right of each assignment, not by the field's
 * own name.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class AccessorBuilder<T> extends ColumnStatementBuilder {
    /**
     * All five fields must be non-null (the constructor checks them); createAccessor passes each
     * one unchanged to the generated accessor's constructor, and buildMapping also reads setting
     * and node.
     */
    private final ORMappersImp mappers;
    private final ORMSetting setting;
    private final GeneratedResult<T> objCreator;
    private final ConditionGetter<T> conditionObjGenerator;
    private final EntityNode node;

    /**
     * Pieces of the keyed sections (fillKey, fillLocal, fillData, eagerFill, checkKey, nullKey,
     * retrieveKey...): they read and write at the running columnShift, which each column advances
     * by one before its statement; a reference hands the row to its own mapper (memberMapper).
     */
    private static final ParameterBuilder columnIndex = columnShiftParam;
    private static final Assignment sectionStart = columnShiftSetter;
    /**
     * The value that checkKey and eagerCheckKey sections return as soon as a key column is null;
     * the fill sections test tmp > 0, so -1 sends them to their else branch, which skips columns.
     */
    private static final ConstantValue MINUS_ONE = BuilderUtil.getConstantValue(Integer.valueOf(-1));
    /** tmp = memberMapper.checkKey(...) / eagerCheckKey(...): -1 when the referenced key is null. */
    private static final ParameterBuilder count = tmpParam;
    /**
     * fillLocal and fillData use the checkKey result for a nullable reference; eagerFill uses the
     * eagerCheckKey result on the next line.
     */
    private static final Assignment loadFill = checkKeyResult;
    private static final Assignment loadNullKey = eagerCheckKeyResult;
    /** fillLocal/fillData/fillKey: a proxy of the referenced row, filled with its key columns. */
    private static final Assignment loadCast = assignRawProxy;
    /**
     * These three follow loadCast in fillLocal, fillData and fillKey, always in this order: the
     * newStore assignment, the key-field fill, then newObj taken from a putIfAbsent, after which
     * the property setter receives newObj.
     */
    private static final Assignment checkNull = assignNewStore;
    private static final Assignment unboxNum = fillKeyField;
    private static final Assignment storeField = newObjFromPutIfAbsent;
    /** eagerFill: the referenced row read whole from the joined columns. */
    private static final Assignment storeKey = assignRawObject;
    /**
     * In eagerFill the sequence is storeKey, checkNull, loadDefault, then loadBox, which takes
     * newObj from the cache before the setter runs.
     */
    private static final Assignment loadDefault = eagerFillAssign;
    private static final Assignment loadBox = newObjFromCache;
    /**
     * The value passed to OBJ_SETTER once a reference is built; loadTarget below is the same
     * parameter, used as the setter value for collections.
     */
    private static final ConstantValue loadedKey = newObjParam;
    /** A collection property is set to a lazy proxy of its collection mapper. */
    private static final Assignment loadAsObject = new Assignment(newObjParam).setValue(createProxyOnConverter);
    private static final ConstantValue loadTarget = newObjParam;
    /** A reference's key is written by its mapper: retrieveKey on the statement or the row. */
    private static final Assignment endOfColumn = retrieveKeyResult;
    private static final Assignment endOfRow = retrieveKeyByRsResult;

    /**
     * Each reference section begins with this call, which loads the mapper at the property's sub
     * index so the fragments that follow work through that member mapper.
     */
    private static Assignment referenceStart(final int subIndex) {
        return newMapperAt(subIndex);
    }

    /**
     * Bundles the collection-mapper load with the converter assignment, so both are always
     * appended together and before loadAsObject.
     */
    private static ArgumentsBuilder<?> collectionStart(final int subIndex) {
        return new ArgumentsBuilder<>().addArguments(newCollectionMapperAt(subIndex), cConverterAssign);
    }

    /**
     * Reads the property value at subIndex through the given getter; with OBJ_GETTER it yields a
     * reference's current object, which statementOf then turns into a proxy store.
     */
    private static ConstantValue invokeGetter(final AbstractMethodBuilder getter, final int subIndex) {
        return indexedParam(getter, subIndex);
    }

    /** newStore = memberMapper.getProxyStoreImp(value) */
    private static Assignment statementOf(final ConstantValue value) {
        return newStoreFor(value);
    }

    /** The converted read of one column at index (the converter template over the raw read). */
    private static ConstantValue readColumn(final ConstantValue converted,
            final ExpressionArrayImpl placeholder, final Pair access, final Object index) {
        // index is either the running columnIndex parameter or a fixed Integer; fillColumnValues's
        // short lists pass the column's metadata position.
        return lockedTemplateFor(converted, placeholder, access, index);
    }

    /** One case body of readAt/writeAt. */
    private static ArgumentsBuilder<?> wrapStatement(final Object statement) {
        // An ArgumentsBuilder passes through unchanged; any other statement gets STAT_END after
        // it, so each list slot holds a complete statement.
        return statement instanceof ArgumentsBuilder ? (ArgumentsBuilder<?>) statement
                : new ArgumentsBuilder<>().addArguments(statement, BuilderUtil.STAT_END);
    }

    /**
     * Any null argument fails with IllegalArgumentException before a field is assigned, so no
     * instance exists with a missing collaborator.
     */
    public AccessorBuilder(final ORMappersImp mappers,
            final ORMSetting setting, final GeneratedResult<T> objCreator,
            final ConditionGetter<T> conditionObjGenerator, final EntityNode node) {
        if (mappers == null || objCreator == null || setting == null
                || conditionObjGenerator == null || node == null) {
            throw new IllegalArgumentException("[iOMOp1001]parameter null.");
        }
        this.mappers = mappers;
        this.objCreator = objCreator;
        this.setting = setting;
        this.conditionObjGenerator = conditionObjGenerator;
        this.node = node;
    }

    /**
     * Adds one plain column's read, write, null-write and key-check fragments to the sections
     * selected by columnSelections, with sectionStart before each fragment. Only the
     * AllColumnsButCFKs, KeysButCFKs and Data cases emit code; the other listed scopes are passed
     * over, and a scope not listed fails with iOMOp1004.
     */
    private static void appendMappedColumns(final PropertyLink link,
            final ReferencePair columnInf, final JDBCClazz codeAndType,
            final TextBean tBean, final ColumnCounts counts,
            final ColumnSet columnSelections) {
        // Both the column accessor pair and the statement setter come from the JDBC type; if
        // either is missing for this type the column cannot be read or bound, and iOMOp1003 names
        // the property.
        final Pair keyColumnVal = JdbcAccessors.accessorsFor(codeAndType);
        final AbstractMethodBuilder keyValueSetter = JdbcAccessors.setterFor(codeAndType);

        final WithKeyProperty property = link.getProperty();
        if (keyColumnVal == null || keyValueSetter == null) {
            throw new IllegalStateException(new StringBuilder(
                    "[iOMOp1003]error when processing ").append(
                    property.getName()).toString());
        }
        final int fieldIndex = property.getPropertySubIndex();
        final AbstractMethodBuilder fieldSetter = EdgeAccessors
                .setterFor(property);

        // The left pair's second element is the converter over the raw read; colKeyValue casts
        // that converted read at the running index to the property type with autoboxing turned
        // off.
        final ConstantValue initValue = (ConstantValue) columnInf
                .getLeftPair().t2;
        final ExpressionArrayImpl colValue = columnInf.getOwner();
        final ConstantValue colKeyValue = new CastedArguments(
                property.getType()).setAutoBox(false).setSource(
                readColumn(initValue, colValue, keyColumnVal, columnIndex));

        // The right pair's second element is the converter each write below passes to
        // bindWithConverter or bindColumnWithConverter.
        final ConstantValue columnVal = (ConstantValue) columnInf.getRightPair().t2;
        // A null wrapper value is written as SQL NULL and SQL NULL is read back as null.
        final boolean nullable = isNullable(property.getType(), codeAndType);

            // A column can belong to several scopes, so one pass may feed many sections; for
            // example, a column in both AllColumnsButCFKs and KeysButCFKs gets fillLocal,
            // eagerFill, eagerCheckKey and the other non-CFK sections plus fillKey, retrieveKey,
            // checkKey and nullKey.
            for (final ColumnScope t : columnSelections) {
                switch (t) {
                case AllReleatedColumns:
                case AllReleatedColumnsButCFKs:
                case AllColumns:
                case AllOccupiedColumns:
                case AutoGeneratedColumns:
                case Keys:
                case CFKs:
                    break;
                case AllColumnsButCFKs: {

                    // fillLocal and eagerFill read the column with the same readStatement, so the
                    // value a property gets does not depend on which fill path runs.
                    tBean.getFillLocalAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(tBean.getFillLocalAction().addArguments(
                            readStatement(nullable, fieldSetter, fieldIndex,
                                    colKeyValue)), property);

                    tBean.getEagerFillAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(tBean.getEagerFillAction().addArguments(
                            readStatement(nullable, fieldSetter, fieldIndex,
                                    colKeyValue)), property);

                    // eagerCheckKey always gets the shift step, but the null test only when the
                    // column is also a key, so non-key columns still move the shift without being
                    // checked.
                    tBean.getEagerCheckKeyAction().addArguments(sectionStart);
                    if (columnSelections.contains(ColumnScope.KeysButCFKs)) {
                        // A primitive JDBC read cannot return null, so the value is read, the
                        // result dropped, and wasNull decides; an object read is compared to null
                        // directly. Either way the section returns -1 on a null key.
                        if (codeAndType.IS_PRIMITIVE) {
                            OptionalStatementWrapper.applyIfEnabled(
                                    tBean.getEagerCheckKeyAction().addArguments(
                                            bindValue(keyColumnVal, columnIndex),
                                            BuilderUtil.STAT_END), property);
                            final IfStatement ifNull = new IfStatement(
                                    new ConditionExpression(wasNullCheck()))
                                    .then(new ReturnStatement().setValue(MINUS_ONE));
                            OptionalStatementWrapper.applyIfEnabled(
                                    tBean.getEagerCheckKeyAction().addArguments(ifNull), property);
                        } else {
                            final IfStatement ifNull = new IfStatement(
                                    new ConditionExpression(
                                            CompareOperator.EQUALS,
                                            bindValue(keyColumnVal, columnIndex),
                                            BuilderUtil.NULL))
                                    .then(new ReturnStatement().setValue(MINUS_ONE));
                            OptionalStatementWrapper.applyIfEnabled(
                                    tBean.getEagerCheckKeyAction().addArguments(ifNull), property);
                        }
                    }
                    
                    // The eager null-key sections write SQL NULL into the column, through
                    // setTypedNull with the JDBC type for the statement form and through
                    // updateNullValue for the result-set form.
                    tBean.getEagerNullKeyStmtAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getEagerNullKeyStmtAction().addArguments(
                                    setTypedNull(columnIndex,
                                            codeAndType),
                                    BuilderUtil.STAT_END), property);
                    tBean.getEagerNullKeyResultSetAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getEagerNullKeyResultSetAction().addArguments(
                                    updateNullValue(columnIndex),
                                    BuilderUtil.STAT_END), property);

                    // writeStatement receives the nullable flag, columnInf's middle element, the
                    // null write and the converted bind; the Stmt form binds with keyValueSetter,
                    // while the ResultSet form updates the row through keyColumnVal.
                    tBean.getRetrieveLocalStmtAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getRetrieveLocalStmtAction().addArguments(
                                    writeStatement(nullable, columnInf.getMiddle(), setTypedNull(columnIndex, codeAndType),
                                            bindWithConverter(keyValueSetter, columnIndex, columnVal))), property);
                    tBean.getRetrieveLocalResultSetAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getRetrieveLocalResultSetAction().addArguments(
                                    writeStatement(nullable, columnInf.getMiddle(), updateNullValue(columnIndex),
                                            bindColumnWithConverter(keyColumnVal, columnIndex, columnVal))),
                            property);

                    // auto-generated columns are not written here
                    if (!SortedIndexes.hasAutoGenerated(link)) {
                        tBean.getInsertLocalStmtAction().addArguments(sectionStart);
                        OptionalStatementWrapper.applyIfEnabled(
                                tBean.getInsertLocalStmtAction().addArguments(
                                        writeStatement(nullable, columnInf.getMiddle(), setTypedNull(columnIndex, codeAndType),
                                                bindWithConverter(keyValueSetter, columnIndex, columnVal))),
                                property);
                        tBean.getInsertLocalResultSetAction().addArguments(sectionStart);
                        OptionalStatementWrapper.applyIfEnabled(
                                tBean.getInsertLocalResultSetAction().addArguments(
                                        writeStatement(nullable, columnInf.getMiddle(), updateNullValue(columnIndex),
                                                bindColumnWithConverter(keyColumnVal, columnIndex, columnVal))),
                                property);
                    }
                }
                    break;
                // Key columns get the key-only sections: fillKey reads them, retrieveKey writes
                // them, checkKey tests them for null and nullKey writes SQL NULL.
                case KeysButCFKs: {
                    tBean.getFillKeyAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(tBean.getFillKeyAction().addArguments(
                            readStatement(nullable, fieldSetter, fieldIndex,
                                    colKeyValue)), property);

                    tBean.getRetrieveKeyStmtAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getRetrieveKeyStmtAction().addArguments(
                                    writeStatement(nullable, columnInf.getMiddle(), setTypedNull(columnIndex, codeAndType),
                                            bindWithConverter(keyValueSetter, columnIndex, columnVal))), property);
                    tBean.getRetrieveKeyResultSetAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getRetrieveKeyResultSetAction().addArguments(
                                    writeStatement(nullable, columnInf.getMiddle(), updateNullValue(columnIndex),
                                            bindColumnWithConverter(keyColumnVal, columnIndex, columnVal))),
                            property);

                    
                    tBean.getCheckKeyAction().addArguments(sectionStart);
                    
                    // The same primitive and object split as eagerCheckKey above: a wasNull test
                    // after a discarded read, or a direct null comparison, both returning -1.
                    if (codeAndType.IS_PRIMITIVE) {
                        OptionalStatementWrapper.applyIfEnabled(
                                tBean.getCheckKeyAction().addArguments(
                                        bindValue(keyColumnVal, columnIndex),
                                        BuilderUtil.STAT_END), property);
                        final IfStatement ifNull = new IfStatement(
                                new ConditionExpression(wasNullCheck()))
                                .then(new ReturnStatement().setValue(MINUS_ONE));
                        OptionalStatementWrapper.applyIfEnabled(
                                tBean.getCheckKeyAction().addArguments(ifNull), property);
                    } else {
                        final IfStatement ifNull = new IfStatement(
                                new ConditionExpression(CompareOperator.EQUALS,
                                        bindValue(keyColumnVal, columnIndex),
                                        BuilderUtil.NULL))
                                .then(new ReturnStatement().setValue(MINUS_ONE));
                        OptionalStatementWrapper.applyIfEnabled(
                                tBean.getCheckKeyAction().addArguments(ifNull), property);
                    }
                    
                    tBean.getNullKeyStmtAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getNullKeyStmtAction().addArguments(
                                    setTypedNull(columnIndex, codeAndType),
                                    BuilderUtil.STAT_END), property);
                    tBean.getNullKeyResultSetAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getNullKeyResultSetAction().addArguments(
                                    updateNullValue(columnIndex),
                                    BuilderUtil.STAT_END), property);
                }
                    break;
                // A Data column is read only into fillData; its writes come from the
                // AllColumnsButCFKs case.
                case Data: {
                    tBean.getFillDataAction().addArguments(sectionStart);
                    OptionalStatementWrapper.applyIfEnabled(
                            tBean.getFillDataAction().addArguments(
                                    readStatement(nullable, fieldSetter,
                                            fieldIndex, colKeyValue)), property);
                }
                    break;
                default:
                    throw new IllegalStateException("[iOMOp1004]");
                }
            }

    }

    /**
     * Adds the fragments for a property that refers to another entity; each section loads that
     * entity's mapper with referenceStart and reads, checks or writes the reference through it.
     * Only a RelationRef target is accepted (iOMOp1005); the referred columns' converters are
     * built separately by mapProperty in buildMapping.
     */
    private static void appendKeyColumns(final ORMSetting setting,
            final PropertyLink link, final TextBean tBean) {
        if (!(link.getTarget() instanceof RelationRef)) {
            throw new IllegalArgumentException("[iOMOp1005]");
        }
        final WithKeyProperty property = link.getProperty();
        final int fieldIndex = property.getPropertySubIndex();
        // Whether the reference may be missing on insert decides whether the fill sections test
        // the referred key before building the referenced object.
        final boolean isNullable = ColumnOptionality
                .isOptionalOnInsert(property);

        final ConstantValue colKeyValueGetter = invokeGetter(
                EdgeAccessors.OBJ_GETTER, fieldIndex);
        final RelationRef targetRef = (RelationRef) link.getTarget();
        // The referred table supplies the column widths the shift skips when this section does not
        // read the reference's columns itself.
        final Table otherTable = setting.tableSetting().tableManager().getTable(targetRef);


            // The three eager check and null-key sections only load the mapper and move the shift
            // past the referred table's AllReleatedColumnsButCFKs columns; with 4 such columns,
            // columnIndex goes from 7 to 11.
            tBean.getEagerCheckKeyAction().addArguments(referenceStart(fieldIndex));
            tBean.getEagerCheckKeyAction().addArguments(
                    new Assignment(columnIndex)
                            .setValue(new OperatorExpression(columnIndex, Operator.ADD,
                                    Integer.valueOf(ColumnScope.columnsOf(otherTable, ColumnScope.AllReleatedColumnsButCFKs)
                                            .size()))));
            tBean.getEagerNullKeyStmtAction().addArguments(referenceStart(fieldIndex));
            tBean.getEagerNullKeyStmtAction().addArguments(
                    new Assignment(columnIndex)
                            .setValue(new OperatorExpression(columnIndex, Operator.ADD,
                                    Integer.valueOf(ColumnScope.columnsOf(otherTable, ColumnScope.AllReleatedColumnsButCFKs)
                                            .size()))));
            tBean.getEagerNullKeyResultSetAction().addArguments(referenceStart(fieldIndex));
            tBean.getEagerNullKeyResultSetAction().addArguments(
                    new Assignment(columnIndex)
                            .setValue(new OperatorExpression(columnIndex, Operator.ADD,
                                    Integer.valueOf(ColumnScope.columnsOf(otherTable, ColumnScope.AllReleatedColumnsButCFKs)
                                            .size()))));
            tBean.getEagerFillAction().addArguments(referenceStart(fieldIndex));
            // For a nullable reference, tmp from eagerCheckKey decides: above zero, the referenced
            // row is built and set on the property; otherwise the else branch only moves the
            // shift.
            if (isNullable) {
                tBean.getEagerFillAction().addArguments(loadNullKey);
                tBean.getEagerFillAction()
                        .addArguments(new IfStatement(new ConditionExpression(
                                        CompareOperator.GREATER_THAN, count,
                                        BuilderUtil.ZERO))
                                        .then(storeKey,
                                                checkNull,
                                                loadDefault,
                                                loadBox,
                                                indexedParamStatement(EdgeAccessors.OBJ_SETTER,
                                                        fieldIndex, loadedKey)));
                // Here (eager row) the skip width is all columns of the target table, while the
                // loader and data loader below skip only its key columns (what fillKey reads).
                tBean.getEagerFillAction()
                        .addArguments(new ElseStatement()
                                .then(new Assignment(columnIndex)
                                        .setValue(new OperatorExpression(
                                                columnIndex,
                                                Operator.ADD,
                                                Integer.valueOf(ColumnScope.columnsOf(otherTable,
                                                        ColumnScope.AllReleatedColumnsButCFKs).size())))));
            } else {
                // A reference that cannot be null is always built, with no key check first.
                tBean.getEagerFillAction().addArguments(storeKey);
                tBean.getEagerFillAction().addArguments(checkNull);
                tBean.getEagerFillAction().addArguments(loadDefault);
                tBean.getEagerFillAction().addArguments(loadBox);
                OptionalStatementWrapper.applyIfEnabled(tBean
                        .getEagerFillAction()
                        .addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadedKey)),
                        property);
            }

            tBean.getFillLocalAction().addArguments(referenceStart(fieldIndex));
            // With a nullable reference and a null key, the else branch skips the referred key
            // columns unread; with 2 key columns, columnIndex goes from 5 to 7 and the property is
            // left unset.
            if (isNullable) {
                tBean.getFillLocalAction().addArguments(loadFill);
                tBean.getFillLocalAction()
                        .addArguments(new IfStatement(new ConditionExpression(
                                        CompareOperator.GREATER_THAN, count,
                                        BuilderUtil.ZERO))
                                        .then(loadCast,
                                                checkNull,
                                                unboxNum,
                                                storeField,
                                                indexedParamStatement(EdgeAccessors.OBJ_SETTER,
                                                        fieldIndex, loadedKey)));
                tBean.getFillLocalAction()
                        .addArguments(new ElseStatement()
                                .then(new Assignment(
                                        columnIndex)
                                        .setValue(new OperatorExpression(
                                                columnIndex,
                                                Operator.ADD,
                                                Integer.valueOf(otherTable
                                                        .getKeyColumns().size())))));
            } else {
                tBean.getFillLocalAction().addArguments(loadCast);
                tBean.getFillLocalAction().addArguments(checkNull);
                tBean.getFillLocalAction().addArguments(unboxNum);
                tBean.getFillLocalAction().addArguments(storeField);
                OptionalStatementWrapper.applyIfEnabled(tBean.getFillLocalAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadedKey)), property);
            }

            // A reference that is part of this entity's key must not be nullable (iOMOp1006); it
            // is read in fillKey and written in both retrieveKey sections, while any other
            // reference is read in fillData instead.
            if (property.isKey()) {
                if (isNullable) {
                    throw new IllegalStateException(
                            new StringBuilder("[iOMOp1006]key column ")
                                    .append(property.getName())
                                    .append(" cannot be nullable.").toString());
                }
                tBean.getFillKeyAction().addArguments(referenceStart(fieldIndex));
                tBean.getFillKeyAction().addArguments(loadCast);
                tBean.getFillKeyAction().addArguments(checkNull);
                tBean.getFillKeyAction().addArguments(unboxNum);
                tBean.getFillKeyAction().addArguments(storeField);
                OptionalStatementWrapper.applyIfEnabled(tBean.getFillKeyAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadedKey)), property);

                // retrieveKey writes the reference through the referred mapper: the property's
                // current object gives the proxy store, and endOfColumn or endOfRow has that
                // mapper write its key to the statement or the row.
                tBean.getRetrieveKeyStmtAction().addArguments(referenceStart(fieldIndex));
                OptionalStatementWrapper.applyIfEnabled(tBean.getRetrieveKeyStmtAction().addArguments(statementOf(colKeyValueGetter)), property);
                tBean.getRetrieveKeyStmtAction().addArguments(endOfColumn);

                tBean.getRetrieveKeyResultSetAction().addArguments(referenceStart(fieldIndex));
                OptionalStatementWrapper.applyIfEnabled(tBean.getRetrieveKeyResultSetAction().addArguments(statementOf(colKeyValueGetter)), property);
                tBean.getRetrieveKeyResultSetAction().addArguments(endOfRow);
            } else {
                tBean.getFillDataAction().addArguments(referenceStart(fieldIndex));
                if (isNullable) {
                    tBean.getFillDataAction().addArguments(loadFill);
                    tBean.getFillDataAction()
                            .addArguments(new IfStatement(
                                            new ConditionExpression(
                                                    CompareOperator.GREATER_THAN,
                                                    count,
                                                    BuilderUtil.ZERO))
                                            .then(loadCast,
                                                    checkNull,
                                                    unboxNum,
                                                    storeField,
                                                    indexedParamStatement(EdgeAccessors.OBJ_SETTER,
                                                            fieldIndex, loadedKey)));
                    tBean.getFillDataAction()
                            .addArguments(new ElseStatement()
                                    .then(new Assignment(
                                            columnIndex)
                                            .setValue(new OperatorExpression(
                                                    columnIndex,
                                                    Operator.ADD,
                                                    Integer.valueOf(otherTable
                                                            .getKeyColumns().size())))));
                } else {
                    tBean.getFillDataAction().addArguments(loadCast);
                    tBean.getFillDataAction().addArguments(checkNull);
                    tBean.getFillDataAction().addArguments(unboxNum);
                    tBean.getFillDataAction().addArguments(storeField);
                    OptionalStatementWrapper.applyIfEnabled(tBean.getFillDataAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadedKey)), property);
                }
            }

            tBean.getRetrieveLocalStmtAction().addArguments(referenceStart(fieldIndex));
            OptionalStatementWrapper.applyIfEnabled(tBean.getRetrieveLocalStmtAction().addArguments(statementOf(colKeyValueGetter)), property);
            tBean.getRetrieveLocalStmtAction().addArguments(endOfColumn);

            tBean.getRetrieveLocalResultSetAction().addArguments(referenceStart(fieldIndex));
            OptionalStatementWrapper.applyIfEnabled(tBean.getRetrieveLocalResultSetAction().addArguments(statementOf(colKeyValueGetter)), property);
            tBean.getRetrieveLocalResultSetAction().addArguments(endOfRow);

            // auto-generated columns are not written here
            if (!SortedIndexes.hasAutoGenerated(link)) {
                // The insert sections take the same three steps as retrieveLocal: load the mapper,
                // build the proxy store from the current object, then let the mapper write its
                // key.
                tBean.getInsertLocalStmtAction().addArguments(referenceStart(fieldIndex));
                OptionalStatementWrapper.applyIfEnabled(tBean.getInsertLocalStmtAction().addArguments(statementOf(colKeyValueGetter)), property);
                tBean.getInsertLocalStmtAction().addArguments(endOfColumn);

                tBean.getInsertLocalResultSetAction().addArguments(referenceStart(fieldIndex));
                OptionalStatementWrapper.applyIfEnabled(tBean.getInsertLocalResultSetAction().addArguments(statementOf(colKeyValueGetter)), property);
                tBean.getInsertLocalResultSetAction().addArguments(endOfRow);
            }

    }

    /**
     * Handles a property with a ColumnRef target but no column in this table: it reads no columns
     * and sets a lazy proxy of its collection mapper in eagerFill, fillLocal and, depending on key
     * status, fillKey or fillData. None of its sections adds sectionStart or a shift step, so
     * column positions are unaffected.
     */
    private static void appendCollectionColumns(final PropertyLink link,
            final TextBean tBean) {
        if (!(link.getTarget() instanceof ColumnRef)) {
            throw new IllegalArgumentException("[iOMOp1007]");
        }
        final WithKeyProperty property = link.getProperty();
        final int fieldIndex = property.getPropertySubIndex();

        tBean.getEagerFillAction().addArguments(collectionStart(fieldIndex));
        tBean.getEagerFillAction().addArguments(loadAsObject);
        OptionalStatementWrapper.applyIfEnabled(tBean.getEagerFillAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadTarget)), property);

        tBean.getFillLocalAction().addArguments(collectionStart(fieldIndex));
        tBean.getFillLocalAction().addArguments(loadAsObject);
        OptionalStatementWrapper.applyIfEnabled(tBean.getFillLocalAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadTarget)), property);

        // Nullability here comes from the @Column annotation, false when the annotation is absent,
        // whereas references use ColumnOptionality.
        final Column column = property.getAnnotations().get(Column.class);
        final boolean isNullable = column == null ? false : column.nullable();
        if (link.getProperty().isKey()) {
            if (isNullable) {
                throw new IllegalStateException(
                        new StringBuilder("[iOMOp1008]key column ")
                                .append(property.getName())
                                .append(" cannot be nullable.").toString());
            }
            tBean.getFillKeyAction().addArguments(collectionStart(fieldIndex));
            tBean.getFillKeyAction().addArguments(loadAsObject);
            OptionalStatementWrapper.applyIfEnabled(tBean.getFillKeyAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadTarget)), property);
        } else {
            tBean.getFillDataAction().addArguments(collectionStart(fieldIndex));
            tBean.getFillDataAction().addArguments(loadAsObject);
            OptionalStatementWrapper.applyIfEnabled(tBean.getFillDataAction().addArguments(indexedParamStatement(EdgeAccessors.OBJ_SETTER, fieldIndex, loadTarget)), property);
        }

    }

    /**
     * Fills this property's slot in the six readAt and writeAt lists at its property index; only
     * the AllColumns scope does so, the other listed scopes are passed over, and a scope not
     * listed fails with iOMOp1010. The full lists use the running columnIndex, while the short
     * lists use the fixed count that mapProperty checked against the column's metadata position.
     */
    private static void fillColumnValues(final ReferencePair columnInf,
            final JDBCClazz codeAndType, final WithKeyProperty<?> key,
            final TextBean builder, final ColumnCounts counts,
            final ColumnSet columnSelections) throws SQLException {

            for (final ColumnScope t : columnSelections) {
                switch (t) {
                case AllReleatedColumns:
                case AllReleatedColumnsButCFKs:
                case AllOccupiedColumns:
                case AutoGeneratedColumns:
                case AllColumnsButCFKs:
                case Keys:
                case KeysButCFKs:
                case Data:
                case CFKs:
                    break;
                case AllColumns: {

                    final Pair keyColumnVal = 
                            JdbcAccessors.accessorsFor(codeAndType);
                    final AbstractMethodBuilder keyValueSetter = JdbcAccessors.setterFor(codeAndType);

                    // As in appendMappedColumns, a JDBC type without an accessor pair or setter
                    // fails, here with iOMOp1009.
                    if (keyColumnVal == null || keyValueSetter == null) {
                        throw new IllegalStateException(
                                new StringBuilder(
                                        "[iOMOp1009]error when processing ")
                                        .append(key.getName()).toString());
                    }
                    // fieldListIndex picks the list slot; fieldIndex, the sub index, is what the
                    // field setter uses.
                    final int fieldListIndex = key.getPropertyIndex();
                    final int fieldIndex = key.getPropertySubIndex();
                    
                    final AbstractMethodBuilder fieldSetter = EdgeAccessors
                            .setterFor(key);

                    final ConstantValue initValue = (ConstantValue) columnInf
                            .getLeftPair().t2;
                    final ExpressionArrayImpl colValue = columnInf.getOwner();
                    // rawValue reads at a fixed position and keyValue at the running shift; with
                    // getAllColumnCount() equal to 3, the short read always uses column 3 wherever
                    // the shift stands.
                    final ConstantValue rawValue = new CastedArguments(
                            key.getType()).setAutoBox(false).setSource(
                            readColumn(initValue, colValue, keyColumnVal,
                                    Integer.valueOf(counts
                                            .getAllColumnCount())));
                    final ConstantValue keyValue = new CastedArguments(
                            key.getType()).setAutoBox(false).setSource(
                            readColumn(initValue, colValue, keyColumnVal, columnIndex));
                    final ConstantValue columnVal = (ConstantValue) columnInf.getRightPair().t2;
                    // A null wrapper value is written as SQL NULL and SQL NULL is read back as null.
                    final boolean nullable = isNullable(key.getType(), codeAndType);

                    builder.getReadAtFullList()
                            .set(fieldListIndex,
                                    OptionalStatementWrapper.applyIfEnabled(wrapStatement(readStatement(nullable,
                                            fieldSetter, fieldIndex, keyValue)), key));
                    // The writeAtFull slot updates the result-set column through keyColumnVal,
                    // while the writeAtOther slot binds a statement parameter through
                    // keyValueSetter; both use the running index.
                    builder.getWriteAtFullList()
                            .set(fieldListIndex,
                                    OptionalStatementWrapper.applyIfEnabled(wrapStatement(writeStatement(nullable, columnInf.getMiddle(),
                                            updateNullValue(columnIndex), bindColumnWithConverter(
                                            keyColumnVal, columnIndex, columnVal))), key));
                    builder.getWriteAtOtherList()
                            .set(fieldListIndex,
                                    OptionalStatementWrapper.applyIfEnabled(wrapStatement(writeStatement(nullable, columnInf.getMiddle(),
                                            setTypedNull(columnIndex, codeAndType), bindWithConverter(
                                            keyValueSetter, columnIndex, columnVal))), key));

                    builder.getReadAtShortList()
                            .set(fieldListIndex,
                                    OptionalStatementWrapper.applyIfEnabled(wrapStatement(readStatement(nullable,
                                            fieldSetter, fieldIndex, rawValue)), key));
                    // The short write lists mirror the full ones but write at the fixed column
                    // count instead of columnIndex.
                    builder.getWriteAtShortList()
                            .set(fieldListIndex,
                                    OptionalStatementWrapper.applyIfEnabled(wrapStatement(writeStatement(nullable, columnInf.getMiddle(),
                                            updateNullValue(Integer.valueOf(counts.getAllColumnCount())),
                                            bindColumnWithConverter(
                                            keyColumnVal,
                                            Integer.valueOf(counts.getAllColumnCount()),
                                            columnVal))), key));
                    builder.getWriteAtOtherShortList()
                            .set(fieldListIndex,
                                    OptionalStatementWrapper.applyIfEnabled(wrapStatement(writeStatement(nullable, columnInf.getMiddle(),
                                            setTypedNull(Integer.valueOf(counts.getAllColumnCount()), codeAndType),
                                            bindWithConverter(
                                            keyValueSetter,
                                            Integer.valueOf(counts.getAllColumnCount()),
                                            columnVal))), key));

                    break;
                }
                default:
                    throw new IllegalStateException("[iOMOp1010]");
                }
            }
        }

    /**
     * Finds the database column for one reference, checks that it is in the expected position, and
     * builds its converter statements, registering converters in registry. A column local to this
     * table and not referred to elsewhere is looked up in this entity's metadata and also gets
     * readAt and writeAt slots. Any other column is looked up as the referred key column in the
     * referred entity's table, and its value is reached through the member mapper's proxy store.
     */
    private static ProcessedColumn mapProperty(
            final ConverterRegistry registry, final ReferenceInfo signature,
            final ThreadLocalConnectionManager tconn, final TextBean tBean,
            final ColumnCounts counts, final ORMSetting setting)
            throws SQLException {
        final ReferenceFlags flags = signature.getFlags();
        final ColumnSet columnSelections = ColumnSetBuilder.build(flags, counts);

        if (flags.getLocal() && !flags.getRefered()) {
            // The metadata session is disposed of in finally, so it is also released when a check
            // below throws.
            final MetaDataResource meta = tconn
                    .getSession(signature.getAnchor());
            try {
                final String cname = setting.tableSetting().columnNaming()
                        .getName(signature);
                final Tuple2<Integer, JDBCClazz> columnInf = QueryHelper
                        .findColumn(cname, meta);
                // A name produced by the column naming but absent from the metadata fails with
                // iOMOp1011, which names the entity type, the property and the column.
                if (columnInf == null) {
                    throw new ORMException(new StringBuilder(
                            "[iOMOp1011]Cannot find field ")
                            .append(
                                    ((Node) signature.getReferer().getNode()
                                            .getSource2()).getType().getName())
                            .append(".")
                            .append(signature.getReferer().getNode()
                                    .getProperty().getName())
                            .append("'s corresponding column ")
                            .append(cname).toString());
                }
                // The metadata position must equal counts.getAllColumnCount(); a column found at
                // position 4 while the count is 3 fails with iOMOp1012.
                if (columnInf.t1.intValue() != counts.getAllColumnCount()) {
                    throw new IllegalStateException(new StringBuilder(
                            "[iOMOp1012]Get unknown mapping error when processing column ")
                            .append(cname).toString());
                }
                // For a local column the written value comes from objsParam; fillColumnValues then
                // adds the column's readAt and writeAt slots.
                final ReferencePair columnVal = buildColumnStatements(registry,
                        columnInf.t2, signature.getReferedKeyRef().getNode(),
                        tBean, counts, columnSelections, setting, objsParam);

                fillColumnValues(columnVal, columnInf.t2, signature
                        .getReferedKeyRef().getNode().getProperty(), tBean,
                        counts, columnSelections);
                return new ProcessedColumn(columnVal, flags,
                        columnSelections, columnInf);
            } finally {
                meta.dispose();
            }
        } else {
            // The referred key column is resolved in the table of the node it points to, and that
            // node's metadata session is opened instead of this entity's.
            final SqlKeyedRef colMember = signature.getReferedKeyRef();
            final EntityNode mnode = (EntityNode) colMember.getNode()
                    .getSource2();
            final Table refColumnInf = setting.tableSetting().tableManager()
                    .getTable(mnode);
            final ReferenceInfo signature_ = refColumnInf
                    .findColumn(colMember.getNode());
            final MetaDataResource meta = tconn.getSession(mnode);
            try {
                final String cname = setting.tableSetting().columnNaming()
                        .getName(signature_);
                final Tuple2<Integer, JDBCClazz> columnInf = QueryHelper
                        .findColumn(cname, meta);
                if (columnInf == null) {
                    throw new ORMException(new StringBuilder(
                            "[iOMOp1013]Cannot find field ")
                            .append(
                                    ((Node) colMember.getNode().getSource2())
                                            .getType().getName()).append(".")
                            .append(colMember.getNode().getProperty().getName())
                            .append("'s corresponding column ")
                            .append(cname).toString());
                }
                // The referred key is read from the referred entity's store, as retrieveLocal's
                // memberMapper.getProxyStoreImp(objs.getObj(i)) does.
                final int refIndex = signature.getReferer().getNode().getProperty().getPropertySubIndex();
                // This branch builds statements only: it has no position check and does not call
                // fillColumnValues.
                final ReferencePair columnVal = buildColumnStatements(registry,
                        columnInf.t2, colMember.getNode(), tBean, counts,
                        columnSelections, setting, new MethodCall(new MethodCall(memberMappersParam, getMapperAtCall, refIndex),
                                getProxyStoreImpCall, invokeGetter(EdgeAccessors.OBJ_GETTER, refIndex)));

                return new ProcessedColumn(columnVal, flags,
                        columnSelections, columnInf);
            } finally {
                meta.dispose();
            }
        }

    }

    /**
     * Runs the whole mapping in edge order and returns the class description built from the
     * TextBean, together with the converters collected along the way; a node with no edges fails
     * with iOMOp1014.
     */
    Tuple2<TypeDescriptor, ConverterRegistry> buildMapping(
            final ThreadLocalConnectionManager tconn) throws SQLException,
            SettingException {
        final List<PropertyLink> edges = node.getOrderedEdges();
        if (edges.size() < 1) {
            throw new ORMException("[iOMOp1014]Cannot find any fileds to map.");
        }
        final Table table = setting.tableSetting()
                .tableManager().getTable(node);
        final ColumnCounts counts = new ColumnCounts();
        final TextBean tBean = TextBean.of(ClassNamer.INSTANCE.generateName(node.getType()), table);
        final ConverterRegistry res = new ConverterRegistry();

        // The related columns are fetched once and then filtered for each reference edge.
        final List<ReferenceInfo> relateds = ColumnScope
                .columnsOf(table, ColumnScope.AllReleatedColumns);
        for (final PropertyLink t : edges) {
            // TypedLink edges are plain columns; RelationRef edges get reference sections and map
            // every related column of that property for converters only; ColumnRef edges with a
            // column in the table are mapped like plain columns, and those without one are left
            // for the collection pass.
            if (t.getTarget() instanceof TypedLink) {
                final ReferenceInfo rc = table.findColumn(t);
                final ProcessedColumn ec = mapProperty(res, rc, tconn, tBean, counts,
                        setting);

                appendMappedColumns(t, ec.getStatement(), (JDBCClazz) ec
                        .getCodeAndType().t2, tBean, counts,
                        ec.getKey());
            } else if (t.getTarget() instanceof RelationRef) {
                appendKeyColumns(setting, t, tBean);

                for (final ReferenceInfo signature : TableUtils
                        .filterByProperty(t, relateds)) {
                    mapProperty(res, signature, tconn, tBean, counts, setting);
                }
            } else if (t.getTarget() instanceof ColumnRef) {
                final ReferenceInfo signature = table.findColumn(t);
                if (signature != null) {
                    final ProcessedColumn ec = mapProperty(res, signature,
                            tconn, tBean, counts, setting);
                    appendMappedColumns(t, ec.getStatement(), (JDBCClazz) ec
                            .getCodeAndType().t2, tBean, counts,
                            ec.getKey());
                }
            } else {
                // An edge target of any other kind fails with iOMOp1015.
                throw new IllegalStateException("[iOMOp1015]");
            }
        }

        // Collections are handled after every column, so their fragments come after all column
        // fragments in each section they join.
        boolean hasCollection = false;
        for (final PropertyLink t : edges) {
            if (t.getTarget() instanceof ColumnRef
                    && table.findColumn(t) == null) {
                hasCollection = true;
                appendCollectionColumns(t, tBean);
            }
        }
        // A collection member needs at least one key column in this entity's table, or iOMOp1016
        // is thrown.
        if (hasCollection && table.getKeyColumns().size() == 0) {
            throw new ORMException(
                    "[iOMOp1016]The entity needs a primary key if there is a collection member.");
        }

        // getClassBuilder receives counts only now, after every column has been processed.
        return new Tuple2<>(tBean.getClassBuilder(counts), res);
    }

    /**
     * Builds the mapping, resolves it to a class, and instantiates it through the public
     * seven-argument constructor. Reflection failures and SettingException are rethrown as
     * IllegalStateException with codes iOMOp1017 to iOMOp1023, while SQLException passes through
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    public ORMAccessor<T> createAccessor(
            final ThreadLocalConnectionManager tconn) throws SQLException {
        try {
            final Tuple2<TypeDescriptor, ConverterRegistry> codeAndCount = buildMapping(tconn);
            // The first resolved class is taken as the accessor class.
            final Class<ORMAccessor<T>> nodeAccessor = (Class<ORMAccessor<T>>) GeneratorFactory5
                    .resolveClasses(codeAndCount.t1)[0];
            final Constructor<ORMAccessor<T>> constructor = nodeAccessor
                    .getConstructor(EntityNode.class, ORMappersImp.class,
                            ORMSetting.class, GeneratedResult.class,
                            ConditionGetter.class, DBConnectionProviderEx.class, OneWayConverter[].class);
            // The converters are unwrapped in registry order and handed to the generated class as
            // one array.
            final OneWayConverter[] converters = ConverterChainBuilder.unwrapAll(codeAndCount.t2.toArray());
            final AbstractORMAccessor<T> out = (AbstractORMAccessor<T>) constructor
                    .newInstance(node, mappers, setting, objCreator,
                            conditionObjGenerator, tconn.getProviderEx(), converters);
            // The accessor is stored in mappers before init is called, and it is returned only
            // after init completes.
            mappers.putAccessor(node, out);
            out.init();
            return out;
        } catch (final SecurityException e) {
            throw new IllegalStateException("[iOMOp1017]" + e.getMessage(), e);
        } catch (final NoSuchMethodException e) {
            throw new IllegalStateException("[iOMOp1018]" + e.getMessage(), e);
        } catch (final IllegalArgumentException e) {
            throw new IllegalStateException("[iOMOp1019]" + e.getMessage(), e);
        } catch (final InstantiationException e) {
            throw new IllegalStateException("[iOMOp1020]" + e.getMessage(), e);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException("[iOMOp1021]" + e.getMessage(), e);
        } catch (final InvocationTargetException e) {
            throw new IllegalStateException("[iOMOp1022]" + e.getMessage(), e);
        } catch (final SettingException e) {
            throw new IllegalStateException("[iOMOp1023]" + e.getMessage(), e);
        }
    }

}
