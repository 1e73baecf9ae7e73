/*
 * Builds two lookup tables from ORM nodes to the generator's tree items: one keyed by entity nodes
 * and one keyed by the container nodes reachable from them. User initialization walks the global
 * factory's middle-class nodes and stores an item for each entity. findMedium then follows each
 * entity's outgoing links and recurses through container targets. getTreeItem checks the entity
 * table first and the container table second. The list getters copy a table's values, sort them
 * with one static comparator shared by all instances, and return them as a sequence.
 */
package com.eltabex.eva.clz2ddl.tree;

import com.javafx.preview.control.TreeItem;
import com.eltabex.eva.clz2ddl.GLOBAL;
import com.eltabex.eva.clz2ddl.gui.cmpt.CollectionTreeItem;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.annotation.Def;
import com.sun.javafx.runtime.annotation.Public;
import com.sun.javafx.runtime.annotation.ScriptPrivate;
import com.sun.javafx.runtime.annotation.SourceName;
import com.sun.javafx.runtime.annotation.Static;
import com.sun.javafx.runtime.sequence.ObjectArraySequence;
import com.sun.javafx.runtime.sequence.Sequence;
import com.sun.javafx.runtime.sequence.Sequences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * entityのTreeItemのマッピング
 *
 */
@Public
public class TreeItemMapping extends FXBase implements FXObject {
    /**
     * There are two variable slots, numbered by the VOFF$ constants. VCNT$() and count$() report
     * the same count, and get$, applyDefaults$ and varChangeBits$ dispatch on these offsets.
     */
    private static int VCNT$ = 2;
    public static final int VOFF$clzItems = 0;
    public static final int VOFF$mediumItems = 1;
    private short VFLG$clzItems = 513;
    private short VFLG$mediumItems = 513;
    //EntityNode => CollectionTreeItem
    @Def
    @ScriptPrivate
    @SourceName("clzItems")
    private Map $clzItems;
    //ContainerNode => CollectionTreeItem
    @Def
    @ScriptPrivate
    @SourceName("mediumItems")
    private Map $mediumItems;
    /**
     * The field has no initializer; the only assignment here is in the script companion's
     * applyDefaults$, at offset 0.
     */
    @Static
    @Def
    @ScriptPrivate
    @SourceName("SORT_BY_$DATA")
    public static Comparator $SORT_BY_$DATA;
    public static TreeItemMapping$Script $script$com$eltabex$eva$clz2ddl$tree$TreeItemMapping$ = new TreeItemMapping$Script(false);

    static {
        // This static block sets up the companion, whose applyDefaults$ override is the code that
        // creates the shared comparator used by the list getters.
        $script$com$eltabex$eva$clz2ddl$tree$TreeItemMapping$.initialize$(false);
        $script$com$eltabex$eva$clz2ddl$tree$TreeItemMapping$.applyDefaults$();
    }

    //排序用比较器
    @Static
    @ScriptPrivate
    public static class TreeItemComparator extends FXBase implements FXObject, Comparator {
        public TreeItemComparator() {
            this(false);
            initialize$(true);
        }

        public TreeItemComparator(boolean dummy) {
            super(dummy);
        }

        @Public
        public int compare(Object item1, Object item2) {
            // The comparator compares the toString text of each item's data with String.compareTo,
            // so ordering is case-sensitive: "Zone" sorts before "apple" because 'Z' (90) is below
            // 'a' (97). A null item or null data counts as "" and sorts ahead of any non-empty
            // text.
            Object data1 = item1 != null ? ((TreeItem) item1).get$data() : null;
            String s1 = data1 != null ? data1.toString() : "";
            Object data2 = item2 != null ? ((TreeItem) item2).get$data() : null;
            String s2 = data2 != null ? data2.toString() : "";
            if (s1 != null) {
                return s1.compareTo(s2);
            }
            return 0;
        }
    }

    @Static
    @Public
    public static class TreeItemMapping$Script extends FXBase implements FXObject {
        private static int VCNT$ = 1;
        public static final int VOFF$SORT_BY_$DATA = 0;
        public static short VFLG$SORT_BY_$DATA = 513;

