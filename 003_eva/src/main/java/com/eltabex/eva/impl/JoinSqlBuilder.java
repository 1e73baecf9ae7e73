/*
 * Turns links between entity tables into SQL JOIN clauses. appendJoins groups a table's reference
 * columns by joined table and link through RelationGrouper. It writes one INNER or LEFT OUTER JOIN
 * with its ON conditions per group, then recurses into each joined table so nested links follow
 * their parent. AliasContext is pushed before and removed after each recursion, so aliases follow
 * the current path. appendJoin writes a single join for one link, appendRelationJoin adds that
 * link's nested joins, and each build method wraps its append method in a new StringBuilder.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class JoinSqlBuilder {
	private JoinSqlBuilder() {
	}

	public static <T> String buildJoins(final boolean isOuter, final Table table, final TableSetting setting,
			final String nickTableEntranceAlias, final AliasContext context, final Dialect dialect) {
		final StringBuilder sb = new StringBuilder();
		appendJoins(isOuter, sb, table, setting, nickTableEntranceAlias, context, dialect);
		return sb.toString();
	}

	public static <T> void appendJoins(final boolean isOuter, final StringBuilder sb, final Table table,
			final TableSetting setting, final String nickTableEntranceAlias, final AliasContext context,
			final Dialect dialect) {
		// Starts as the shared empty map, which groupByRelation replaces with a sorted map on the
		// first column, so joins come out in relationOrder rather than edge order. With no links
		// or no columns the map stays empty and nothing is written.
		Map<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> givenRelations = Collections.emptyMap();
		for (final PropertyLink ruleRef : table.node().getWkEdgesOrdered())
			for (final ReferenceInfo rc : table.getFieldColumnsSorted(ruleRef))
				givenRelations = RelationGrouper.groupByRelation(givenRelations, rc, ruleRef);

		if (givenRelations.size() > 0) {
			final TableColumnNaming naming = setting.columnNaming();

			for (final Map.Entry<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> given : givenRelations.entrySet()) {
				SqlFormatter.nextLine(sb, 0);
				final String previousTableName = naming.getName(given.getKey().t1);
				final PropertyLink propVector = given.getKey().t2;

				// The joined table is aliased through its link, and this same alias becomes the
				// entrance alias for the joins nested below it.
				final String previousNickTableEntranceAlias = context.aliasFor(given.getKey().t2);

				if (isOuter)
					sb.append(" LEFT OUTER JOIN ").append(previousTableName)
							.append(dialect.putKeywordAsAheadAlias() ? " AS " : " ")
							.append(previousNickTableEntranceAlias);
				else
					sb.append(" INNER JOIN ").append(previousTableName)
							.append(dialect.putKeywordAsAheadAlias() ? " AS " : " ")
							.append(previousNickTableEntranceAlias);

				SqlFormatter.nextLine(sb, 1);
				sb.append(" ON ");

				// A relation with no reference columns cannot form an ON clause, so it is rejected
				// and the entity is named in the message.
				if (given.getValue().size() == 0) {
					throw new ORMException(
					        "[sSLJe1001]Class " + given.getKey().t1.node().getEntity() + " needs a key column to be referenced.");
				}

				// Each condition pairs a column under the entrance alias with its equivalent
				// column under the joined alias, as in "a.X = b.Y". Separators go between the
				// conditions, and finishConditions closes the list.
				for (final ReferenceInfo rc : given.getValue()) {
					sb.append(nickTableEntranceAlias).append(".").append(naming.getName(rc)).append(" = ")
							.append(previousNickTableEntranceAlias).append(".")
							.append(naming.getName(rc.getTarget().findEquivalent(rc)));
					SqlFormatter.appendConditionSeparator(sb);
				}
				SqlFormatter.finishConditions(sb);

				// append sub joins.

				try {
					// The finally block removes the pushed link even if a nested join throws, so
					// the context is left as the caller had it.
					context.push(propVector);
					appendJoins(isOuter, sb,
					        setting.tableManager().getTable((EntityNode) propVector.getTarget2()),
					        setting, previousNickTableEntranceAlias, context, dialect);
				} finally {
					context.remove();
				}
			}
		}
	}

	public static <T> String buildRelationJoin(final boolean isOuter, final PropertyLink propVector,
			final TableSetting setting, final String nickTableEntranceAlias, final AliasContext context,
			final Dialect dialect) {
		final StringBuilder sb = new StringBuilder();
		appendRelationJoin(isOuter, sb, propVector, setting, nickTableEntranceAlias, context, dialect);
		return sb.toString();
	}

	public static <T> void appendRelationJoin(final boolean isOuter, final StringBuilder sb,
			final PropertyLink propVector, final TableSetting setting, final String ownerNickTableEntranceAlias,
			final AliasContext context, final Dialect dialect) {

		appendJoin(isOuter, sb, propVector, setting, ownerNickTableEntranceAlias);

		// append sub joins.
		appendJoins(isOuter, sb,
		        setting.tableManager().getTable((EntityNode) propVector.getTarget2()), setting,
		        ownerNickTableEntranceAlias, context, dialect);
	}

	public static <T> String buildJoin(final boolean isOuter, final PropertyLink propVector,
			final TableSetting setting, final String ownerNickTableEntranceAlias) {
		final StringBuilder sb = new StringBuilder();
		appendJoin(isOuter, sb, propVector, setting, ownerNickTableEntranceAlias);
		return sb.toString();
	}

	public static <T> void appendJoin(final boolean isOuter, final StringBuilder sb, final PropertyLink propVector,
			final TableSetting setting, final String ownerNickTableEntranceAlias) {
		final TableColumnNaming naming = setting.columnNaming();
		// The owner is the link's source and the nested table is its target. Only the owner's
		// plain table name is written, with no alias, so the ON clause refers to it by that name.
		final Table ownerTable = setting.tableManager().getTable((EntityNode) propVector.getSource2());
		final String ownerTableName = naming.getName(ownerTable);
		final Table nestedTable = setting.tableManager().getTable((EntityNode) propVector.getTarget2());

		SqlFormatter.nextLine(sb, 0);

		if (isOuter)
			sb.append(" LEFT OUTER JOIN ").append(ownerTableName);
		else
			sb.append(" INNER JOIN ").append(ownerTableName);

		SqlFormatter.nextLine(sb, 1);
		sb.append(" ON ");

		// Which side holds the columns depends on the target kind. For a ColumnRef the columns
		// come from the nested table and the owner alias stands on the left. For a RelationRef
		// they come from the owner table and the owner table name stands on the left. Any other
		// kind is an illegal state.
		if (propVector.getTarget2() instanceof ColumnRef) {
			for (final ReferenceInfo e : nestedTable.getFieldColumnsSorted(propVector)) {
				sb.append(ownerNickTableEntranceAlias).append(".").append(naming.getName(e)).append(" = ")
						.append(ownerTableName).append(".").append(naming.getName(e.getTarget().findEquivalent(e)));
				SqlFormatter.appendConditionSeparator(sb);
			}
			SqlFormatter.finishConditions(sb);
		} else if (propVector.getTarget2() instanceof RelationRef) {
			for (final ReferenceInfo e : ownerTable.getFieldColumnsSorted(propVector)) {
				sb.append(ownerTableName).append(".").append(naming.getName(e)).append(" = ")
						.append(ownerNickTableEntranceAlias).append(".")
						.append(naming.getName(e.getTarget().findEquivalent(e)));
				SqlFormatter.appendConditionSeparator(sb);
			}
			SqlFormatter.finishConditions(sb);
		} else
			throw new IllegalStateException("[sSLJe1002]");
	}
}
