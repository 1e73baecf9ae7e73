package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.HashMap;
import java.util.Map;

/**
 * Backed by a plain HashMap with no locking.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class CollectionConverterManager {

    //          Entity Class, CollectionConverter
    protected final Map<Class, CollectionConverter> entityRecs
            = new HashMap<Class, CollectionConverter>();

    /**
     * Register a CollectionConverter
     *
     * @param <C>
     * @param <E>
     * @param converter
     * @return
     */
    public <C, E> boolean register(CollectionConverter<C, E> converter) {
        Class c = converter.entityType();
        // The first registration wins. Later converters for the same entity type are refused and
        // false is returned.
        if (this.entityRecs.containsKey(c)) {
            return false;
        }
        this.entityRecs.put(c, converter);
        return true;
    }

    /**
     * @return size of entities
     */
    public int size() {
        return this.entityRecs.size();
    }

    /**
     * Get CollectionConverter from entity type
     *
     * @param <E>
     * @param entityType
     * @return
     */
    @SuppressWarnings("unchecked")
    public <E> CollectionConverter<?, E> fromEntityType(Class<E> entityType) {
        // Only an exact class match is found. A subclass of a registered type returns null.
        return this.entityRecs.get(entityType);
    }
}