        public static int VCNT$() {
            return 1;
        }

        public int count$() {
            return 1;
        }

        @Override
        public void applyDefaults$(int varNum$) {
            // A default is written only when the flag test passes. Offset 0 gets a fresh
            // TreeItemComparator, and any other offset goes to FXBase.
            if (varTestBits$(varNum$, 56, 8)) {
                switch (varNum$) {
                    case 0:
                        TreeItemMapping.$SORT_BY_$DATA = new TreeItemComparator();
                        return;
                    default:
                        super.applyDefaults$(varNum$);
                        break;
                }
            }
        }

        @Override
        public Object get$(int varNum$) {
            switch (varNum$) {
                case 0:
                    return TreeItemMapping.get$SORT_BY_$DATA();
                default:
                    return super.get$(varNum$);
            }
        }

        @Override
        public int varChangeBits$(int varNum$, int clearBits$, int setBits$) {
            switch (varNum$) {
                case 0:
                    // Because & binds tighter than |, the new flags are (old & ~clear) | set. With
                    // old 0b0101, clear 0b0001 and set 0b0010, the result is 0b0110. It is stored
                    // and also returned.
                    return VFLG$SORT_BY_$DATA = (short) (VFLG$SORT_BY_$DATA & ~clearBits$ | setBits$);
                default:
                    return super.varChangeBits$(varNum$, clearBits$, setBits$);
            }
        }

        public TreeItemMapping$Script(boolean dummy) {
            super(dummy);
        }
    }

    public static int VCNT$() {
        return 2;
    }

    public int count$() {
        return 2;
    }

    private Map get$clzItems() {
        return $clzItems;
    }

    private Map get$mediumItems() {
        return $mediumItems;
    }

    @Override
    public void applyDefaults$(int varNum$) {
        // Each slot's default is a new, empty HashMap, so every mapping object gets tables of its
        // own.
        if (varTestBits$(varNum$, 56, 8)) {
            switch (varNum$) {
                case 0:
                    $clzItems = new HashMap<>();
                    return;
                case 1:
                    $mediumItems = new HashMap<>();
                    return;
                default:
                    super.applyDefaults$(varNum$);
                    break;
            }
        }
    }

    @Override
    public Object get$(int varNum$) {
        switch (varNum$) {
            case 0:
                return get$clzItems();
            case 1:
                return get$mediumItems();
            default:
                return super.get$(varNum$);
        }
    }

    @Override
    public int varChangeBits$(int varNum$, int clearBits$, int setBits$) {
        switch (varNum$) {
            case 0:
                return VFLG$clzItems = (short) (VFLG$clzItems & ~clearBits$ | setBits$);
            case 1:
                return VFLG$mediumItems = (short) (VFLG$mediumItems & ~clearBits$ | setBits$);
            default:
                return super.varChangeBits$(varNum$, clearBits$, setBits$);
        }
    }

    /**
     * After the dummy constructor, this constructor runs initialize$(true). The boolean
     * constructor only passes its flag on to FXBase.
     */
    public TreeItemMapping() {
        this(false);
        initialize$(true);
    }

    public TreeItemMapping(boolean dummy) {
        super(dummy);
    }

    @Override
    public void userInit$() {
        super.userInit$();
        // Only EntityNode entries become keys of clzItems. The value is whatever the generator
        // returns for the node, which getTreeItem later casts to CollectionTreeItem.
        for (MiddleClassNode node : GLOBAL.get$FACTORY() != null ? GLOBAL.get$FACTORY().getMiddleClassNodes() : null) {
            if (node instanceof EntityNode) {
                Object ci = GLOBAL.get$GENERATOR() != null ? GLOBAL.get$GENERATOR().getInstance(node) : null;
                if (get$clzItems() != null) {
                    get$clzItems().put(node, ci);
                }
                findMedium(node);
            }
        }
    }

