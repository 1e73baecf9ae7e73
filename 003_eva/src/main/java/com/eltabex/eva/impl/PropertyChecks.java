/*
 * Static helpers over a graph of nodes and links describing entity properties. They classify links
 * and nodes by their node classes, read a node's first incoming edge, register root types with an
 * EntityTypeBuilder, and build Id-annotated property sets.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.util.Collection;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyChecks {

    private PropertyChecks() {
    }

    public static boolean isAutoKeyProperty(Link link) {
        return isAutoKey(link.getTarget2());
    }

    public static boolean isAutoKey(Node t) {
        // Only a ColumnRef can be an auto key.
        if (t instanceof ColumnRef) return ((ColumnRef) t).hasSimpleElementTypes();
        return false;
    }

    /**
     * Only links ending at an EntityNode qualify; a value is then required when either end is a
     * ColumnRef or the Column annotation has nullable false.
     */
    public static boolean requiresValue(PropertyLink link) {
        if (!(link.getTarget2() instanceof EntityNode)) return false;
        Column col = link.getProperty().getAnnotations().get(Column.class);
        boolean notnull = col != null && !col.nullable();
        return link.getTarget2() instanceof ColumnRef || link.getSource2() instanceof ColumnRef
                || notnull;
    }

    public static void registerAll(EntityTypeBuilder etb, Collection<Class<?>> all) {
        for (Class<?> cd : all)
            etb.createRoot(cd);
    }

    public static void registerAll(EntityTypeBuilder etb, Class<?>... all) {
        for (Class<?> cd : all)
            etb.createRoot(cd);
    }

    public static EntityNode getFirstKeyTarget(Node tn) {
        // Edge 0 is read and cast without a check, so the node needs an incoming edge whose source
        // is an EntityNode.
        return (EntityNode) tn.getIncomingEdges().get(0).getSource2();
    }

    public static PropertyLink getFirstProperty(Node tn) {
        return (PropertyLink) tn.getIncomingEdges().get(0);
    }

    /**
     * Unlike isAutoKey, this tests only the target's class, not hasSimpleElementTypes.
     */
    public static boolean hasAutoKeyProperty(TypeNode tn) {
        for (Link link : tn.getOutgoingEdges())
            if (link.getTarget2() instanceof ColumnRef) return true;
        return false;
    }

    public static <T> WithKeyProperties<T, ? extends WithKeyProperty<?>> getIdProperties(Class<T> entityType) {
        return WithKeyPropertiesFactory.create(entityType, Id.class);
    }

}
