/*
 * Runs each method named in a Beforehand annotation on classes found by scanning under the
 * scanner's package prefix, when the class loads or init is first called. init submits one task
 * per listed name to the shared executor. Each task looks the name up as a public no-argument
 * method and invokes it with a null receiver. A shared counter tracks pending tasks and is also
 * the monitor that init waits on.
 */
package com.eltabex.eva.common;

import com.eltabex.eva.anno.Beforehand;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.impl.ExecutorHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class Initializer {

    private static final Object initLock = new Object();
    /**
     * Set under initLock before any scanning, so every later call returns at once, even one made
     * while the first call is still waiting.
     */
    private static boolean initialized = false;

    static {
        init();
    }

    private Initializer() {
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static void init() {
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        AnnotatedClassScanner scanner = new AnnotatedClassScanner();
        scanner.scan(Beforehand.class, "com.eltabex");
        Set<Class<?>> annotated = scanner.getAnnotated();
        // Incremented before each submit and decremented in the task's finally, so it counts
        // unfinished tasks, failed ones included.
        final AtomicInteger counter = new AtomicInteger(0);
        for (final Class<?> clz : annotated) {
            Beforehand ti = clz.getAnnotation(Beforehand.class);
            String[] methods = ti.value();
            for (final String method : methods) {
                counter.incrementAndGet();
                ExecutorHolder.getExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            clz.getMethod(method).invoke(null);
                        } catch (SecurityException e) {
                            throw new IllegalStateException("[cCIIr1001]" + e.getMessage(), e);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("[cCIIr1002]" + e.getMessage(), e);
                        } catch (InvocationTargetException e) {
                            throw new IllegalStateException("[cCIIr1003]" + e.getMessage(), e);
                        } catch (NoSuchMethodException e) {
                            throw new IllegalStateException("[cCIIr1004]" + e.getMessage(), e);
                        } finally {
                            // Only the task that brings the count to zero notifies, and it takes
                            // the counter's monitor first because notify requires it.
                            if (counter.decrementAndGet() == 0) {
                                synchronized (counter) {
                                    counter.notify();
                                }
                            }
                        }
                    }
                });
            }
        }
        try {
            synchronized (counter) {
                // wait until every scheduled method has finished
                while (counter.get() > 0) {
                    // The loop re-checks the count, so a notify sent when the count briefly hit
                    // zero during submission, or a spurious wakeup, does not end the wait early.
                    counter.wait();
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("[cCIIr1005]" + e.getMessage(), e);
        }
    }
}