    @ScriptPrivate
    public void findMedium(MiddleClassNode medium) {
        // Links are taken in name order. A target that is not a ContainerNode ends that branch, so
        // the walk passes only through containers. A container reached by a second path is put
        // again under the same key, so the map keeps one entry per node.
        for (ORMLink link : medium != null ? medium.getOutGoingLinksOrderByName() : null) {
            ORMNode node = link != null ? link.getTarget() : null;
            if (node instanceof ContainerNode) {
                ContainerNode _node = (ContainerNode) node;
                Object ci = GLOBAL.get$GENERATOR() != null ? GLOBAL.get$GENERATOR().getInstance(_node) : null;
                if (get$mediumItems() != null) {
                    get$mediumItems().put(_node, ci);
                }
                findMedium(_node);
            }
        }
    }

    @Public
    public CollectionTreeItem getTreeItem(ORMNode node) {
        // Entity entries take precedence: the container table is consulted only when the entity
        // table has no item, and a node in neither table yields null.
        CollectionTreeItem item = (CollectionTreeItem) (get$clzItems() != null ? get$clzItems().get(node) : null);
        if (item == null) {
            return (CollectionTreeItem) (get$mediumItems() != null ? get$mediumItems().get(node) : null);
        }
        return item;
    }

    @Public
    public Sequence<? extends CollectionTreeItem> getClzItems() {
        // The values are copied into a new list because a HashMap's values have no order. The copy
        // is then sorted by data text, so items whose data read "Order" and "Customer" come back
        // as Customer, Order.
        List sortedItems = new ArrayList<>();
        Collection values = get$clzItems() != null ? get$clzItems().values() : null;
        if (sortedItems != null) {
            sortedItems.addAll(values);
        }
        //笨拙的排序
        Collections.sort(sortedItems, get$SORT_BY_$DATA());
        ObjectArraySequence<CollectionTreeItem> result = new ObjectArraySequence(TypeInfo.getTypeInfo());
        for (Object item : sortedItems) {
            result.add((CollectionTreeItem) item);
        }
        return result;
    }

    @Public
    public Sequence<? extends CollectionTreeItem> getMediumItems() {
        List sortedItems = new ArrayList<>();
        Collection values = get$mediumItems() != null ? get$mediumItems().values() : null;
        if (sortedItems != null) {
            sortedItems.addAll(values);
        }
        //笨拙的排序
        Collections.sort(sortedItems, get$SORT_BY_$DATA());
        ObjectArraySequence<CollectionTreeItem> result = new ObjectArraySequence(TypeInfo.getTypeInfo());
        for (Object item : sortedItems) {
            result.add((CollectionTreeItem) item);
        }
        return result;
    }

    @Public
    public Sequence<? extends EntityNode> getClzNodes() {
        // Nodes follow the sorted item order from getClzItems. A null item adds a null entry, so
        // there is one node per item.
        Sequence<? extends CollectionTreeItem> items = (Sequence) Sequences.incrementSharing(getClzItems());
        ObjectArraySequence<EntityNode> result = new ObjectArraySequence(TypeInfo.getTypeInfo());
        int limit = Sequences.size(items);
        for (int i = 0; i < limit; i++) {
            CollectionTreeItem item = (CollectionTreeItem) items.get(i);
            result.add((EntityNode) (item != null ? item.get$node() : null));
        }
        return result;
    }

    @Public
    public Sequence<? extends ContainerNode> getMediumNodes() {
        Sequence<? extends CollectionTreeItem> items = (Sequence) Sequences.incrementSharing(getMediumItems());
        ObjectArraySequence<ContainerNode> result = new ObjectArraySequence(TypeInfo.getTypeInfo());
        int limit = Sequences.size(items);
        for (int i = 0; i < limit; i++) {
            CollectionTreeItem item = (CollectionTreeItem) items.get(i);
            result.add((ContainerNode) (item != null ? item.get$node() : null));
        }
        return result;
    }

    public static Comparator get$SORT_BY_$DATA() {
        return $SORT_BY_$DATA;
    }
}
