/*
 * Maps a multi-dimensional Java array onto Array8Entity rows, each carrying nine integer indices
 * (idx0 to idx8) that locate one value in the nested array. insert and delete turn a varargs index
 * list into an entity and pass it to the CollectionMapper. select, selectAll and the iterator form
 * of createCollection go the other way: entities stream through elementIteratorToArray, which
 * rebuilds nested ArrayListEx levels and converts them with ArrayConverterUtil. Every array built
 * here is registered with its owner through ArrayOwnerEntityManager, and reading elements back out
 * of an existing array throws instead.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.Array8Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;

public class Array8EntityListConverter extends AbstractCollectionConverter<Object,Array8Entity> {
    /**
     * Shared instance; the class has no fields, so one object can serve every mapper.
     */
    public static final Array8EntityListConverter INSTANCE = new Array8EntityListConverter();
    
    @Override
    public Class<Array8Entity> entityType() { return Array8Entity.class; }
    
    @Override
    public boolean insert(CollectionMapper<Array8Entity> mapper,Object owner,Object...arg){
        // arg must hold the nine indices as Integer in arg[0] to arg[8], outermost first, and the
        // value in arg[9]; e.g. (0,0,0,0,0,0,0,1,2,v) places v at [0][0][0][0][0][0][0][1][2] when
        // the array is rebuilt.
        Array8Entity ent = mapper.newObject();
        ent.setIdx0( (Integer)arg[0]);
        ent.setIdx1( (Integer)arg[1]);
        ent.setIdx2( (Integer)arg[2]);
        ent.setIdx3( (Integer)arg[3]);
        ent.setIdx4( (Integer)arg[4]);
        ent.setIdx5( (Integer)arg[5]);
        ent.setIdx6( (Integer)arg[6]);
        ent.setIdx7( (Integer)arg[7]);
        ent.setIdx8( (Integer)arg[8]);
        ent.setVal(arg[9]);
        boolean ok = mapper.insert(owner,ent);
        // After the row is inserted, a value that is a managed collection is given the owner
        // through pervious, and ArrayOwnerEntityManager records which entity holds the value.
        if( ent.getVal() instanceof CollectionImpInf ) {
            ((CollectionImpInf)ent.getVal()).pervious(owner);
        }
        ArrayOwnerEntityManager.setElementEntity(ent.getVal(),ent);
        return ok;
    }
    
    @Override
    public boolean delete(CollectionMapper<Array8Entity> mapper,Object owner,Object...arg){
        // Only the nine indices are set on the entity, so arg needs no value slot here.
        Array8Entity ent = mapper.newObject();
        ent.setIdx0( (Integer)arg[0]);
        ent.setIdx1( (Integer)arg[1]);
        ent.setIdx2( (Integer)arg[2]);
        ent.setIdx3( (Integer)arg[3]);
        ent.setIdx4( (Integer)arg[4]);
        ent.setIdx5( (Integer)arg[5]);
        ent.setIdx6( (Integer)arg[6]);
        ent.setIdx7( (Integer)arg[7]);
        ent.setIdx8( (Integer)arg[8]);
        return mapper.delete(owner,true,ent);
    }
    
    @Override
    public Object createCollection(CollectionMapper<Array8Entity> mapper,Object owner) {
        // A new owner gets a zero-length array built for the mapper node's component type,
        // registered to the owner just like a loaded array.
        Object array = ArrayConverterUtil.toArray(Collections.EMPTY_LIST,  ((CollectionMapperInf)mapper).node().getType().getComponentType());
        ArrayOwnerEntityManager.setArrayOwner(owner,array);
        return array;
    }
    
    @Override
    public Object createCollection(CollectionMapper<Array8Entity> mapper,Object owner,ElementIterator<Array8Entity> it) {
        return elementIteratorToArray(mapper,owner,it);
    }
    
    @Override
    public Iterable<Array8Entity> getElementIterator(CollectionMapper<Array8Entity> mapper,Object collection) {
        throw new UnsupportedOperationException("[cOMAr1001]");
    }
    
    /**
     * Drains the iterator into a tree of ArrayListEx lists, one level per index, then converts the
     * tree to a typed array. The owner-link kind is chosen from the first entity's value only: 1
     * for a managed collection, 2 for an array, 0 otherwise. An empty iterator leaves root empty
     * and atype at 0, giving a zero-length array.
     */
    protected Object elementIteratorToArray(CollectionMapper<Array8Entity> mapper,Object owner,ElementIterator<Array8Entity> it) {
        ArrayListEx root = new ArrayListEx();
        boolean first = true;
        int atype = 0;
        try {
            for(Array8Entity ent : it) {
                if(first){
                    first = false;
                    if( ent.getVal() instanceof CollectionImpInf ) atype=1;
                    else if ( ent.getVal().getClass().isArray())  atype=2;
                }
                int i0 = ent.getIdx0();
                int i1 = ent.getIdx1();
                int i2 = ent.getIdx2();
                int i3 = ent.getIdx3();
                int i4 = ent.getIdx4();
                int i5 = ent.getIdx5();
                int i6 = ent.getIdx6();
                int i7 = ent.getIdx7();
                int i8 = ent.getIdx8();
                {
                    // walk down the nested lists, creating missing levels, then store the value
                    ArrayListEx node = ArrayConverterUtil.getList( root , i0 );
                     node = ArrayConverterUtil.getList( node , i1 );
                     node = ArrayConverterUtil.getList( node , i2 );
                     node = ArrayConverterUtil.getList( node , i3 );
                     node = ArrayConverterUtil.getList( node , i4 );
                     node = ArrayConverterUtil.getList( node , i5 );
                     node = ArrayConverterUtil.getList( node , i6 );
                     node = ArrayConverterUtil.getList( node , i7 );

                    // The last index picks the slot in the innermost list; e.g. indices
                    // (1,0,0,0,0,0,0,0,3) store the value at root[1][0][0][0][0][0][0][0][3], and
                    // a later entity sharing the first eight indices lands in the same innermost
                    // list.
                    node.set( i8 , ent.getVal() );
                }
            }
        }finally{
            // dispose sits in finally so the iterator is released even if a cast or index step
            // throws partway through.
            it.dispose();
        }


        // toArray walks this component type level by level and casts each array-level slot to
        // List, so the depth of the tree must match the node type.
        Class<?> cls = ((CollectionMapperInf)mapper).node().getType().getComponentType();
        Object array = ArrayConverterUtil.toArray(root,cls);
        // Owner links are set only after toArray, because they must point at the finished array
        // objects, not the intermediate lists.
        if( atype == 1) ArrayConverterUtil.setCollectionOwner(array, cls);
        else if( atype == 2) ArrayConverterUtil.setArrayOwner(array, cls);
        ArrayOwnerEntityManager.setArrayOwner(owner,array);
        return array;
    }
    
    
    @Override
    public Object select(CollectionMapper<Array8Entity> mapper,Object owner,boolean byKey,EagerToGet eager, ConditionObj conditionObj,SelectOption selOption) {
        // The caller's condition is not passed on as is; it is set as the val of the entity
        // returned by If(OP.THAT) on a fresh condition.
        ConditionObj c = mapper.newCondition();
        ((Array8Entity)c.If(OP.THAT)).setVal(conditionObj);
        return elementIteratorToArray(mapper,owner,mapper.select(owner, byKey,eager,c,selOption));
    }
    
    @Override
    public Object selectAll(CollectionMapper<Array8Entity> mapper,Object owner,EagerToGet eager,SelectOption selOption) {
        return elementIteratorToArray(mapper,owner,mapper.selectAll(owner, true, eager,selOption));
    }
    
    @Override
    public int count(CollectionMapper<Array8Entity> mapper,Object owner,boolean byKey,ConditionObj conditionObj) {
        // The condition is wrapped into val the same way select does.
        ConditionObj c = mapper.newCondition();
        ((Array8Entity)c.If(OP.THAT)).setVal(conditionObj);
        return mapper.count(owner,byKey,c);
    }
    
}
