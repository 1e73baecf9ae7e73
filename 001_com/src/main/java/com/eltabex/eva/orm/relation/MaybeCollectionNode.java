/*
 * Adds a mutable mode flag to CollectionNode and splits its outgoing links into a key link and a
 * non-key link. getEntity and getEntityProperties read the same flag, so a setList call switches
 * both together. index and condition require every outgoing link to be a LinkWithIndex whose
 * source property is a WithKeyProperty; otherwise the casts throw.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.ListEntity;

import java.lang.reflect.Type;

/**
 * 可按List加载的集合节点. listMode为true(默认)时使用ListEntity, 否则使用原实体.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class MaybeCollectionNode extends CollectionNode implements MaybeAddIndex {

    public MaybeCollectionNode(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
        super(paraedType, rawType, entityProperties);
    }

    /**
     * The initializer runs only after the superclass constructors return, so an overridden method
     * reached during them would still see false.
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

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public WithKeyProperties<?, ? extends WithKeyProperty<?>> getEntityProperties() {
        if (this.listMode) {
           return (WithKeyProperties) ListEntity.PROPERTIES;
        } else {
            return entityProperties;
        }
    }

    @Override
    public Class<?> getEntity() {
        if (this.listMode) {
            return ListEntity.class;
        } else {
            return this.entityProperties.getType();
        }
    }

    /**
     * Returns the first outgoing link, in iteration order, whose source property is a key. Links
     * [a key, b non-key] give a; if no link is a key, it throws IllegalStateException.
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
     * Mirror of index(): returns the first link whose source property is not a key. If every link
     * is a key, or there are no links, it throws.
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
