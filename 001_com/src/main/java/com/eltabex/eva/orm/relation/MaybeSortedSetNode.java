/*
 * Extends SortedSetNode with a mutable mode flag and lookups for its key and non-key links.
 * getEntity and getEntityProperties branch on the same flag, so they switch together whenever
 * setList is called. index and condition assume every outgoing link is a LinkWithIndex with a
 * WithKeyProperty source; any other link ends the scan with ClassCastException.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.ListSortedSetEntity;

import java.lang.reflect.Type;

/**
 * 可按List加载的SortedSet节点. listMode为true(默认)时使用ListSortedSetEntity, 否则使用原实体.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class MaybeSortedSetNode extends SortedSetNode implements MaybeAddIndex {
    public MaybeSortedSetNode(Type paraedType, Class<?> realType, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
        super(paraedType, realType, entityProperties);
    }


    /**
     * Assigned only once the superclass constructors have returned, so any overridden method they
     * invoke would read false here.
     */
    private boolean listMode = true;

    @Override
    public void setList(boolean isList) {
        this.listMode = isList;
    }

    @Override
    public boolean isList() {
        return this.listMode;
    }

    @Override
    public Class<?> getEntity() {
        if (this.listMode) {
            return ListSortedSetEntity.class;
        } else {
            return this.entityProperties.getType();
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public WithKeyProperties<?, ? extends WithKeyProperty<?>> getEntityProperties() {
        if (this.listMode) {
            return (WithKeyProperties) ListSortedSetEntity.PROPERTIES;
        } else {
            return entityProperties;
        }
    }

    /**
     * Returns the first link in iteration order whose source property is a key. Links [p key, q
     * key] return p; if no link is a key, it throws IllegalStateException.
     */
    @Override
    public LinkWithIndex index() {
        for (ORMLink l : getOutGoingLinks()) {
            LinkWithIndex ref = (LinkWithIndex) l;
            WithKeyProperty<?> pp = (WithKeyProperty) ref.getSourceProperty();
            if (pp.isKey()) {
                return ref;
            }
        }
        throw new IllegalStateException("[rOIMe1001]");
    }

    /**
     * Returns the first link whose source property is not a key. If there are no links, or every
     * source property is a key, it throws IllegalStateException.
     */
    @Override
    public LinkWithIndex condition() {
        for (ORMLink l : getOutGoingLinks()) {
            LinkWithIndex ref = (LinkWithIndex) l;
            WithKeyProperty<?> pp = (WithKeyProperty) ref.getSourceProperty();
            if (!pp.isKey()) {
                return ref;
            }
        }
        throw new IllegalStateException("[rOIMe1002]");
    }
    
}
