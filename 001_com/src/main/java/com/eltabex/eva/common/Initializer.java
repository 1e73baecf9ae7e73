/*
 * Finds classes under the com.eltabex package that carry Beforehand and calls each method name
 * listed in that annotation as a static no-argument method on the shared thread pool. The caller
 * is blocked until every scheduled call has ended. A flag guarded by LOCK means only the first
 * call does this work, and loading the class makes that first call. An AtomicInteger counts
 * outstanding tasks and is also the monitor the caller waits on.
 */
package com.eltabex.eva.common;

import com.eltabex.eva.anno.Beforehand;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ClassFinder;
import com.eltabex.eva.impl.ThreadPools;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the methods named by {@link Beforehand} on the annotated classes
 * under com.eltabex, once.
 */
public final class Initializer {

    private static final Object LOCK = new Object();

    /**
     * Set to true before any scanning starts, so a second call, concurrent or later, returns at
     * once without waiting for the first call's tasks.
     */
    private static boolean initialized = false;

    static {
        init();
    }

    private Initializer() {
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static void init() {
        synchronized (LOCK) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        final ClassFinder cf;
        (cf = new ClassFinder()).scan(Beforehand.class, "com.eltabex");
        Set<Class<?>> classes = cf.getClasses();

        final AtomicInteger ai = new AtomicInteger(0);
        for (final Class<?> clz : classes) {
            final Beforehand anno = clz.getAnnotation(Beforehand.class);
            for (String method : anno.value()) {
                final String m = method;
                // Incremented before the task is submitted, so the count already includes it. If
                // an early task briefly drops the count to zero, its notify goes unheard and the
                // wait loop rechecks.
                ai.incrementAndGet();
                ThreadPools.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getMethod finds only public methods with no parameters, and invoke
                            // with a null target works only for static ones. Each checked failure
                            // is rethrown on the pool thread, not in the caller.
                            clz.getMethod(m).invoke(null);
                        } catch (SecurityException e) {
                            throw new IllegalStateException("[cCIIr1001]"
                                    + e.getMessage(), e);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("[cCIIr1002]"
                                    + e.getMessage(), e);
                        } catch (InvocationTargetException e) {
                            throw new IllegalStateException("[cCIIr1003]"
                                    + e.getMessage(), e);
                        } catch (NoSuchMethodException e) {
                            throw new IllegalStateException("[cCIIr1004]"
                                    + e.getMessage(), e);
                        } finally {
                            // Only the task that brings the count to zero goes on to notify the
                            // waiting thread, whether or not its method completed normally.
                            if (ai.decrementAndGet() == 0) {
                                synchronized (ai) {
                                    ai.notify();
                                }
                            }
                        }
                    }
                });
            }
        }
        try {
            // With no scheduled methods the count is already zero and the loop is skipped. A task
            // decrements outside this monitor but needs the monitor to notify, so it cannot notify
            // between the check and wait().
            synchronized (ai) {
                // wait until every scheduled method has finished
                while (ai.get() != 0) {
                    ai.wait();
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("[cCIIr1005]" + e.getMessage(), e);
        }
    }
}
