/*
 * Computes and caches the static byte size of classes, and prepares cached accessors for annotated
 * classes found in a package. getTotalBytes checks sizeCache first, then sizes arrays, bit structs
 * and pointers directly. For a Struct class it walks the public get, set and is methods and sums
 * each property's byte count times its Dimension product, recursing into property types.
 * classLocks serialises this work per class, and cacheLock guards sizeCache, which holds only the
 * preloaded primitive sizes and computed Struct totals.
 */
package com.eltabex.eva.struct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Bytes;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.bitstruct.BitsUtil;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.impl.AccessorFactory;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.impl.CharUtil;
import com.eltabex.eva.impl.ComparableBean;
import com.eltabex.eva.impl.ConverterFactory;
import com.eltabex.eva.impl.KeyedStore;
import com.eltabex.eva.impl.ExclusiveLockPool;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.ptr.Ptr;
import com.eltabex.eva.ptr.PtrUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@DontObfuscate(DontObfuscate.Reason.API)
public final class StructUtil {

    /**
     * Per-class locks taken in getTotalBytes before a Struct is sized, so a second thread sizing
     * the same class waits and then finds the cached total; different classes proceed in parallel.
     */
    private static final ExclusiveLockPool classLocks = new ExclusiveLockPool();

    /**
     * Guards sizeCache, with the read lock for lookups and the write lock for the single insert;
     * it is never held while a class lock is being requested.
     */
    private static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Keyed by Class identity. boolean and Boolean are not preloaded, so they reach the
     * Integer.MIN_VALUE result of getTotalBytes.
     */
    private static final Map<Class<?>, Integer> sizeCache = new IdentityHashMap<>();

    static {
        // initialize sizeCache.
        sizeCache.put(byte.class, 1);
        sizeCache.put(Byte.class, 1);
        sizeCache.put(char.class, 2);
        sizeCache.put(Character.class, 2);
        sizeCache.put(short.class, 2);
        sizeCache.put(Short.class, 2);
        sizeCache.put(int.class, 4);
        sizeCache.put(Integer.class, 4);
        sizeCache.put(long.class, 8);
        sizeCache.put(Long.class, 8);
        sizeCache.put(float.class, 4);
        sizeCache.put(Float.class, 4);
        sizeCache.put(double.class, 8);
        sizeCache.put(Double.class, 8);
    }

    private StructUtil() {
    }

    /**
     * Method getBuffer return the buffer of the data.
     *
     * @param withBuffer an instance implemented {@link WithBuffer}
     * @return the buffer of the data.
     */
    public static MonitoredBuf getBuffer(final Object withBuffer) {
        // Any object not implementing WithBuffer, null included, yields null instead of an
        // exception.
        if (!(withBuffer instanceof WithBuffer)) {
            return null;
        }
        return ((WithBuffer) withBuffer).$getBuffer();
    }

    /**
     * Method loadPackage load handlers from specified (super) packageName.
     *
     * @param packageName the packageName in which classes are loaded
     */
    public static void loadPackage(final String packageName) {
        loadPackage(packageName, null);
    }

