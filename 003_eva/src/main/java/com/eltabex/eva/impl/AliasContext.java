/*
 * Assigns SQL table aliases to property paths and collects the join expressions built for them. A
 * caller moves along relations with push and remove, which keep a live LinkedList path, and asks
 * for the alias of that path or of the path plus one more link. Aliases are stored under array
 * copies of the path, and KEY_IDENTIFIER makes a live list match those copies. JoinBuilder is the
 * main caller: it pushes a link, finds or creates an alias, may drop it again with removeAlias,
 * and files each join text under its alias with addBuilder.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.mapex.MapExKeyIdentifier;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

@Obfuscate(Obfuscate.Reason.IMP)
public class AliasContext {

    /**
     * Root table of this context; columnsWith resolves paths against its columns, and JoinBuilder
     * compares it by identity to decide whether order-by paths are joined.
     */
    protected final Table entity;

    protected final String prefix;

    /**
     * Context over the empty table with an empty prefix; aliasFor is overridden to throw, while
     * the other methods keep the inherited behaviour.
     */
    public static final AliasContext ROOT = new AliasContext(EmptyTable
            .getInstance(), "") {

        @Override
        public final String aliasFor(PropertyLink link) {
            throw new UnsupportedOperationException("[sSLAs1001]");
        }
    };

    /**
     * Every generated alias is this prefix followed by the count of aliases registered at that
     * moment, such as ALIAS_0 and then ALIAS_1.
     */
    public static final String ALIAS_PREFIX = "ALIAS_";

    /**
     * Keys are PropertyLink[] snapshots of a path, and lookups pass the live LinkedList path. The
     * field starts as the shared empty map and is replaced by whatever tryAdd returns.
     */
    private Map<Object, String> aliases = Collections.EMPTY_MAP;

    @SuppressWarnings("serial")
    public static final MapExKeyIdentifier KEY_IDENTIFIER = new MapExKeyIdentifier() {

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object key1, Object key2) {

            // Mixed-type comparisons first check the lengths, then compare position by position
            // using getProperty() of each link, so a live list matches a stored array copy of
            // itself.
            if (key1 instanceof LinkedList) {
                if (key2 instanceof LinkedList) {

                    LinkedList<PropertyLink> src = (LinkedList<PropertyLink>) key1;
                    LinkedList<PropertyLink> trg = (LinkedList<PropertyLink>) key2;

                    final int size = src.size();
                    if (size != trg.size()) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src.get(i).getProperty(), trg
                                .get(i).getProperty())) {
                            return false;
                        }
                    }

                } else if (key2 instanceof PropertyLink[]) {

                    LinkedList<PropertyLink> src = (LinkedList<PropertyLink>) key1;
                    PropertyLink[] trg = (PropertyLink[]) key2;

                    final int size = src.size();
                    if (size != trg.length) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src.get(i).getProperty(),
                                trg[i].getProperty())) {
                            return false;
                        }
                    }

                } else if (key2 instanceof TypedProperty[]) {

                    LinkedList<PropertyLink> src = (LinkedList<PropertyLink>) key1;
                    TypedProperty<?>[] trg = (TypedProperty[]) key2;

                    final int size = src.size();
                    if (size != trg.length) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src.get(i).getProperty(), trg[i])) {
                            return false;
                        }
                    }

                } else {
                    throw new IllegalStateException("[sSLAs1002]");
                }

            } else if (key1 instanceof PropertyLink[]) {
                if (key2 instanceof LinkedList) {

                    PropertyLink[] src = (PropertyLink[]) key1;
                    LinkedList<PropertyLink> trg = (LinkedList<PropertyLink>) key2;

                    final int size = src.length;
                    if (size != trg.size()) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src[i].getProperty(), trg.get(i)
                                .getProperty())) {
                            return false;
                        }
                    }

                } else if (key2 instanceof PropertyLink[]) {

                    PropertyLink[] src = (PropertyLink[]) key1;
                    PropertyLink[] trg = (PropertyLink[]) key2;

                    // Two PropertyLink arrays are compared by Arrays.equals on the links
                    // themselves, not on their properties.
                    return Arrays.equals(src, trg);

                } else if (key2 instanceof TypedProperty[]) {

                    PropertyLink[] src = (PropertyLink[]) key1;
                    TypedProperty<?>[] trg = (TypedProperty[]) key2;

                    final int size = src.length;
                    if (size != trg.length) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src[i].getProperty(), trg[i])) {
                            return false;
                        }
                    }
                } else {
                    throw new IllegalStateException("[sSLAs1003]");
                }

            } else if (key1 instanceof TypedProperty[]) {
                if (key2 instanceof LinkedList) {

                    TypedProperty<?>[] src = (TypedProperty[]) key1;
                    LinkedList<PropertyLink> trg = (LinkedList<PropertyLink>) key2;

                    final int size = src.length;
                    if (size != trg.size()) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src[i], trg.get(i).getProperty())) {
                            return false;
                        }
                    }

                } else if (key2 instanceof PropertyLink[]) {

                    TypedProperty<?>[] src = (TypedProperty[]) key1;
                    PropertyLink[] trg = (PropertyLink[]) key2;

                    final int size = src.length;
                    if (size != trg.length) {
                        return false;
                    }

                    for (int i = 0; i < size; i++) {
                        if (!EqualityUtil.eq(src[i], trg[i].getProperty())) {
                            return false;
                        }
                    }

                } else if (key2 instanceof TypedProperty[]) {

                    TypedProperty<?>[] src = (TypedProperty[]) key1;
                    TypedProperty<?>[] trg = (TypedProperty[]) key2;

                    return Arrays.equals(src, trg);

                } else {
                    throw new IllegalStateException("[sSLAs1004]");
                }

            } else {
                throw new IllegalStateException("[sSLAs1005]");
            }

            return true;
        }

        @Override
        public int hashCode(Object key) {

            int h;

            // Each branch starts from the element count and applies h = 31 * h + property hash,
            // taking getProperty() for a link and the element itself for a TypedProperty, so all
            // three forms of one sequence hash alike; for properties hashing 5 and 7 this gives 2,
            // then 67, then 2084. Every element and every link's property must be non-null.
            if (key instanceof LinkedList) {

                LinkedList<PropertyLink> l = (LinkedList<PropertyLink>) key;

                final int size = l.size();
                h = size;

                for (int i = 0; i < size; i++) {
                    PropertyLink mcl = l.get(i);
                    h = 31 * h + mcl.getProperty().hashCode();
                }

            } else if (key instanceof PropertyLink[]) {

                PropertyLink[] l = (PropertyLink[]) key;

                final int size = l.length;
                h = size;

                for (int i = 0; i < size; i++) {
                    PropertyLink mcl = l[i];
                    h = 31 * h + mcl.getProperty().hashCode();
                }

            } else if (key instanceof TypedProperty[]) {

                TypedProperty<?>[] l = (TypedProperty[]) key;

                final int size = l.length;
                h = size;

                for (int i = 0; i < size; i++) {
                    TypedProperty<?> mcl = l[i];
                    h = 31 * h + mcl.hashCode();
                }

            } else {
                throw new IllegalStateException("[sSLAs1006]");
            }

            return h;
        }
    };

    /**
     * Current path from the root entity; each push must be matched by one remove. It starts as the
     * shared empty list and is replaced by what tryAddLast returns.
     */
    private LinkedList<PropertyLink> path = CollectionsEx.EMPTY_LINKEDLIST;

    /**
     * Join expressions keyed by alias; getBuilders returns them in the TreeMap's key order, not in
     * the order they were added.
     */
    private TreeMap<String, StringBuilder> builders = CollectionsEx.EMPTY_TREEDMAP;

    /**
     * Holds -1 until setVersion is called; nothing in this class reads it.
     */
    private int version = -1;

    public AliasContext(Table entity, String prefix) {
        super();
        this.entity = entity;
        this.prefix = prefix;
    }

    /**
     * Returns the property of this alias context.
     * 
     * @return the entity.
     */
    public Table getEntity() {
        return entity;
    }

    /**
     * Returns the property of this alias context.
     * 
     * @return the prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    public void push(PropertyLink link) {
        path = CollectionsEx.tryAddLast(path, link);
    }

    public void remove() {
        // LinkedList.removeLast throws NoSuchElementException on an empty path, so calls must stay
        // paired with push.
        path.removeLast();
    }

    public LinkedList<PropertyLink> getPath() {
        return path;
    }

    /**
     * Reports alias for the given path.
     * 
     * @param link link appended to the current path
     * @return alias
     */
    public String aliasFor(PropertyLink link) {

        // The null check runs before the path is touched, so a rejected call leaves the path
        // unchanged.
        if (link == null) {
            throw new IllegalStateException("[sSLAs1007]");
        }

        try {
            // The finally block takes off this link again, so the path is the same after the call
            // whether the alias was found, created or an exception was thrown.
            path = CollectionsEx.tryAddLast(path, link);

            // Check existing alias.
            String alias = aliases.get(path);
            if (alias != null) {
                return alias;
            }

            // Create alias from index.
            alias = new StringBuilder(ALIAS_PREFIX).append(aliases.size())
                    .toString();

            // The key is copied into an array so that later changes to the live path do not alter
            // the stored key. With three aliases already registered, the new alias is ALIAS_3.
            PropertyLink[] key = new PropertyLink[path.size()];
            path.toArray(key);

            // Register
            aliases = CollectionsEx.tryAdd(aliases, KEY_IDENTIFIER, key, alias);

            return alias;

        } finally {
            path.removeLast();
        }
    }

    /**
     * Returns alias and if it doesn't exists creates the alias.
     * <p>
     * flow.
     * <ol>
     * <li>find alias.
     * <li>if it doesn't exist creates new alias.
     * </ol>
     * <p>
     * 
     * @return alias for current path
     */
    public String getAlias() {

        // Find alias.
        String alias = findAlias();
        // Because a created alias is registered under the current path, repeated calls on the same
        // path return the same alias.
        if (alias != null) {
            return alias;
        }

        // Creates alias.
        return createAlias();
    }

    /**
     * Creates alias for current path.
     * <p>
     * NOTE:
     * <ul>
     * <li>this creates alias regardless of context processing.
     * </ul>
     * <p>
     * 
     * @return alias
     */
    public String createAlias() {
        // Creates new alias.
        String alias = new StringBuilder(ALIAS_PREFIX).append(aliases.size())
                .toString();

        // No lookup happens first, so callers that could already have an alias for this path call
        // findAlias before this, as JoinBuilder does.
        PropertyLink[] key = new PropertyLink[path.size()];
        path.toArray(key);

        // Assiciates.
        aliases = CollectionsEx.tryAdd(aliases, KEY_IDENTIFIER, key, alias);

        return alias;
    }

    /**
     * Finds alias for current path.
     * <p>
     * 
     * @return alias alias for current path, otherwise null
     */
    public String findAlias() {
        // Returns null when the current path has no alias; the lookup with the live list relies on
        // KEY_IDENTIFIER matching it to the stored array.
        return aliases.get(path);
    }

    public void removeAlias() {
        // Removes the entry for the current path; JoinBuilder uses this to drop an alias it
        // created when no join turned out to be needed.
        aliases.remove(path);
    }

    /**
     * Reports alias for the current path extended by the given link.
     * <p>
     * 
     * @param link link appended to the current path, or null for the current path
     * @return alias
     */
    public String aliasWith(PropertyLink link) {

        // Get alias of receiver context.
        if (link == null) {
            // Unlike aliasFor, this method only looks up and never creates an alias, so it returns
            // null for a path that has none.
            return aliases.get(path);
        }

        try {
            path = CollectionsEx.tryAddLast(path, link);
            return aliases.get(path);

        } finally {
            path.removeLast();
        }
    }

    /**
     * Reports column for the current path extended by the given link.
     * <p>
     * 
     * @param link link appended to the current path, or null for the current path
     * @return column
     */
    public ReferenceInfo columnsWith(PropertyLink link) {

        // Get alias of receiver context.
        if (link == null) {
            // Looks the path up among the entity's columns of scope AllColumnsButCFKs; JoinBuilder
            // treats a null result as the path not ending in such a column.
            return TableUtils.findByPath(path, ColumnScope.columnsOf(entity,
                    ColumnScope.AllColumnsButCFKs));
        }

        try {
            path = CollectionsEx.tryAddLast(path, link);
            return TableUtils.findByPath(path, ColumnScope.columnsOf(entity,
                    ColumnScope.AllColumnsButCFKs));

        } finally {
            path.removeLast();
        }
    }

    public void addBuilder(String key, StringBuilder builder) {
        // The returned map is stored back, as for the other collections, because the field starts
        // as a shared empty map.
        builders = CollectionsEx.tryAdd(builders, key, builder);
    }

    public TreeMap<String, StringBuilder> getBuilders() {
        return builders;
    }

    /**
     * Returns the version.
     * 
     * @return the version.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets the version.
     * 
     * @param version The version to set.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
