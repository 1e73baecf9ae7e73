/*
 * Tracks table aliases for a join tree rooted at one table. Builders push and pop MiddleClassLink
 * objects as they descend into linked tables, so the links list holds the path from the root to
 * the current table. Aliases are stored in a map keyed by that path and compared through
 * linkPathKeys, so a live LinkedList path finds a stored array snapshot. generateAlias,
 * getAliasFor and getColumnRef work on the current path extended by one link, and each removes
 * that link in a finally block so the path is unchanged afterwards; every pushLink needs a
 * matching popLink.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.mapex.MapExKeyIdentifier;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.imp.MockTable;
import com.eltabex.eva.table.imp.TableUtil;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

@Obfuscate(Obfuscate.Reason.IMP)
public class JoinAliasContext {
    /**
     * Root table and root alias. getColumnRef always resolves columns of this root table, and
     * OrderBySqlBuilder compares getAlias by identity to detect the root alias.
     */
    private Table table;
    private String tableAlias;

    public JoinAliasContext(Table table, String tableAlias) {
        this.table = table;
        this.tableAlias = tableAlias;
    }
    public final String getAlias() {
        return tableAlias;
    }
    private Table getTable() {
        return table;
    }
    private static JoinAliasContext mockContext;
    /**
     * The suffix is the map size when the alias is created, so the first path gets ALIAS_0 and the
     * next distinct path ALIAS_1.
     */
    private static String aliasPrefix = "ALIAS_";
    /**
     * Starts as the shared empty map, so lookups return null until the first alias. It is replaced
     * only through CollectionsEx.tryAdd, whose result is assigned back.
     */
    private Map<Object,String> aliases = Collections.emptyMap();

    static {
        new JoinAliasContext(MockTable.getInstance(), "") {
            @Override
            public final String generateAlias(MiddleClassLink l) {
                throw new UnsupportedOperationException("[sSLAs1001]");
            }
        };
    }

    /**
     * Key identity for the aliases map, so a path can be given as a LinkedList of links, an array
     * of links or an array of PropertyDescriptor. Two paths match when they have the same length
     * and equal source properties position by position; any other key type throws
     * IllegalStateException.
     */
    public static final MapExKeyIdentifier linkPathKeys = new MapExKeyIdentifier(){
        // keys are link paths given as LinkedList, MiddleClassLink[] or PropertyDescriptor[]
        @Override
        public final boolean equals(Object o1, Object o2) {
            // The branches cover each pairing of the three forms; mixed pairings reduce link
            // elements to their source property before EqualityUtil.eq.
            if (o1 instanceof LinkedList) {
                if (o2 instanceof LinkedList) {
                    LinkedList l1 = (LinkedList)o1;
                    LinkedList l2 = (LinkedList)o2;
                    int length = 0;
                    // Paths of different depth never match, and checking length first keeps the
                    // loop from indexing past the shorter one.
                    if ((length = l1.size()) != l2.size()) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(((MiddleClassLink)l1.get(i)).getSourceProperty(),
                                ((MiddleClassLink)l2.get(i)).getSourceProperty())) {
                            return false;
                        }
                    }
                    return true;
                } else if (o2 instanceof MiddleClassLink[]) {
                    LinkedList l1 = (LinkedList)o1;
                    MiddleClassLink[] l2 = ((MiddleClassLink[])o2);
                    int length = 0;
                    if ((length = l1.size()) != l2.length) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(((MiddleClassLink)l1.get(i)).getSourceProperty(),
                                l2[i].getSourceProperty())) {
                            return false;
                        }
                    }
                    return true;
                } else if (o2 instanceof PropertyDescriptor[]) {
                    LinkedList l1 = (LinkedList)o1;
                    PropertyDescriptor[] l2 = ((PropertyDescriptor[])o2);
                    int length = 0;
                    if ((length = l1.size()) != l2.length) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(((MiddleClassLink)l1.get(i)).getSourceProperty(),
                                l2[i])) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    throw new IllegalStateException("[sSLAs1002]");
                }
            } else if (o1 instanceof MiddleClassLink[]) {
                if (o2 instanceof LinkedList) {
                    MiddleClassLink[] l1 = (MiddleClassLink[]) o1;
                    LinkedList l2 = (LinkedList)o2;
                    int length = 0;
                    if ((length = l1.length) != l2.size()) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(l1[i].getSourceProperty(),
                                ((MiddleClassLink)l2.get(i)).getSourceProperty())) {
                            return false;
                        }
                    }
                    return true;
                } else if (o2 instanceof MiddleClassLink[]) {
                    // Two link arrays are compared by element equals rather than by source
                    // property.
                    return Arrays.equals((MiddleClassLink[]) o1,
                            (MiddleClassLink[]) o2);
                } else if (o2 instanceof PropertyDescriptor[]) {
                    MiddleClassLink[] l1 = (MiddleClassLink[]) o1;
                    PropertyDescriptor[] l2 = ((PropertyDescriptor[])o2);
                    int length = 0;
                    if ((length = l1.length) != l2.length) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(l1[i].getSourceProperty(),
                                 l2[i])) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    throw new IllegalStateException("[sSLAs1003]");
                }
            } else if (o1 instanceof PropertyDescriptor[]) {
                if (o2 instanceof LinkedList) {
                    PropertyDescriptor[] l1 = (PropertyDescriptor[]) o1;
                    LinkedList l2 = (LinkedList)o2;
                    int length = 0;
                    if ((length = l1.length) != l2.size()) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(l1[i],
                                ((MiddleClassLink)l2.get(i)).getSourceProperty())) {
                            return false;
                        }
                    }
                    return true;
                } else if (o2 instanceof MiddleClassLink[]) {
                    PropertyDescriptor[] l1 = (PropertyDescriptor[]) o1;
                    MiddleClassLink[] l2 = ((MiddleClassLink[])o2);
                    int length = 0;
                    if ((length = l1.length) != l2.length) {
                        return false;
                    }
                    for (int i = 0; i < length; i++) {
                        if (!EqualityUtil.eq(l1[i],
                                l2[i].getSourceProperty())) {
                            return false;
                        }
                    }
                    return true;
                } else if (o2 instanceof PropertyDescriptor[]) {
                    return Arrays.equals((PropertyDescriptor[]) o1,
                            (PropertyDescriptor[]) o2);
                } else {
                    throw new IllegalStateException("[sSLAs1004]");
                }
            } else {
                throw new IllegalStateException("[sSLAs1005]");
            }
        }
        @Override
        public final int hashCode(Object o) {
            // Seeded with the path length and folded with the 31 multiplier over each element's
            // source property, so all three forms agree. A one-link path whose source property
            // hashes to h gives 1*31 + h as a list, a link array or a descriptor array, which lets
            // a LinkedList probe find an array key. Each source property must be non-null.
            if (o instanceof LinkedList) {
                int result = 0;
                LinkedList l = (LinkedList)o;
                int length = l.size();
                result = length;
                for (int i = 0; i < length; i++) {
                    result = result * 31 + (((MiddleClassLink)l.get(i)).getSourceProperty().hashCode());
                }
                return result;
            } else if (o instanceof MiddleClassLink[]) {
                int result = 0;
                MiddleClassLink[] l = (MiddleClassLink[])o;
                int length = l.length;
                result = length;
                for (int i = 0; i < length; i++) {
                    result = result * 31 + (l[i].getSourceProperty().hashCode());
                }
                return result;
            } else if (o instanceof PropertyDescriptor[]) {
                int result = 0;
                PropertyDescriptor[] l = (PropertyDescriptor[])o;
                int length = l.length;
                result = length;
                for (int i = 0; i < length; i++) {
                    result = result * 31 + (l[i].hashCode());
                }
                return result;
            } else {
                throw new IllegalStateException("[sSLAs1006]");
            }
        }
    };

    /**
     * Path from the root to the table being processed; pushLink and popLink change it as builders
     * recurse.
     */
    private LinkedList<MiddleClassLink> links = CollectionsEx.EMPTY_LINKEDLIST;
    /**
     * keyed by alias
     */
    private TreeMap<String,StringBuilder> conditions = CollectionsEx.EMPTY_TREEDMAP;
    private int depth = -1;


    /**
     * The result of tryAddLast is assigned back because the list starts as
     * CollectionsEx.EMPTY_LINKEDLIST.
     */
    public final void pushLink(MiddleClassLink l) {
        links = CollectionsEx.tryAddLast(links, l);
    }

    /**
     * On an empty path LinkedList.removeLast throws NoSuchElementException, so calls must mirror
     * pushLink.
     */
    public final void popLink() {
        links.removeLast();
    }
    private LinkedList<MiddleClassLink> getLinks() {
        return links;
    }

    /**
     * Returns the alias for the current path plus l and creates one on a miss. From an empty path,
     * links a then b give ALIAS_0 and ALIAS_1, and a again gives ALIAS_0. The same link reached by
     * a different path gets its own alias. A null link throws IllegalStateException.
     */
    public String generateAlias(MiddleClassLink l) {
        if (l == null) {
            throw new IllegalStateException("[sSLAs1007]");
        }
        try {
            links = CollectionsEx.tryAddLast(links, l);
            // The live list serves as the probe; linkPathKeys lets it match the stored array key.
            String alias = aliases.get(links);
            if (alias != null) {
                return alias;
            }
            alias = aliasPrefix + aliases.size();
            // A snapshot array becomes the key because links keeps changing after this call.
            MiddleClassLink[] path = new MiddleClassLink[links.size()];
            links.toArray(path);
            aliases = CollectionsEx.tryAdd(aliases, linkPathKeys, path, alias);
            return alias;
        } finally {
            // Restores the path whether or not the lookup or insert threw.
            links.removeLast();
        }
    }
    private String getOrCreateAlias() {
        String alias = aliases.get(links);
        if (alias != null) {
            return alias;
        }
        return createAlias();
    }

    /**
     * Adds an alias for the current path without a lookup; getOrCreateAlias calls it only after a
     * miss.
     */
    private String createAlias() {
        String alias = aliasPrefix + aliases.size();
        MiddleClassLink[] path = new MiddleClassLink[links.size()];
        links.toArray(path);
        aliases = CollectionsEx.tryAdd(aliases, linkPathKeys, path, alias);
        return alias;
    }

    private String lookupAlias() {
        return aliases.get(links);
    }
    private void removeAlias() {
        aliases.remove(links);
    }

    /**
     * Looks up, without creating, the alias of the current path plus l, or of the current path
     * itself when l is null. It returns null when generateAlias was never called for that path;
     * OrderBySqlBuilder then falls back to the root alias.
     */
    public final String getAliasFor(MiddleClassLink l) {
        if (l == null) {
            return lookupAlias();
        }
        try {
            links = CollectionsEx.tryAddLast(links, l);
            return lookupAlias();
        } finally {
            links.removeLast();
        }
    }

    /**
     * Passes the current path plus l, or the bare path when l is null, and the root table's
     * AllColumnsButCFKs columns to TableUtil.filterOne and returns its result. The candidates come
     * from the root table at any depth.
     */
    public final ColumnRef getColumnRef(MiddleClassLink l) {
        if (l == null) {
            return TableUtil.filterOne(links, AffectedColumn.getColumns(table,AffectedColumn.AllColumnsButCFKs));
        } else {
            try {
                links = CollectionsEx.tryAddLast(links, l);
                return TableUtil.filterOne(links, AffectedColumn.getColumns(table,AffectedColumn.AllColumnsButCFKs));
            } finally {
                links.removeLast();
            }
        }
    }
    /**
     * Registers alias as a key in conditions, mapped to null.
     */
    public final void addCondition(String alias, StringBuilder lastCondition) {
        conditions = CollectionsEx.tryAdd(conditions,alias,null);
    }

    public final TreeMap<String,StringBuilder> getConditions() {
        return conditions;
    }
    private int getDepth() {
        return depth;
    }
    private void setDepth(int newValue) {
        depth = newValue;
    }

}