    /**
     * Method loadPackage load handlers from specified (super) packageName with buffer key.
     *
     * @param packageName the packageName in which classes are loaded
     * @param keyAnno a specified key annotation
     */
    public static void loadPackage(final String packageName, final Class<? extends Annotation> keyAnno) {
        // get the classes of Struct class.
        Set<Class<?>> classes = Collections.EMPTY_SET;
        // scan the package.
        if (classes.size() == 0) {
            // classes starts as the empty set, so this scan for Struct-annotated classes in
            // packageName always runs.
            final AnnotatedClassScanner scanner = new AnnotatedClassScanner();
            scanner.scanAnnotated(Struct.class, packageName);
            classes = scanner.getClasses();
        }
        // instantiate and set the cache
        for (Class<?> clz : classes) {
            // The value returned by getOrCreate is discarded, so the call is made only for its
            // effect on SingletonCache; a non-null keyAnno is passed as an extra last argument.
            if (keyAnno == null) {
                SingletonCache.getOrCreate(
                        AccessorFactory.of(clz), clz, KeyedStore.class, ComparableBean.class
                );
            } else {
                SingletonCache.getOrCreate(
                        AccessorFactory.of(clz), clz, KeyedStore.class, ComparableBean.class, keyAnno
                );
            }
        }
        // get the classes of BitStruct class.
        Set<Class<?>> bitClasses = Collections.EMPTY_SET;
        // scan the package.
        if (bitClasses.size() == 0) {
            // BitStruct classes are scanned separately and go through ConverterFactory, with
            // ComparableBean but no KeyedStore argument.
            final AnnotatedClassScanner scanner = new AnnotatedClassScanner();
            scanner.scanAnnotated(BitStruct.class, packageName);
            bitClasses = scanner.getClasses();
        }
        // instantiate and set the cache
        for (Class<?> clz : bitClasses) {
            if (keyAnno == null) {
                SingletonCache.getOrCreate(
                        ConverterFactory.forClass(clz), clz, ComparableBean.class
                );
            } else {
                SingletonCache.getOrCreate(
                        ConverterFactory.forClass(clz), clz, ComparableBean.class, keyAnno
                );
            }
        }
    }

    /**
     * Multiplies all dimension lengths, e.g. {2, 3, 4} gives 24; an empty array is rejected. The
     * product uses plain int arithmetic with no range check.
     */
    private static final int product(final int[] dims) {
        if (dims.length == 0) {
            throw new IllegalArgumentException("[sC$Sl1001]parameter out of bound.");
        }
        final int len = dims.length;
        int product = dims[0];
        for (int i = 1; i < len; i++) {
            product *= dims[i];
        }
        return product;
    }

