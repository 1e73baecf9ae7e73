/*
 * Builds a single-row INSERT statement: the table name from the setting's column naming, a
 * parenthesized column list, then a VALUES list. Both lists come from the AllOccupiedColumns
 * selector. Each value is the text ORMLinkUtil.tryGetGenerator returns for the link that caused
 * the column, so there is one value per listed column.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.sql.SelectUtil;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;
import com.eltabex.eva.util.ORMLinkUtil;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class InsertSqlBuilder {
    private InsertSqlBuilder() {
    }
    private static String buildInsertSql(Table table, TableSetting setting) {
        /*INSERT INTO table_name (column1, column2, column3,column4)
        VALUES (value1, value2, value3,value4);*/
        TableColumnNaming naming = setting.columnNaming();
        StringBuilder sb = new StringBuilder(ORMConfig.STMT_INIT_BUF);
        sb.append("INSERT INTO ").append(naming.getName(table));
        sb.append("(");
        SelectUtil.appendAffectedColumns(AffectedColumn.AllOccupiedColumns, sb, table, setting, null);
        sb.append(")");
        SqlBuilderUtil.appendNewLine(sb, 0);
        sb.append(" VALUES(");
        List<ColumnRef> dataCols = AffectedColumn.getColumns(table, AffectedColumn.AllOccupiedColumns);
        // With no columns the clause stays VALUES(). Otherwise each value is followed by a
        // separator, e.g. "g0, g1, ", and the guard confines removeTrailingSeparator to the case
        // where one was appended.
        if ((dataCols).size() > 0) {
            for (ColumnRef col : dataCols) {
                sb.append(ORMLinkUtil.tryGetGenerator(col.cause().link())).append(", ");
            }
            SqlBuilderUtil.removeTrailingSeparator(sb);
        }
        sb.append(")");
        SqlBuilderUtil.appendNewLine(sb);
        return sb.toString();
    }
}
