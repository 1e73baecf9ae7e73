package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.WeakIdentityHashMap;
import com.eltabex.eva.orm.relation.ORMException;

/**
 * Array Owner Entity Manager
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ArrayOwnerEntityManager {

    /**
     * Static maps shared by all threads. Every access locks the map being used.
     */
    private static final WeakIdentityHashMap<Object, Object> arrayOwners = new WeakIdentityHashMap<Object, Object>();
    private static final WeakIdentityHashMap<Object, Object> elementEntities = new WeakIdentityHashMap<Object, Object>();

    private ArrayOwnerEntityManager() {
    }

    /**
     * Set array owner
     *
     * @param owner
     * @param array
     */
    public static void setArrayOwner(Object owner, Object array) {
        Object oldOwner;
        synchronized (arrayOwners) {
            // The new owner is stored only when it does not conflict, so on a conflict the old
            // owner stays when the exception is thrown.
            oldOwner = arrayOwners.get(array);
            if (oldOwner == null || oldOwner.equals(owner)) {
                arrayOwners.put(array, owner);
            }
        }
        // Setting the same owner again, compared by equals, is allowed.
        if (oldOwner != null && !oldOwner.equals(owner)) {
            throw new ORMException("[eOMAr1001]an object belongs to multiple owners.");
        }
    }

    /**
     * Get owner of array
     *
     * @param array
     * @return owner of array
     */
    public static Object getArrayOwner(Object array) {
        synchronized (arrayOwners) {
            return arrayOwners.get(array);
        }
    }

    /**
     * Set element entity
     *
     * @param element
     * @param entity
     */
    public static void setElementEntity(Object element, Object entity) {
        synchronized (elementEntities) {
            // Unlike setArrayOwner, this silently replaces any previous entity.
            elementEntities.put(element, entity);
        }
    }

    /**
     * Get entity of element
     *
     * @param element
     * @return entity of element
     */
    public static Object getElementEntity(Object element) {
        synchronized (elementEntities) {
            return elementEntities.get(element);
        }
    }

}