    /**
     * Method getTotalBytes return the predicted (statically) memory (byte) size to store an instance of a class.
     *
     * @param clz a target class
     * @return the predicted (statically) memory (byte) size
     */
    public static final int getTotalBytes(final Class<?> clz) {
        // get from cache.
        try {
            cacheLock.readLock().lock();
            Integer cached = sizeCache.get(clz);
            if (cached != null) {
                return cached;
            }
        } finally {
            cacheLock.readLock().unlock();
        }
        // calculate
        if (clz.isArray()) {
            // An array class is sized as its component type alone, e.g. int[] gives 4; element
            // counts enter only through Dimension on a Struct accessor.
            return StructUtil.getTotalBytes(clz.getComponentType());
        }
        if (clz.isAnnotationPresent(BitStruct.class)) {
            // Bit counts are rounded up to whole bytes: 12 bits gives ceil(1.5) = 2.
            return (int) Math.ceil(BitsUtil.getTotalBits(clz) / 8.0);
        }
        if (Ptr.class.isAssignableFrom(clz)) {
            return PtrUtil.PTR_SIZE;
        }
        if (clz.isAnnotationPresent(Struct.class)) {
            // synchronize with class identity
            final ReentrantLock lock = classLocks.lockFor(clz);
            try {
                lock.lock();
                // double check the cache.
                try {
                    // Re-check after taking the class lock, since another thread may have cached
                    // this class while this one waited.
                    cacheLock.readLock().lock();
                    Integer cached = sizeCache.get(clz);
                    if (cached != null) {
                        return cached;
                    }
                } finally {
                    cacheLock.readLock().unlock();
                }
                // iterate over public methods.
                Map<String, Integer> bytes = new HashMap<>();
                // Starts as the immutable Collections.EMPTY_MAP, so each insertion goes through
                // CollectionsEx.tryAdd and the map it returns is kept.
                Map<String, Dimension> dimensions = Collections.EMPTY_MAP;
                // getMethods includes inherited public methods, so accessors declared in
                // superclasses or interfaces count too.
                for (Method method : clz.getMethods()) {
                    final int modifiers = method.getModifiers();
                    if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)
                            || Object.class.equals(method.getDeclaringClass())) {
                        continue;
                    }
                    final String name = method.getName();
                    if (name.length() < 3) {
                        continue;
                    }
                    Class<?> ret;
                    String propName;
                    // Any name starting with is counts as a getter, e.g. isOpen gives property
                    // open sized by its return type, which is not checked to be boolean.
                    if (name.startsWith("is")) {
                        propName = CharUtil.toLowerCase(name.charAt(2)) + name.substring(3);
                        ret = method.getReturnType();
                    } else {
                        if (name.length() == 3) {
                            continue;
                        }
                        // The property name is taken before the prefix test, so getAge and setAge
                        // both map to age and share one entry.
                        propName = CharUtil.toLowerCase(name.charAt(3)) + name.substring(4);
                        if (name.startsWith("get")) {
                            ret = method.getReturnType();
                        } else if (name.startsWith("set")) {
                            // A setter is sized by its single parameter type; any set method with
                            // zero or several parameters aborts sizing.
                            if (method.getParameterTypes().length != 1) {
                                throw new IllegalStateException(
                                        "[sC$Sl1002]method '" + method.getName() + "' should have a parameter."
                                );
                            }
                            ret = method.getParameterTypes()[0];
                        } else {
                            continue;
                        }
                    }
                    // set bytes
                    final Bytes anno = method.getAnnotation(Bytes.class);
                    // The first accessor seen fixes the size unless a later one carries Bytes,
                    // which then replaces it, so Bytes wins on whichever accessor holds it.
                    Integer already = bytes.get(propName);
                    if (already != null) {
                        // overrides if it's anno's Bytes.
                        if (anno != null) {
                            bytes.put(propName, anno.value());
                        }
                    } else {
                        if (anno == null) {
                            // Unannotated properties recurse into getTotalBytes, which takes the
                            // property type's own class lock if it is a Struct.
                            bytes.put(propName, getTotalBytes(ret));
                        } else {
                            bytes.put(propName, anno.value());
                        }
                    }
                    // set dimensions
                    final Dimension anno2 = method.getAnnotation(Dimension.class);
                    Dimension old = dimensions.get(propName);
                    // When both getter and setter carry Dimension, their value arrays and
                    // arrayCache flags must match, or sizing fails.
                    if (anno2 != null) {
                        if (old == null) {
                            dimensions = CollectionsEx.tryAdd(dimensions, propName, anno2);
                        } else {
                            if (!Arrays.equals(anno2.value(), old.value())
                                    || anno2.arrayCache() != old.arrayCache()) {
                                throw new IllegalStateException("[sC$Sl1006]method '" + name
                                        + "' has conflicted 'Dimension' setting.");
                            } else {
                                dimensions = CollectionsEx.tryAdd(dimensions, propName, anno2);
                            }
                        }
                    }
                }
                // get the total number of bytes.
                int total = 0;
                // E.g. an int property with Dimension {2, 3} plus a long property gives 4*6 + 8 =
                // 32.
                for (Map.Entry<String, Integer> entry : bytes.entrySet()) {
                    Dimension anno2 = dimensions.get(entry.getKey());
                    int multiplier = 0;
                    if (anno2 == null) {
                        multiplier = 1;
                    } else {
                        multiplier = StructUtil.product(anno2.value());
                    }
                    total += entry.getValue() * multiplier;
                }
                // add the cache
                try {
                    // Written while the class lock is still held, so a waiting thread's double
                    // check finds it.
                    cacheLock.writeLock().lock();
                    sizeCache.put(clz, total);
                } finally {
                    cacheLock.writeLock().unlock();
                }
                return total;
            } finally {
                lock.unlock();
            }
        } else {
            // Uncached types that are none of array, bit struct, pointer or Struct return this
            // value, and a Struct property of such a type adds it times its multiplier to the
            // total.
            return Integer.MIN_VALUE;
        }
    }
}
