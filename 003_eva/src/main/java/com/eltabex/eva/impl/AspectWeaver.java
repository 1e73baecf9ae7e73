/*
 * Decides which listening methods of ObjectMonitor classes apply to a given target method or
 * class, and turns those matches into index tables that an interceptor walks at call time. Method
 * matching starts with selectByInstanceOfDeclaringClass, which copies the candidates into a new
 * ArrayListEx. That list is then narrowed in place by filters on notInstanceOf, parameter
 * signature, required and forbidden annotations, and name regexes. Constructor matching has the
 * same shape but uses the WatchConstructors filters. buildAdviceTables runs the method matching
 * for each public method of a target and gives each distinct listener/FastMethod pair one slot in
 * a shared array. It also records per-method before and after index lists, which createInterceptor
 * and createPlainInterceptor pass to the interceptor class they choose.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ioc.aop.Classes;
import com.eltabex.eva.anno.ioc.aop.Methods;
import com.eltabex.eva.anno.ioc.aop.WatchConstructors;
import com.eltabex.eva.anno.ioc.aop.WatchMethods;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.ioc.aop.Advice;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.aop.When;
import com.eltabex.eva.reflect.FastMethod;
import com.eltabex.eva.util.tuple.Tuple2;
import com.eltabex.eva.util.tuple.Tuple3;
import com.eltabex.eva.util.tuple.Tuple4;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Matches the listening methods of ObjectMonitors against target methods and constructors.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class AspectWeaver {
    //=========================================================Fields=====
    static final Tuple2[] EMPTY_TUPLES = new Tuple2[0];
    /**
     * Zero-length results shared by every call. EMPTY_TUPLES is returned as the advice array when
     * no pair was registered, and EMPTY_INDEXES as a before or after table when no method received
     * an index.
     */
    static final int[][] EMPTY_INDEXES = new int[0][];











    //==================================================Constructor=====
    private AspectWeaver() {
    }



    //======================================================Method Group=====
    /**
     * It used to quickly confirm the listening part of ObjectMonitor
     */
    public static Tuple2<List<Method>, List<Method>>findListenerMethods(final Class<? extends ObjectMonitor> objMonitorClz) {
        if (objMonitorClz == null) {throw new IllegalArgumentException("[aICAl1001]parameter null.");}

        // Both lists start as the immutable Collections.EMPTY_LIST, so each tryAdd result is
        // reassigned rather than changed in place. A method carrying both annotations ends up in
        // both lists.
        List<Method> listenMethods = Collections.EMPTY_LIST;
        List<Method> listenConstructor = Collections.EMPTY_LIST;

        // getMethods yields only public methods, inherited ones included, so a non-public
        // listening method is never found here.
        for (final Method m : objMonitorClz.getMethods()) {
            if (m.isAnnotationPresent(WatchMethods.class)) {
                listenMethods = CollectionsEx.tryAdd(listenMethods, m);
            }

            if (m.isAnnotationPresent(WatchConstructors.class)) {
                listenConstructor = CollectionsEx.tryAdd(listenConstructor, m);
            }
        }

        // A monitor class with no annotated public method is rejected, so a returned tuple always
        // has at least one non-empty list.
        if (listenMethods.size() == 0 && listenConstructor.size() == 0) {
            throw new IllegalArgumentException("[aICAl1002]No listening method can be found.");
        }

        // Constructor watchers come first: t1 is the WatchConstructors list and t2 the
        // WatchMethods list, so callers must read them in that order.
        return new Tuple2<List<Method>, List<Method>>(listenConstructor, listenMethods);
    }

    /**
     * 過濾參數類型與 Advice 加上指定類型相符的方法。
     *
     * @param result Advice methods;
     * @param paraTypes The parameter type to be confirmed
     */
    public final static ArrayListEx<Method> filterByAdviceClasses(final ArrayListEx<Method> result, final Class<?>... paraTypes){
        // Builds the signature an advice method must have for this target: Advice first, then the
        // target's own parameter types. For a target foo(String, int) the array becomes [Advice,
        // String, int], and that array is what MethodSelector.filterByParameterTypes receives.
        final int len = paraTypes.length;
        final Class[] arr = new Class[len + 1];
        arr[0] = Advice.class;
        System.arraycopy(paraTypes, 0, arr, 1, len);

        return MethodSelector.filterByParameterTypes(result, arr);
    }

    /**
     * 檢查是 Method 是否等於 WatchMethod 上註明的 class + method
     *
     * @param result Advice methods;
     * @param target A methodwhich to be watched by the advice method.
     */
    public final static ArrayListEx<Method> filterByWatchMethod(final ArrayListEx<Method> result, final Method target) {
        // Matching uses the fully qualified class name and the plain method name, each tested with
        // String.matches, which requires the regex to cover the whole string. For example, the
        // class pattern com\.x\..* accepts com.x.Foo, but the pattern Foo alone does not.
        final String targetClsName = target.getDeclaringClass().getName();
        final String targetMethodName = target.getName();

        // The loop reads only indexes below the starting size and appends each match after them,
        // so entries added during the loop are never retested; restart is then given that starting
        // size. Every entry must carry WatchMethods, because its annotation is read without a null
        // check.
        final int initialCapacity = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method watchMethod = result.get(index);
            final WatchMethods annoDef = watchMethod.getAnnotation(WatchMethods.class);

            final String clsPtn = annoDef.clz().pattern();  //If pattern is null, Throw Exception
            final String methodPtn = annoDef.method().pattern();  //If pattern is null, Throw Exception

            if (targetClsName.matches(clsPtn) && targetMethodName.matches(methodPtn)) {
                result.add(watchMethod);
            }
        }
        result.restart(initialCapacity);

        return result;
    }

    /**
     * 檢查是 Method 是否等於 WatchConstructor 上註明的 class
     *
     * @param result Advice methods;
     * @param clz A type to be watched by the advice method.
     */
    public final static ArrayListEx<Method> filterByWatchConstructorClass(final ArrayListEx<Method> result, final Class<?> clz) {
        // Only the fully qualified class name is tested against the watcher's class regex, again
        // as a whole-string match. Each entry must carry WatchConstructors.
        final String target = clz.getName();

        final int initialCapacity = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method watchMethod = result.get(index);
            final WatchConstructors annoDef = watchMethod.getAnnotation(WatchConstructors.class);
            final String clsPtn = annoDef.clz().pattern();  //If pattern is null, Throw Exception

            if (target.matches(clsPtn)) {
                result.add(watchMethod);
            }
        }
        result.restart(initialCapacity);

        return result;
    }

    /**
     * 保留檢查當前注入類型是否具備了 with() 註明的所有註釋（AND 檢查）
     */
    public final static ArrayListEx<Method> filterByRequiredClassAnnotations(final ArrayListEx<Method> result, final Class<?> clz){
        // Class.getAnnotations includes annotations inherited through @Inherited, so a required
        // annotation on a superclass can satisfy with() here. Annotation types are compared by
        // identity, so only the exact annotation class counts.
        final Annotation[] constructorExistedAnnos = clz.getAnnotations();
        final int initialCapacity = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method wc = result.get(index);
            final Classes clsDef = wc.getAnnotation(WatchConstructors.class).clz();

            // outerLoop ends true only when every with() type was found: it is reset to false for
            // each required type, set back to true only on a hit, and the first miss stops the
            // scan. Example: with = {A, B} on a class carrying only A finds A, misses B, and the
            // method is skipped. An empty with() bypasses the check and keeps the method.
            boolean outerLoop;
            if (clsDef != null
                && clsDef.with() != null
                && clsDef.with().length != 0) {

                outerLoop = true;
                for (final Class withAnno : clsDef.with()) {
                    outerLoop = false;
                    for (final Annotation anno : constructorExistedAnnos) {
                        if (withAnno == anno.annotationType()) {
                            outerLoop = true;
                            break;
                        }
                    }
                    //Only the matching of all annotation is specified, it is really realized.
                    if (outerLoop == false) {
                        break;
                    }
                }
                if (outerLoop == false) {
                    continue;
                }
            }

            result.add(wc);
        }
        result.restart(initialCapacity);

        return result;
    }

    /** Exclude those whose current injection type contains any annotation notated by without() (OR check) */
    public final static ArrayListEx<Method> filterByForbiddenClassAnnotations(final ArrayListEx<Method> result, final Class<?> clz) {
        // Any single forbidden annotation on the class drops the method: with without = {X, Y}, a
        // class carrying only Y is excluded. notContainsAny is reset before each method's scan,
        // and the labelled break leaves both loops on the first hit.
        final Annotation[] constructorExistedAnnos = clz.getAnnotations();
        boolean notContainsAny;
        final int initialCapacity = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method wc = result.get(index);
            final Classes clsDef = wc.getAnnotation(WatchConstructors.class).clz();

            if (clsDef != null
                && clsDef.without() != null
                && clsDef.without().length != 0) {

                notContainsAny = true;
                outerLoop: for (final Class without : clsDef.without()) {
                    for (final Annotation anno : constructorExistedAnnos) {
                        if (without == anno.annotationType()) {
                            notContainsAny = false;
                            break outerLoop;
                        }
                    }
                }
                if (notContainsAny == false) {
                    continue;
                }
            }

            result.add(wc);
        }
        result.restart(initialCapacity);

        return result;
    }

    /** 保留檢查當前方法及其類別是否具備了 with() 註明的所有註釋（AND 檢查） */
    public final static ArrayListEx<Method> filterByWatchMethodAnnotations(final ArrayListEx<Method> result, final Method target) {
        // Two AND checks run in order. Every class-level with() type must be on the target's
        // declaring class, then every method-level with() type must be on the target method
        // itself; failing either skips the advice method. Method.getAnnotations, unlike the class
        // lookup, includes no inherited annotations, so an annotation on an overridden superclass
        // method does not count.
        final Annotation[] clzExistedAnnos = target.getDeclaringClass().getAnnotations();
        final Annotation[] methodExistedAnnos = target.getAnnotations();

        boolean outerLoop;
        final int initialCapacity = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method wm = result.get(index);
            final WatchMethods annoDef = wm.getAnnotation(WatchMethods.class);
            final Classes clz = annoDef.clz();
            final Methods methods = annoDef.method();

            if (clz != null
                && clz.with() != null
                && clz.with().length != 0) {

                outerLoop = true;
                for (final Class withAnno : clz.with()) {
                    outerLoop = false;
                    for (final Annotation anno : clzExistedAnnos) {
                        if (withAnno == anno.annotationType()) {
                            outerLoop = true;
                            break;
                        }
                    }
                    //Only the matching of all annotation is specified, it is really realized.
                    if (outerLoop == false) {
                        break;
                    }
                }
                if (outerLoop == false) {
                    continue;
                }
            }

            //Check method annotations
            if (methods != null
                && methods.with() != null
                && methods.with().length != 0) {
                // outerLoop is shared with the class check and is set back to true here, so the
                // method-level result never depends on the class-level one.
                outerLoop = true;
                for (final Class withAnno : methods.with()) {
                    outerLoop = false;
                    for (final Annotation methodAnno : methodExistedAnnos) {
                        if (withAnno == methodAnno.annotationType()) {
                            outerLoop = true;
                            break;
                        }
                    }

                    //Only the matching of all annotation is specified, it is really realized.
                    if (outerLoop == false) {
                        break;
                    }
                }
                if (outerLoop == false) {
                    continue;
                }
            }

            result.add(wm);
        }
        result.restart(initialCapacity);

        return result;
    }

    /** 把含有 without() 註釋的方法排除 (OR 檢查) */
    public final static ArrayListEx<Method> filterByWatchMethodExclusions(final ArrayListEx<Method> result, final Method target) {
        // Forbidden annotations are checked on the declaring class first and then on the method. A
        // single hit in either place drops the advice method, while an empty without() on both
        // keeps it.
        final Annotation[] clzExistedAnnos = target.getDeclaringClass().getAnnotations();
        final Annotation[] methodExistedAnnos = target.getAnnotations();

        boolean notContainsAny;
        final int oriCount = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method wm = result.get(index);

            final WatchMethods annoDef = wm.getAnnotation(WatchMethods.class);
            final Classes clz = annoDef.clz();
            final Methods methods = annoDef.method();

            //Check ignore annotations of declaring class of target method
            if (clz != null
                && clz.without() != null
                && clz.without().length != 0) {
                notContainsAny = true;
                outerLoop:
                for (final Class without : clz.without()) {
                    for (final Annotation anno : clzExistedAnnos) {
                        if (without == anno.annotationType()) {
                            notContainsAny = false;
                            break outerLoop;
                        }
                    }
                }
                if (notContainsAny == false) {
                    continue;
                }
            }

            //Check ignore annotations of target method
            if (methods != null
                && methods.without() != null
                && methods.without().length != 0) {
                notContainsAny = true;
                outerLoop:
                for (final Class without : methods.without()) {
                    for (final Annotation anno : methodExistedAnnos) {
                        if (without == anno.annotationType()) {
                            notContainsAny = false;
                            break outerLoop;
                        }
                    }
                }
                if (notContainsAny == false) {
                    continue;
                }
            }

            result.add(wm);
        }
        result.restart(oriCount);

        return result;
    }

    /**
     * Only the instanceOf annotation attribute of the WatchMethod indicates the similar type, or the inherited caller type
     * The corresponding WatchMethod is valid.
     */
    public final static ArrayListEx<Method> selectByInstanceOfDeclaringClass(final List<Method> origin, final Method target) {
        // Unlike the filters, this builds a new ArrayListEx, so the caller's list is left
        // untouched and later filters can work on the copy in place.
        final ArrayListEx<Method> result = new ArrayListEx<>();

        // The test uses the target's declaring class, not the class the method was looked up on.
        // For a method inherited unchanged from Base and listed by Sub.getMethods, hostClass is
        // Base, so instanceOf = Sub rejects it while instanceOf = Base accepts it.
        final Class<?> hostClass = target.getDeclaringClass();
        for (final Method wm : origin) {
            final WatchMethods annoDef = wm.getAnnotation(WatchMethods.class);
            final Class instanceOfClass = annoDef.clz().instanceOf();

            if (instanceOfClass.isAssignableFrom(hostClass)) {
                result.add(wm);
            }
        }

        return result;
    }

    /**
     * Drops an advice method when the target's declaring class is its notInstanceOf type or a
     * subtype of it, keeping the rest through the append-then-restart pattern.
     */
    public final static ArrayListEx<Method> filterByNotInstanceOfDeclaringClass(final ArrayListEx<Method> result, final Method target) {
        final Class<?> hostClass = target.getDeclaringClass();
        int oriCount = result.size();
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method wm = result.get(index);

            final WatchMethods annoDef = wm.getAnnotation(WatchMethods.class);
            final Class notInstanceOfClass = annoDef.clz().notInstanceOf();

            // Example: with notInstanceOf = Base, targets declared in Base or any subclass of Base
            // are dropped, while a target declared in an unrelated class is kept.
            if (notInstanceOfClass.isAssignableFrom(hostClass) == false) {
                result.add(wm);
            }
        }
        result.restart(oriCount);

        return result;
    }

    /**
     * Only if the instanceOf attribute of the WatchConstructors notes similar type of the constructor type or more can
     * be checked by the subsequent
     */
    public final static ArrayListEx<Method> selectConstructorsByInstanceOf(final List<Method> origin, final Class<?> constructorClz) {
        // Works like the method form, but tests the given class itself: instanceOf = Base keeps
        // watchers for Base and all its subclasses. The result is a new list, so origin is
        // unchanged.
        final ArrayListEx<Method> result = new ArrayListEx<>();

        for (final Method m : origin) {
            final WatchConstructors annoDef = m.getAnnotation(WatchConstructors.class);
            final Class instanceOfClass = annoDef.clz().instanceOf();

            if (instanceOfClass.isAssignableFrom(constructorClz)) {
                result.add(m);
            }
        }

        return result;
    }

    /**
     * Drops watchers whose notInstanceOf is the class or one of its supertypes. size serves both
     * as the loop bound and as the count passed to restart.
     */
    public final static ArrayListEx<Method> filterConstructorsByNotInstanceOf(final ArrayListEx<Method> result, final Class<?> constructorClz) {
        final int size = result.size();
        for (int index = 0; index < size; ++index) {
            final Method m = result.get(index);

            final WatchConstructors annoDef = m.getAnnotation(WatchConstructors.class);
            final Class notInstanceOfClass = annoDef.clz().notInstanceOf();

            if (notInstanceOfClass.isAssignableFrom(constructorClz) == false) {
                result.add(m);
            }
        }
        result.restart(size);

        return result;
    }

    /**
     * Only the first step copies; every later filter takes and returns the same ArrayListEx, so
     * the chain must start with the selector. Each advice method in the list must carry
     * WatchMethods, since the filters read it without checks.
     */
    public static ArrayListEx<Method> findAdvicesFor(final Method invokedMethod, final List<Method> advices) {
        //Select method matches the exact call type
        ArrayListEx<Method> matching = AspectWeaver.selectByInstanceOfDeclaringClass(advices, invokedMethod);

        //Filter out those excluded by their explicit notInstanceOf attributes
        matching = AspectWeaver.filterByNotInstanceOfDeclaringClass(matching, invokedMethod);

        // Survivors are matched against Advice followed by the target's parameter types.
        final Class<?>[] invokedParaTypes = invokedMethod.getParameterTypes();
        matching = AspectWeaver.filterByAdviceClasses(matching, invokedParaTypes);

        //Check annotation for class of target method.
        matching = AspectWeaver.filterByWatchMethodAnnotations(matching, invokedMethod);

        //Check annotation for target method.
        matching = AspectWeaver.filterByWatchMethodExclusions(matching, invokedMethod);
        // Regex matching on class and method names runs last, after the annotation checks.
        matching = AspectWeaver.filterByWatchMethod(matching, invokedMethod);

        return matching;
    }

    /**
     * Returns true at the first public method, inherited ones included, for which findAdvicesFor
     * yields any advice method. A class with no public methods gives false.
     */
    public static boolean hasAdviceFor(final Class<?> target, final List<Method> advices) {
        for (final Method m : target.getMethods()) {
            final ArrayListEx<Method> matching = AspectWeaver.findAdvicesFor(m, advices);
            if (matching.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Constructor-watcher chain: the instanceOf copy comes first, then in-place filters on
     * notInstanceOf, forbidden class annotations, required class annotations and the class-name
     * regex. Every entry must carry WatchConstructors.
     */
    public static ArrayListEx<Method> findWatchedMethodsFor(final Class<?> clz, final List<Method> methodMatchers) {
        ArrayListEx<Method> matching = selectConstructorsByInstanceOf(methodMatchers, clz);
        matching = filterConstructorsByNotInstanceOf(matching, clz);
        matching = filterByForbiddenClassAnnotations(matching, clz);
        matching = filterByRequiredClassAnnotations(matching, clz);
        matching = filterByWatchConstructorClass(matching, clz);

        return matching;
    }

    /**
     * Stops at the first class that has any matching constructor watcher; an empty array gives
     * false.
     */
    public static boolean hasAdviceForAny(final Class<?>[] classes, final List<Method> methodMatchers) {
        for (final Class c : classes) {
            final ArrayListEx<Method> matching = findWatchedMethodsFor(c, methodMatchers);
            if (matching.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds flat tables for constructor watchers. For each listener in the before-methods map it
     * finds the watchers matching target, and each listener/FastMethod pair gets a dense slot in
     * the returned array. Unlike buildAdviceTables, the before and after index arrays are single
     * lists for the whole class, not one per method.
     */
    public static <M, L extends ObjectMonitor>Tuple3<int[], int[], Tuple2<L, FastMethod<L>>[]> buildAdviceTable(final Class<?> target, final MonitorConfig rs) {
        Map<Tuple2<L, FastMethod<L>>, Integer> adviceIndexs = Collections.EMPTY_MAP;
        IntStack beforeIndexes = CollectionsEx.EMPTY_INTSTACK;
        IntStack afterIndexes = CollectionsEx.EMPTY_INTSTACK;
        for (final Map.Entry obj : rs.getBeforeMethodsMap().entrySet()) {
            final L listener = (L) obj.getKey();

            final List<Method> advices = findWatchedMethodsFor(target, (List<Method>) obj.getValue());
            if (advices.size() == 0) {
                continue;
            }

            for (final Method adapiceMethod : advices) {
                final Tuple2<L, FastMethod<L>> adv = new Tuple2(listener, rs.getFastMethod(adapiceMethod));

                final WatchConstructors annoDef = adapiceMethod.getAnnotation(WatchConstructors.class);
                final When when = annoDef.when();

                // A new pair takes the current map size as its index, so indexes run 0, 1, 2
                // without gaps. A BEFORE_AND_AFTER pair finds its index on the second lookup and
                // lands in both stacks with the same number. Example: pair P marked
                // BEFORE_AND_AFTER gets 0 and is pushed to both stacks, and a later AFTER pair Q
                // gets 1 and goes only to the after stack.
                if (when == When.BEFORE || when == When.BEFORE_AND_AFTER) {
                    Integer advIndex = adviceIndexs.get(adv);
                    if (advIndex == null) {
                        advIndex = adviceIndexs.size();
                        adviceIndexs = CollectionsEx.tryAdd(adviceIndexs, adv, advIndex);
                    }
                    beforeIndexes = CollectionsEx.tryPush(beforeIndexes, advIndex);
                }

                if (when == When.AFTER || when == When.BEFORE_AND_AFTER) {
                    Integer advIndex = adviceIndexs.get(adv);
                    if (advIndex == null) {
                        advIndex = adviceIndexs.size();
                        adviceIndexs = CollectionsEx.tryAdd(adviceIndexs, adv, advIndex);
                    }
                    afterIndexes = CollectionsEx.tryPush(afterIndexes, advIndex);
                }
            }
        }

        final int[] beforeIndexes0 = beforeIndexes.getArray();
        final int[] afterIndexes0 = afterIndexes.getArray();
        final int rtnL = adviceIndexs.size();
        Tuple2[] rtnArr;
        // Because indexes are dense from zero, each map entry fills the array slot equal to its
        // value, which keeps insertion order: in the example P is at 0 and Q at 1.
        if (rtnL == 0) {
            rtnArr = EMPTY_TUPLES;
        } else {
            rtnArr = new Tuple2[rtnL];
            for(final Map.Entry entry : adviceIndexs.entrySet()){
                rtnArr[(Integer)entry.getValue()] = (Tuple2) entry.getKey();
            }
        }

        return new Tuple3<int[], int[], Tuple2<L, FastMethod<L>>[]>(beforeIndexes0, afterIndexes0, rtnArr);
    }

    /**
     * Per-method version of the table build. Each public method of target is matched against every
     * listener's advice list from getAfterMethodsMap, and its before and after stacks are stored
     * under the method's index from methodIndexer. The advice map spans all methods, so a
     * listener/FastMethod pair used by several methods occupies one slot in the returned array.
     */
    public static <M, L extends ObjectMonitor>Tuple4<Boolean, int[][], int[][], Tuple2<L, FastMethod<L>>[]> buildAdviceTables(final Class<?> target, final MonitorCollector methodIndexer, final MonitorConfig rs) {
        // Starts true and turns false once any target method with a matched advice has more than
        // two parameters; the count is taken from the target method m, not from the advice method.
        // Example: a matched foo(a, b, c) makes it false, which makes createInterceptor build
        // PlainAdviceInterceptor.
        boolean allAdviceHasTwoParasOnly = true;
        TreeMap<Integer, IntStack> beforeIndexesTreeMap = CollectionsEx.EMPTY_TREEDMAP;
        TreeMap<Integer, IntStack> afterIndexesTreeMap = CollectionsEx.EMPTY_TREEDMAP;
        Map<Tuple2<L, FastMethod<L>>, Integer> adviceIndexs = Collections.EMPTY_MAP;

        for (final Method m : target.getMethods()) {
            IntStack beforeIndexes = CollectionsEx.EMPTY_INTSTACK;
            IntStack afterIndexes = CollectionsEx.EMPTY_INTSTACK;
            // The number under which this method's lists are stored; AdviceInterceptor.intercept
            // looks its lists up by the methodIndex it receives.
            final int now = methodIndexer.lastIndexOfMethod(m);

            for (final Map.Entry obj : rs.getAfterMethodsMap().entrySet()) {
                final L listener = (L) obj.getKey();

                final List<Method> advices = findAdvicesFor(m, (List<Method>) obj.getValue());
                if (advices.size() == 0) {
                    continue;
                }

                for (final Method adapiceMethod : advices) {
                    final Tuple2<L, FastMethod<L>> adv = new Tuple2(listener, rs.getFastMethod(adapiceMethod));

                    final WatchMethods annoDef = adapiceMethod.getAnnotation(WatchMethods.class);
                    final When when = annoDef.when();

                    if (when == When.BEFORE || when == When.BEFORE_AND_AFTER) {
                        Integer advIndex = adviceIndexs.get(adv);
                        if (advIndex == null) {
                            advIndex = adviceIndexs.size();
                            adviceIndexs = CollectionsEx.tryAdd(adviceIndexs, adv, advIndex);
                        }
                        beforeIndexes = CollectionsEx.tryPush(beforeIndexes, advIndex);
                        if (m.getParameterTypes().length > 2) {
                            allAdviceHasTwoParasOnly = false;
                        }
                    }

                    if (when == When.AFTER || when == When.BEFORE_AND_AFTER) {
                        Integer advIndex = adviceIndexs.get(adv);
                        if (advIndex == null) {
                            advIndex = adviceIndexs.size();
                            adviceIndexs = CollectionsEx.tryAdd(adviceIndexs, adv, advIndex);
                        }
                        afterIndexes = CollectionsEx.tryPush(afterIndexes, advIndex);
                        if (m.getParameterTypes().length > 2) {
                            allAdviceHasTwoParasOnly = false;
                        }
                    }
                }
            }

            // Every public method gets an entry even when both stacks are empty, so a method with
            // no advice still has a row.
            beforeIndexesTreeMap = CollectionsEx.tryAdd(beforeIndexesTreeMap, now, beforeIndexes);
            afterIndexesTreeMap = CollectionsEx.tryAdd(afterIndexesTreeMap, now, afterIndexes);
        }

        final int size0 = beforeIndexesTreeMap.size();
        final int size1 = afterIndexesTreeMap.size();
        // Table length is the highest method index plus one, since TreeMap keys are sorted, and
        // indexes that no public method maps to keep a null row. Example: indexes 0 and 2 give
        // arrays of length 3 with row 1 null. With no public methods at all, the shared
        // EMPTY_INDEXES is returned.
        final int i0Len = size0 == 0 ? 0 : (beforeIndexesTreeMap.lastKey() + 1);
        final int i1Len = size1 == 0 ? 0 : (afterIndexesTreeMap.lastKey() + 1);

        final int[][] beforeIndexes = i0Len == 0 ? EMPTY_INDEXES : new int[i0Len][]; //fetch last key
        final int[][] afterIndexes = i1Len == 0 ? EMPTY_INDEXES : new int[i1Len][]; //fetch last key

        for (final Map.Entry<Integer, IntStack> i : beforeIndexesTreeMap.entrySet()) {
            beforeIndexes[i.getKey()] = i.getValue().getArray();
        }
        for (final Map.Entry<Integer, IntStack> i : afterIndexesTreeMap.entrySet()) {
            afterIndexes[i.getKey()] = i.getValue().getArray();
        }

        // Slots are filled by each pair's recorded index, which is dense from zero, so every slot
        // of the array is set.
        final int rtnL = adviceIndexs.size();
        Tuple2[] rtnArr;
        if (rtnL == 0) {
            rtnArr = EMPTY_TUPLES;
        } else {
            rtnArr = new Tuple2[rtnL];
            for(final Map.Entry entry : adviceIndexs.entrySet()){
                rtnArr[(Integer)entry.getValue()] = (Tuple2)entry.getKey();
            }
        }

        return new Tuple4<Boolean, int[][], int[][], Tuple2<L, FastMethod<L>>[]>(allAdviceHasTwoParasOnly, beforeIndexes, afterIndexes, rtnArr);
    }

    /**
     * A true flag, meaning no matched target method takes more than two parameters, gives
     * AdviceInterceptor; otherwise PlainAdviceInterceptor is built from the same tables.
     */
    public static <M, L extends ObjectMonitor>AdviceInterceptor<M, L> createInterceptor(final Class<?> target, final MonitorCollector methodIndexer, final MonitorConfig rs) {
        final Tuple4<Boolean, int[][], int[][], Tuple2<L, FastMethod<L>>[]> tables = buildAdviceTables(target, methodIndexer, rs);

        return tables.t1 ?
            new AdviceInterceptor<M, L>(tables.t2, tables.t3, tables.t4) :
            new PlainAdviceInterceptor<M, L>(tables.t2, tables.t3, tables.t4);
    }

    /**
     * Uses the same tables and the same flag test as createInterceptor, choosing
     * AdvisedInvokerBase when the flag is true and AdvisedInvoker otherwise.
     */
    public static <M, L extends ObjectMonitor>AdvisedInvokerBase<M, L> createPlainInterceptor(final Class<?> target, final MonitorCollector methodIndexer, final MonitorConfig rs) {
        final Tuple4<Boolean, int[][], int[][], Tuple2<L, FastMethod<L>>[]> tables = buildAdviceTables(target, methodIndexer, rs);

        return tables.t1 ?
            new AdvisedInvokerBase<M, L>(tables.t2, tables.t3, tables.t4) :
            new AdvisedInvoker<M, L>(tables.t2, tables.t3, tables.t4);
    }
}
