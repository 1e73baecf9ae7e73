package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sql.SelectOption;

/**
 * Abstract Collection Converter
 *
 * @param <C>
 * @param <E>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public abstract class AbstractCollectionConverter<C, E> implements CollectionConverter<C, E> {

    /**
     * Determine whether a collection has collection sub index
     *
     * @return true if the collection has collection sub index
     */
    public static boolean withCollectionValue(CollectionMapper mapper) {
        // The mapper is cast to CollectionMapperInf, so any other implementation throws
        // ClassCastException.
        return ((CollectionMapperInf) mapper).collectionSubIndexs().length > 0;
    }

    /**
     * Hash code
     *
     * @return
     */
    @Override
    public final int hashCode() {
        // Hash and equality depend only on entityType. Both are final so they stay consistent, and
        // converters for the same entity type count as equal.
        return this.entityType().hashCode();
    }

    /**
     * Equal or not (must be equal if both entity types are equal)
     *
     * @return
     */
    @Override
    public final boolean equals(Object obj) {
        // Any CollectionConverter can compare equal, not only subclasses of this class.
        if (!(obj instanceof CollectionConverter)) {
            return false;
        }
        return this.entityType().equals(((CollectionConverter) obj).entityType());
    }

    /**
     * Insert an entity into collection table
     *
     * @param mapper
     * @param owner
     * @param element
     * @return true on successful insertion, otherwise false
     */
    @Override
    public boolean insert(CollectionMapper<E> mapper, Object owner, Object element) {
        // The fixed-arity overloads throw by default. Subclasses override the arities they
        // support.
        throw new ORMException("[eOMAr1001]invalid parameter number.");
    }

    @Override
    public boolean insert(CollectionMapper<E> mapper, Object owner, Object element1, Object element2) {
        throw new ORMException("[eOMAr1002]invalid parameter number.");
    }

    @Override
    public boolean insert(CollectionMapper<E> mapper, Object owner, Object element1, Object element2, Object element3) {
        throw new ORMException("[eOMAr1003]invalid parameter number.");
    }

    /**
     * Insert a set of entities into collection table
     *
     * @param mapper
     * @param owner
     * @param elements
     * @return true on successful insertion, otherwise false
     */
    @Override
    public boolean insert(CollectionMapper<E> mapper, Object owner, Object... elements) {
        // A null array is passed on as one null element to the single-element overload.
        if (elements == null) {
            return insert(mapper, owner, (Object) elements);
        }
        // Lengths 1 to 3 go to the matching fixed overload. Length 0 or more than 3 passes the
        // whole array as one element. The (Object) cast selects the single-element overload;
        // without it the call resolves back to this varargs method and recurses forever.
        switch (elements.length) {
            case 1:
                return insert(mapper, owner, elements[0]);
            case 2:
                return insert(mapper, owner, elements[0], elements[1]);
            case 3:
                return insert(mapper, owner, elements[0], elements[1], elements[2]);
            default:
                return insert(mapper, owner, (Object) elements);
        }
    }

    /**
     * Delete an entity from collection table
     *
     * @param mapper
     * @param owner
     * @param element
     * @return true on successful deletion, otherwise false
     */
    @Override
    public boolean delete(CollectionMapper<E> mapper, Object owner, Object element) {
        throw new ORMException("[eOMAr1004]invalid parameter number.");
    }

    @Override
    public boolean delete(CollectionMapper<E> mapper, Object owner, Object element1, Object element2) {
        throw new ORMException("[eOMAr1005]invalid parameter number.");
    }

    @Override
    public boolean delete(CollectionMapper<E> mapper, Object owner, Object element1, Object element2, Object element3) {
        throw new ORMException("[eOMAr1006]invalid parameter number.");
    }

    /**
     * Delete a set of entities from collection table
     *
     * @param mapper
     * @param owner
     * @param elements
     * @return true on successful deletion, otherwise false
     */
    @Override
    public boolean delete(CollectionMapper<E> mapper, Object owner, Object... elements) {
        // A null array is passed on as one null element to the single-element overload.
        if (elements == null) {
            return delete(mapper, owner, (Object) elements);
        }
        // Dispatch by length works as in insert. The (Object) cast is again needed to avoid
        // calling this method itself.
        switch (elements.length) {
            case 1:
                return delete(mapper, owner, elements[0]);
            case 2:
                return delete(mapper, owner, elements[0], elements[1]);
            case 3:
                return delete(mapper, owner, elements[0], elements[1], elements[2]);
            default:
                return delete(mapper, owner, (Object) elements);
        }
    }

    /**
     * Create a collection proxy
     *
     * @param mapper
     * @param owner
     * @param eager
     * @return
     */
    @Override
    public C createProxy(CollectionMapperInf<E> mapper, Object owner, EagerToGet eager) {
        // The proxy is simply the result of selectAll, so every element is selected when it is
        // created.
        return selectAll(mapper, owner, eager);
    }

    /**
     * delete all, and return the number of deleted records
     *
     * @param mapper
     * @param owner
     * @return the number of deleted records
     */
    @Override
    public int deleteAll(CollectionMapper<E> mapper, Object owner) {
        return mapper.deleteAll(owner);
    }

    /**
     * select a collection by condition and put all selected objects into it
     *
     * @param mapper
     * @param owner
     * @param byKey
     * @param eager
     * @param byCondition
     * @return the selected collection
     */
    @Override
    public C select(CollectionMapper<E> mapper, Object owner, boolean byKey, EagerToGet eager, ConditionObj byCondition) {
        // Uses SelectOption.NONE.
        return select(mapper, owner, byKey, eager, byCondition, SelectOption.NONE);
    }

    /**
     * select all objects and return as a collection
     *
     * @param mapper
     * @param owner
     * @param eager
     * @return the selected collection
     */
    @Override
    public C selectAll(CollectionMapper<E> mapper, Object owner, EagerToGet eager) {
        // Uses SelectOption.NONE.
        return selectAll(mapper, owner, eager, SelectOption.NONE);
    }
}
