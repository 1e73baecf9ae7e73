/*
 * Builds SQL JOIN clauses for the relation properties that a condition object or a marked event
 * bean uses. buildJoin sends a value to the condition or model path. Both paths walk the modified
 * property indexes, and the condition path also walks order-by property paths. Each step pushes a
 * link onto the shared AliasContext, finds or creates an alias, and recurses into the related
 * table. A join text for a link is made by appendJoin only when the deeper level or the property
 * itself needs the joined table. The texts are stored in the context's builders, which appendJoins
 * concatenates.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Join builder for a condition object and a marked event bean.
 * <p>
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class JoinBuilder {

    /**
     * Only static methods are offered, so no instance can be made.
     */
    private JoinBuilder() {
        super();
    }

    /**
     * Maps each path to itself, so add returns the path previously stored under an equal path, or
     * null if there was none.
     */
    public static class PathMap extends
            HashMap<LinkedList<PropertyLink>, LinkedList<PropertyLink>> {

        private static final long serialVersionUID = 1L;

        public LinkedList<PropertyLink> add(LinkedList<PropertyLink> path) {
            return put(path, path);
        }
    }

    /**
     * Shared empty sentinel whose add throws; addPath swaps it for a fresh map before adding.
     */
    public static final PathMap mockPaths = new PathMap() {

        private static final long serialVersionUID = 1L;

        @Override
        public LinkedList<PropertyLink> add(LinkedList<PropertyLink> path) {
            throw new IllegalStateException("[sOMJe1001]Mock Object");
        }
    };

    /**
     * Stores nothing: add returns its argument and get returns the key itself, so every path maps
     * to itself.
     */
    public static final PathMap identityPaths = new PathMap() {

        private static final long serialVersionUID = 1L;

        @Override
        public LinkedList<PropertyLink> add(LinkedList<PropertyLink> path) {
            return path;
        }

        @Override
        @SuppressWarnings("unchecked")
        public LinkedList<PropertyLink> get(Object key) {
            return (LinkedList<PropertyLink>) key;
        }
    };

    /**
     * Callers must keep the returned map, because the sentinel mockPaths is replaced by a new
     * PathMap instead of being filled.
     */
    public static PathMap addPath(PathMap paths, LinkedList<PropertyLink> path) {

        if (paths == mockPaths) {
            paths = new PathMap();
        }

        paths.add(path);

        return paths;
    }

    /**
     * Any other value, null included, builds nothing and returns false.
     */
    private static <T> boolean buildJoin(boolean leftOuter, String parentAlias,
            Object from, Table target, TableSetting setting,
            AliasContext context, Dialect dialect) {

        if (from instanceof ConditionObjImp) {
            return buildConditionJoin(leftOuter, parentAlias,
                    (ConditionObjImp<T>) from, target, setting, context, dialect);
        }

        if (from instanceof MarkedEventBean) {
            return buildModelJoin(leftOuter, parentAlias,
                    (MarkedEventBean<T>) from, target, setting, context, dialect);
        }

        return false;
    }

    private static <T> boolean buildModelJoin(boolean leftOuter,
            String parentAlias, MarkedEventBean<T> from, Table target,
            TableSetting setting, AliasContext context, Dialect dialect) {

        // Only the property indexes the marker reports as modified are considered for joins.
        final int[] index = from.$getMarker().$modified().getArray();

        return buildIndexJoin(leftOuter, parentAlias, index,
                from.$glimpseArrayInf(), (WithKeyProperties<T, ?>) from
                        .$properties(), target, setting, context, dialect);
    }

    /**
     * Reports join condition for a path recursively.
     * 
     * @param path property path
     * @param index index of the current property in the path
     * @return true if a join was built
     */
    private static <T> boolean buildPropertyJoin(boolean leftOuter,
            String parentAlias, int index, TypedProperty<?>[] path,
            Table source, TableSetting setting, AliasContext context,
            Dialect dialect) {

        boolean built = false;
        WithKeyProperty<?> key = (WithKeyProperty<?>) path[index];
        PropertyLink link = source.node().getEdge(key);
        Node target = link.getTarget2();

        // ColumnNode don't join.
        if (index < (path.length - 1)) {
            // For every element but the last, the link is pushed, an alias is found or created,
            // and the rest of the path is tried against the related table. For a path [a, b], a
            // join for a is written only if b does not resolve to a column along [a, b].
            try {
                // Push current path link.
                context.push(link);

                // Check alias for current context.
                String alias = context.findAlias();
                // Records whether the alias existed already, so a failed attempt removes only an
                // alias created here.
                boolean registered = alias != null;

                if (!registered) {
                    alias = context.createAlias();
                }

                // Build from next index of current.
                if (buildPropertyJoin(leftOuter, alias, index + 1, path,
                        setting.tableManager().getTable((RelationRef) target),
                        setting, context, dialect)) {

                    // The join for this link is written after the recursion, while the link is
                    // still pushed, because appendJoin reads the alias of the current path.
                    StringBuilder joinExpr = new StringBuilder();

                    String builderKey = appendJoin(leftOuter, joinExpr,
                            parentAlias, source, link, setting, context,
                            dialect);

                    // The expression is filed under the alias returned by appendJoin.
                    context.addBuilder(builderKey, joinExpr);

                    built = true;

                } else {
                    // Remove alias unless it's because of registered.
                    if (!registered) {
                        context.removeAlias();
                    }
                }

            } finally {
                // Pop current path link.
                context.remove();
            }

        } else {
            // Needs a join when the path does not resolve to a column.
            built = context.columnsWith(link) == null;
        }

        return built;
    }

    /**
     * Builds join expressions of the given condition object into the alias context.
     * 
     * @param leftOuter true for left outer joins
     * @param parentAlias alias of the parent table
     * @param from condition object
     * @param entity table of the condition object
     * @param setting table setting
     * @param context alias context
     * @param dialect SQL dialect
     * @return true if any join was built
     */
    private static <T> boolean buildConditionJoin(boolean leftOuter,
            String parentAlias, ConditionObjImp<T> from, Table entity,
            TableSetting setting, AliasContext context, Dialect dialect) {

        // The two lists are used in parallel: markers.get(i) gives the modified indexes for
        // versions.get(i), so the marker list must be at least as long as the version list.
        List<?> versions = StoreUtils.versionsOf(from);
        List<EventMarker<T>> markers = MarkerUtil.getAllV(from);

        WithKeyProperties<T, ?> keys = (WithKeyProperties<T, ?>) from
                .$properties();
        boolean built = false;

        // Order-by paths are joined only when this condition object's table is the very same
        // object as the context's root table.
        if (entity == context.getEntity()) {

            // Check the class in order by clause is same as that of the context.
            if (from.$orderBy() != null) {
                TypedProperty<?>[][] paths = from.$orderBy().getPropertyPaths();
                for (TypedProperty<?>[] path : paths) {
                    if (buildPropertyJoin(leftOuter, parentAlias, 0, path,
                            entity, setting, context, dialect)) {
                        built = true;
                    }
                }
            }
        }

        for (int i = 0, size = versions.size(); i < size; i++) {

            ArrayInf<T> arrayInf = (ArrayInf<T>) versions.get(i);
            int[] index = markers.get(i).$modified().getArray();

            if (buildIndexJoin(leftOuter, parentAlias, index, arrayInf, keys,
                    entity, setting, context, dialect)) {
                built = true;
            }
        }

        return built;
    }

    private static <T> boolean buildIndexJoin(boolean leftOuter,
            String parentAlias, int[] array, ArrayInf<T> arrayInf,
            WithKeyProperties<T, ? extends WithKeyProperty<?>> keys,
            Table source, TableSetting setting, AliasContext context,
            Dialect dialect) {

        boolean built = false;

        // Each modified index selects a key property, whose link from the source table decides
        // what is done.
        for (int i : array) {

            WithKeyProperty<?> key = keys.getAtIndex(i);
            PropertyLink link = source.node().getEdge(key);
            Node target = link.getTarget2();

            // Check type of target.
            if (target instanceof ColumnRef) {
                // A modified property whose target is a column reference is rejected with
                // IllegalArgumentException.
                throw new IllegalArgumentException("[sOMJe1002]"
                        + "Unsupported query.");

            } else if (target instanceof RelationRef) {
                // Push current path link.
                context.push(link);

                try {
                    // Check alias for current context.
                    String alias = context.findAlias();
                    boolean registered = alias != null;

                    if (!registered) {
                        alias = context.createAlias();
                    }

                    // Build from next index of current.
                    if (buildJoin(leftOuter, alias, arrayInf.getObj(key.capacity()),
                            setting.tableManager().getTable((RelationRef) target),
                            setting, context, dialect)) {

                        // The nested value needed a join, so this relation is joined as well to
                        // connect it.
                        StringBuilder joinExpr = new StringBuilder();

                        String builderKey = appendJoin(leftOuter, joinExpr,
                                parentAlias, source, link, setting, context,
                                dialect);

                        context.addBuilder(builderKey, joinExpr);

                        built = true;

                    } else if (!key.isKey()) {

                        // A non-key relation property is joined even when its nested value needs
                        // no join.
                        StringBuilder joinExpr = new StringBuilder();

                        String builderKey = appendJoin(leftOuter, joinExpr,
                                parentAlias, source, link, setting, context,
                                dialect);

                        context.addBuilder(builderKey, joinExpr);

                        built = true;

                    } else {
                        // Remove alias unless it's because of registered.
                        if (!registered) {
                            // A key property with nothing nested to join gets no join, and an
                            // alias created for it here is removed again.
                            context.removeAlias();
                        }
                    }

                } finally {
                    // Pop current path link.
                    context.remove();
                }

            } else {
                // Non-key properties count as built without a join.
                if (!key.isKey()) {
                    built = true;
                }
            }
        }

        return built;
    }

    public static String appendJoin(boolean leftOuter, StringBuilder joinExpr,
            String parentAlias, Table parentEntity, PropertyLink link,
            TableSetting setting, AliasContext context, Dialect dialect) {

        // The caller must have pushed the link already: the alias comes from context.getAlias()
        // for the current path, and the child table from the link's target.
        final TableColumnNaming tableNaming = setting.columnNaming();
        final Table childEntity = setting.tableManager().getTable(
                (EntityNode) link.getTarget());

        SqlFormatter.nextLine(joinExpr, 0);

        String tableName = tableNaming.getName(childEntity);
        String alias = context.getAlias();

        // With parentAlias ALIAS_0, table ORDERS, alias ALIAS_1 and a dialect that puts AS before
        // aliases, this writes " INNER JOIN ORDERS AS ALIAS_1", then " ON ALIAS_0.CUSTOMER_ID =
        // ALIAS_1.ID" for a key column pair.
        if (leftOuter) {
            joinExpr.append(" LEFT OUTER JOIN ").append(tableName).append(
                    dialect.putKeywordAsAheadAlias() ? " AS " : " ").append(
                    alias);
        } else {
            joinExpr.append(" INNER JOIN ").append(tableName).append(
                    dialect.putKeywordAsAheadAlias() ? " AS " : " ").append(
                    alias);
        }

        SqlFormatter.nextLine(joinExpr, 1);

        joinExpr.append(" ON ");

        // join with key columns.
        List<ReferenceInfo> keys = parentEntity.getFieldColumnsSorted(link);

        // A link with no key columns cannot give an ON condition, so an ORMException naming the
        // target entity is thrown.
        if (keys.size() == 0) {
            throw new ORMException(new StringBuilder("[sOMJe1003]"
                    + "Class ").append(childEntity.node().getEntity()).append(
                    " needs a key column to be referenced.").toString());
        }

        // Each parent column is matched to its equivalent column in the target table, with a
        // condition separator after each pair and finishConditions once at the end.
        for (ReferenceInfo key : keys) {

            joinExpr.append(parentAlias).append(".").append(
                    tableNaming.getName(key)).append(" = ").append(alias)
                    .append(".").append(
                            tableNaming.getName(key.getTarget().findEquivalent(
                                    key)));

            SqlFormatter.appendConditionSeparator(joinExpr);
        }

        SqlFormatter.finishConditions(joinExpr);

        // The alias is returned so the caller can file this expression under it.
        return alias;
    }

    public static <T> void appendJoins(boolean leftOuter, StringBuilder joins,
            T from, Table entity, TableSetting setting, String parentAlias,
            AliasContext context, Dialect dialect) {

        // When any join is built, every builder held by the context is appended, including
        // builders left by earlier calls on the same context.
        if (buildJoin(leftOuter, parentAlias, from, entity, setting, context,
                dialect)) {
            for (StringBuilder builder : context.getBuilders().values()) {
                joins.append(builder);
            }
        }
    }

    public static <T> String buildJoinClause(boolean leftOuter, T from,
            Table entity, TableSetting setting, String parentAlias,
            AliasContext context, Dialect dialect) {

        // Get join clause.
        StringBuilder sb = new StringBuilder();

        // Returns an empty string when no join was built.
        appendJoins(leftOuter, sb, from, entity, setting, parentAlias, context,
                dialect);

        return sb.toString();
    }
}
