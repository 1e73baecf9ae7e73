package com.eltabex.eva.table.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.impl.JoinAliasContext;
import com.eltabex.eva.impl.PropertiesFactory;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.impl.WeakListenerRegistry;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.LeafClassNode;
import com.eltabex.eva.orm.relation.MapNode;
import com.eltabex.eva.orm.relation.MaybeAddIndex;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.NodeWithIndex;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.orm.relation.SetNode;
import com.eltabex.eva.orm.relation.UserContainerNode;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.setting.SettingSource;
import com.eltabex.eva.util.ORMLinkUtil;
import com.eltabex.eva.util.ORMNodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static utility methods for tables and their columns.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class TableUtil {

  /**
   * Utility class, not to be instantiated.
   */
  private TableUtil() {}

  /**
   * Orders columns by their column index.
   */
  private static final Comparator<ColumnRef> columnIndexComparator = new Comparator<ColumnRef>(){

    // Ascending by column index, e.g. indexes 3, 1, 2 sort as 1, 2, 3.
    @Override
    public final int compare(ColumnRef o1, ColumnRef o2) {
      return o1.columnIndex() - o2.columnIndex();
    }

  };

  /** 
   * Sort a copy of a list of columns by column index.
   * @param columns
   * @return
   */
  public final static List<ColumnRef> sortByAlphabeticalIndex(List<ColumnRef> columns) {
    // Sorts a copy so the caller's list keeps its order. Collections.sort is stable, so columns
    // with equal indexes keep their relative order.
    List<ColumnRef> list = new ArrayList<ColumnRef>(columns);
    Collections.sort(list, columnIndexComparator);
    return list;
  }

  /**
   * Sort a list of columns only when the ordering flag is on,
   * otherwise return the list unchanged.
   * 
   * @param columns
   * @return
   */
  public final static List<ColumnRef> trySortByAlphabeticalIndex(List<ColumnRef> columns) {
    List<ColumnRef> list;
    // When the flag is off, the same list instance is returned rather than a copy, so changes to
    // the result also change the argument.
    if (WeakListenerRegistry.isFlag()) {
      list = sortByAlphabeticalIndex(columns);
    } else {
      list = columns;
    }
    return list;
  }

  /**
   * Get column name of an outgoing link, which is the name of its source property.
   * Only MiddleClassLink is supported.
   */
  public static String getOutgoingLinkColumnName(ORMLink link) {
    String name;
    // Any other link type is rejected rather than given a name, so callers must pass
    // MiddleClassLink only.
    if (link instanceof MiddleClassLink) {
      MiddleClassLink belongToLink = (MiddleClassLink)link;
      name = belongToLink.getSourceProperty().getName();
    } else {
      throw new IllegalStateException("[iSLTl1001]");
    }
    return name;
  }

  /**
   * True if {@code link} is MiddleClassLink and its source property is key.
   * 
   * @param link
   * @return
   */
  public static boolean isOutgoingLinkKey(ORMLink link) {
    // Throws for non-MiddleClassLink links, in the same way as getOutgoingLinkColumnName.
    if (link instanceof MiddleClassLink) {
      return ((MiddleClassLink) link).getSourceProperty().isKey();
    }
    throw new IllegalStateException("[iSLTl1002]");
  }

  /**
   * True under below cases:
   * <li>{@code node} is MaybeAddIndex and its condition setting is disabled, 
   * or it has keys</li>
   * <li>{@code node} is NodeWithIndex</li>
   * <li>{@code node} is MapNode</li>
   * <li>{@code node} is SetNode</li>
   * <li>{@code node} is UserContainerNode and its entity has key 
   * properties with {@code @Id} annotation</li>
   * 
   * @param node
   * @param setting 
   * @return
   */
  public static boolean hasKeyLink(ORMNode node, SettingSource setting) {
    boolean keyLink;
    // The first matching type check decides the result, so moving these branches changes the
    // answer for a node that is an instance of several of these types.
    if (node instanceof MaybeAddIndex) {
      // With the condition setting disabled, the node counts as keyed whether or not it has keys.
      if (!setting.getSetting(((MaybeAddIndex)node).condition()).enable()) {
        return true;
      }
      // A MaybeAddIndex node is expected to be a MiddleClassNode too; any other node fails here
      // with a ClassCastException.
      MiddleClassNode n = (MiddleClassNode) node;
      keyLink = n.keys().size() > 0;
      return keyLink;
    } else if (node instanceof NodeWithIndex) {
      keyLink = true;
    } else if (node instanceof MapNode) {
      keyLink = true;
    } else if (node instanceof SetNode) {
      keyLink = true;
    } else if (node instanceof UserContainerNode) {
      UserContainerNode n = (UserContainerNode) node;
      // Only properties annotated with @Id count as keys here.
      keyLink = PropertiesFactory.create(n.getEntity(), Id.class).getKeys().size() > 0;
    } else if (node instanceof ContainerNode) {
      keyLink = false;
    } else {
      // Node types outside this list are rejected instead of defaulting to false.
      throw new IllegalStateException("[iSLTl1003]");
    }
    return keyLink;
  }

  /**
   * Always false.
   * 
   * @param link
   * @return
   */
  public static boolean isOutgoingLinkUnique(ORMLink link) {
    return false;
  }

  public static boolean isComingToContainer(ORMLink link) {
    return link.getTarget() instanceof ContainerNode;
  }

  /**
   * Returns true if the link's target container is serializable
   * or the link's target is not a ContainerNode.
   * 
   * @param link
   * @return
   */
  public static boolean canCreateColumn(ORMLink link) {
    // False only when the target is a ContainerNode that is not serializable.
    return ORMNodeUtil.isLinkTargetContainerSerializable(link) 
        | !isComingToContainer(link);
  }

  /**
   * Returns if we can choose SQLType base on specific link: the link's 
   * target container is serializable or its target is a LeafClassNode.
   * 
   * @param link
   * @return
   */
  public static boolean canChooseSQLType(ORMLink link) {
    return ORMNodeUtil.isLinkTargetContainerSerializable(link)
        | link.getTarget() instanceof LeafClassNode;
  }

  /**
   * Filter columns caused by the given link.
   * 
   * @param link
   * @param columns
   * @return
   */
  public final static List<ColumnRef> filterAll(MiddleClassLink link, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef index : columns) {
      // Collects every column caused by the link, in input order; the result is empty when none
      // match.
      if (index.cause().link().equals(link)) {
        list.add(index);
      }
    }
    return list;
  }

  /**
   * Filter columns owned by same MiddleClassNode.
   * 
   * @param owner
   * @param columns
   * @return
   */
  public final static List<ColumnRef> filterAllByOwner(MiddleClassNode owner, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef index : columns) {
      // Compares by identity, not equals, so only the same node instance matches.
      if (index.owner().node() == owner) {
        list.add(index);
      }
    }
    return list;
  }

  /**
   * Filter out one column caused by the given link.
   * @param link
   * @param columns
   * @return
   */
  public final static ColumnRef filterOne(MiddleClassLink link, List<ColumnRef> columns) {
    // Returns the first match in list order, or null when none match.
    ColumnRef it = null;
    for (ColumnRef index : columns) {
      if (index.cause().link().equals(link)) {
        it = index;
        break;
      }
    }
    return it;
  }

  /**
   * Filter out one column whose accessor's link is the given link.
   * 
   * @param link
   * @param columns
   * @return
   */
  public final static ColumnRef filterOneByAccessor(MiddleClassLink link, List<ColumnRef> columns) {
    ColumnRef it = null;
    for (ColumnRef index : columns) {
      if (index.accessor().link().equals(link)) {
        it = index;
        break;
      }
    }
    return it;
  }

  /**
   * Filter out one column with the same accessor and reference as {@code index},
   * whose key index equals the ref index of {@code index}.
   * 
   * @param index
   * @param columns
   * @return
   */
  public final static ColumnRef filterOne(ColumnRef index, List<ColumnRef> columns) {
    ColumnRef it = null;
    for (ColumnRef column : columns) {
      boolean isSameAccessor = column.accessor().equals(index.accessor());
      boolean isSameReference = column.veryReference().equals(index.veryReference());
      // Matches this column's refIndex against the candidate's keyIndex. For example, a column
      // with refIndex 2 matches a column with keyIndex 2 that has the same accessor and reference.
      boolean isSameIndex = index.refIndex() == column.keyIndex();
      if (isSameAccessor && isSameReference && isSameIndex) {
        it = column;
        break;
      }
    }
    return it;
  }

  /**
   * Filter out one column. Column's belonging links same as links param.
   * 
   * @param links
   * @param columns
   * @return
   */
  public final static ColumnRef filterOne(LinkedList<MiddleClassLink> links, List<ColumnRef> columns) {
    ColumnRef it = null;
    for (ColumnRef index : columns) {
      // Whole-list equality, so the candidate's link path must match in both length and order.
      if (index.links().equals(links)) {
        it = index;
        break;
      }
    }
    return it;
  }

  /**
   * Filter out one column. Column's belonging links property descriptors same as propertyDescriptors param.
   * 
   * @param propertyDescriptors
   * @param columns
   * @return
   */
  public static final ColumnRef filterOne(PropertyDescriptor<?>[] propertyDescriptors, List<ColumnRef> columns) {
    ColumnRef it = null;
    for (ColumnRef index : columns) {
      // Compares the link path with the descriptors through the join alias key comparison, not
      // with List.equals.
      boolean isCurrent = JoinAliasContext.linkPathKeys.equals(index.links(), propertyDescriptors);
      if (isCurrent) {
        it = index;
        break;
      }
    }
    return it;
  }

  /**
   * Returns columns under followings situations:
   * <li>Link is the key of the node</li>
   * <li>{@code node} is a ContainerNode and the link is incoming to it</li>
   * 
   * @param node
   * @param columns
   * @return
   */
  public static List<ColumnRef> filterKeys(MiddleClassNode node, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef one : columns) {
      // A column that meets both conditions is added only once.
      if (node instanceof ContainerNode && one.cause().link().isIncoming(node)) {
        list.add(one);
      } else if (one.cause().isKey()) {
        list.add(one);
      }
    }
    return list;
  }

  public static List<ColumnRef> filterNotKeys(MiddleClassNode node, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef one : columns) {
      // Keeps exactly the columns that filterKeys drops, so the two results partition the input.
      if (node instanceof ContainerNode && one.cause().link().isIncoming(node)) {
        continue;
      } else if (one.cause().isKey()) {
        continue;
      }
      list.add(one);
    }
    return list;
  }

  /**
   * CFK is short for ContainerFK
   * 
   * @param node
   * @param columns
   * @return
   */
  public static List<ColumnRef> filterCFKs(MiddleClassNode node, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef one : columns) {
      // Adds nothing unless the node is a ContainerNode.
      if (node instanceof ContainerNode && one.cause().link().isIncoming(node)) {
        list.add(one);
      }
    }
    return list;
  }

  /**
   * CFK is short for ContainerFK
   * 
   * @param node
   * @param columns
   * @return
   */
  public static List<ColumnRef> filterNotCFKs(MiddleClassNode node, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef one : columns) {
      // Keeps exactly the columns that filterCFKs drops. For a non-container node, every column is
      // kept.
      if (node instanceof ContainerNode && one.cause().link().isIncoming(node)) {
        continue;
      }
      list.add(one);
    }
    return list;
  }

  /**
   * Returns columns whose cause link is auto generated.
   * 
   * @param node
   * @param columns
   * @return
   */
  public static List<ColumnRef> filterAutoGenerated(MiddleClassNode node, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef one : columns) {
      if (ORMLinkUtil.isAutoGenerated(one.cause().link())) {
        list.add(one);
      }
    }
    return list;
  }

  /**
   * Returns columns whose cause link is occupied.
   * 
   * @param node
   * @param columns
   * @return
   */
  public static List<ColumnRef> filterNotOccupied(MiddleClassNode node, List<ColumnRef> columns) {
    List<ColumnRef> list = new ArrayList<ColumnRef>();
    for (ColumnRef one : columns) {
      if (ORMLinkUtil.isOccupied(one.cause().link())) {
        list.add(one);
      }
    }
    return list;
  }

}
