package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.PropertyBean;

/**
 * Utility methods for dealing with generic beans.
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class BeanUtil {


    private BeanUtil() {
    }

    /**
     * Create a shallow copy of a bean.
     *
     * @param bean bean to copy
     * @param <T>  type
     * @return copied bean
     */
    public static <T> T shallowCopy(T bean) {
        // Only beans that implement PropertyBean can be copied; any other object throws
        // ClassCastException at this cast.
        return shallowCopy((PropertyBean<T>) bean);
    }

    /**
     * Create a shallow copy of a bean.
     *
     * @param bean bean to copy
     * @param <T>  type
     * @return copied bean
     */
    public static <T> T shallowCopy(PropertyBean<T> bean) {
        return bean.$shallowCopy();
    }

    /**
     * Create a deep copy of a bean.
     *
     * @param bean to deeply copy
     * @param <T>  type
     * @return copied bean
     */
    public static <T> T deepCopy(T bean) {
        // Same rule as shallowCopy: the argument must implement PropertyBean or the cast throws.
        return deepCopy((PropertyBean<T>) bean);
    }

    /**
     * Create a deep copy of a bean.
     *
     * @param bean to deeply copy
     * @param <T>  type
     * @return copied bean
     */
    public static <T> T deepCopy(PropertyBean<T> bean) {
        return bean.$deepCopy();
    }
}
