/*
 * Supplies base classes for invoker implementations plus prebuilt handles for building code around
 * them. AbstractDelegation and AbstractMethodProxy route each public call of AnotherInvoker or
 * SuperInvoker into protected _invoke…Imp overloads that forward among themselves, padding with
 * empty arrays or spreading arrays and adding one to a depth counter per hop, so an override of
 * one overload can serve other call shapes; a base overload reached at depth 2 throws
 * UnsupportedOperationException. The numbered subclasses change only how the varargs overload
 * forwards. The static fields hold Type and CtorBuilder handles for these classes and
 * VariablePlace arrays of a loop counter and factory parameters.
 */
package com.eltabex.eva.cg.listener;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.asm.fun.CtorBuilder;
import com.eltabex.eva.asm.type.Type;
import com.eltabex.eva.asm.var.VariablePlace;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.AnotherInvoker;
import com.eltabex.eva.impl.ArrayUtil;
import com.eltabex.eva.impl.SuperInvoker;

/**
 * 监听器工具类。
 *
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ListenerUtil {

    /**
     * Type handle for AnotherInvoker, the interface AbstractDelegation implements, built once
     * through BuilderUtil.getType when the class loads.
     */
    public static final Type delegateType=BuilderUtil.getType(AnotherInvoker.class);
    /**
     * Type handle for SuperInvoker, the interface AbstractMethodProxy implements.
     */
    private static Type internalInvokerType=BuilderUtil.getType(SuperInvoker.class);

    /**
     * Target-bound dispatcher whose base overloads only forward, so with no override every call
     * ends in an exception: invokeAnother(t) goes no-arg at depth 0, then one-arg at depth 1 with
     * an empty array, which as an Object[] goes on to varargs at depth 2 and throws [lCGLl1005].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation<T> implements AnotherInvoker<T> {
        // depth用于限制各重载之间的互相转发，超过1层即视为参数不匹配。
        protected Object _invokeAnotherImp(int depth, T target) throws Exception {
            // With an override of only the two-arg overload, invokeAnother(t, a) reaches it at
            // depth 1 as (a, empty); invokeAnother(t, a, b, c) goes three-arg (0), varargs (1)
            // with four elements, then one-arg (2) and throws.
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1001]Parameter not matched.");
            }
            // The cast to Object selects the one-arg overload instead of varargs; the empty array
            // arrives there as an Object[] and so moves on into varargs.
            return _invokeAnotherImp(depth+1, target,(Object)GeneratorUtil.EMPTY_OBJECT_ARR);
        }
        protected Object _invokeAnotherImp(int depth, T target, Object arg) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1002]Parameter not matched.");
            }
            // An object array argument is taken as the whole argument list and spread through the
            // varargs overload. Any other value, null included, gets an empty tail and goes to the
            // two-arg overload.
            if(arg instanceof Object[]){
                // The cast makes the varargs overload the most specific match, so the array is
                // spread by length rather than wrapped again.
                return _invokeAnotherImp(depth+1, target, (Object[])arg);
            }else{
                return _invokeAnotherImp(depth+1, target, arg,GeneratorUtil.EMPTY_OBJECT_ARR);
            }
        }
        /**
         * Pads with an empty array and moves on to the three-arg overload, so (a, b) becomes (a,
         * b, empty).
         */
        protected Object _invokeAnotherImp(int depth, T target, Object arg1,Object arg2) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1003]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, arg1, arg2,GeneratorUtil.EMPTY_OBJECT_ARR);

        }
        protected Object _invokeAnotherImp(int depth, T target, Object arg1,Object arg2,Object arg3) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1004]Parameter not matched.");
            }
            // No fixed overload takes four values, so Java packs them into a new varargs array:
            // (a, b, c) reaches varargs as [a, b, c, empty], whose length of four then sends it to
            // the one-arg overload.
            return _invokeAnotherImp(depth+1, target, arg1,arg2, arg3,GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        /**
         * Spreads the array onto the fixed overload of the same length, 0 to 3; a null array goes
         * to the one-arg overload as a null value, and longer arrays go to it whole as one Object.
         */
        protected Object _invokeAnotherImp(int depth, T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1005]Parameter not matched.");
            }
            if(args==null){
                // The cast picks the one-arg overload; since null is no Object[], that overload
                // passes it on with an empty array to the two-arg overload.
                return _invokeAnotherImp(depth+1, target, (Object)null);
            }
            switch (args.length){
            case 0:
                return _invokeAnotherImp(depth+1, target);
            case 1:
                return _invokeAnotherImp(depth+1, target,args[0]);
            case 2:
                return _invokeAnotherImp(depth+1, target,args[0],args[1]);
            case 3:
                return _invokeAnotherImp(depth+1, target,args[0],args[1],args[2]);
            default:
                // Cast to Object so the array goes to the one-arg overload as a single value
                // instead of recursing into varargs.
                return _invokeAnotherImp(depth+1, target, (Object) args);
            }
        }

        /**
         * Each public entry starts the overload of its own arity at depth 0, giving the dispatch
         * its full two forwarding hops.
         */
        @Override
        public Object invokeAnother(T target) throws Exception {
            return _invokeAnotherImp(0,target);
        }

        @Override
        public Object invokeAnother(T target, Object arg) throws Exception {
            return _invokeAnotherImp(0,target,arg);
        }

        @Override
        public Object invokeAnother(T target, Object arg1, Object arg2) throws Exception {
            return _invokeAnotherImp(0,target,arg1,arg2);
        }

        @Override
        public Object invokeAnother(T target, Object arg1, Object arg2, Object arg3) throws Exception {
            return _invokeAnotherImp(0,target,arg1,arg2,arg3);
        }

        @Override
        public Object invokeAnother(T target, Object... args) throws Exception {
            // args goes on as the array itself, since an Object[] argument matches the varargs
            // overload directly; null stays null.
            return _invokeAnotherImp(0,target,args);
        }
    }

    /**
     * Varargs override that hands the whole array, null or of any length, to the one-arg overload
     * as one value instead of spreading it; invokeAnother(t, new Object[]{a, b}) reaches the
     * one-arg overload at depth 1 holding [a, b], and without a one-arg override it returns to
     * varargs at depth 2 and throws [lCGLl1006].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_1<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1006]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, (Object)args);
        }
    }

    /**
     * Varargs override that passes the first element alone and ArrayUtil.tailOf(args, 1) as the
     * second value into the two-arg overload; an empty array makes args[0] throw
     * ArrayIndexOutOfBoundsException and a null array throws NullPointerException.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_2<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1007]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, args[0], ArrayUtil.tailOf(args,1));
        }
    }

    /**
     * Like the class above but takes the first two elements separately and passes
     * ArrayUtil.tailOf(args, 2) third, into the three-arg overload; arrays with fewer than two
     * elements throw ArrayIndexOutOfBoundsException at the element reads.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_3<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1008]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, args[0], args[1], ArrayUtil.tailOf(args, 2));
        }
    }

    /**
     * Varargs override that forwards ArrayUtil.truncateArray(args, 3) at depth+1; the classes _5
     * to _8 below differ only in the count, 4 to 7, and in their error codes.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_4<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1009]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, ArrayUtil.truncateArray(args, 3));
        }
    }

    /**
     * Count 4 passed to ArrayUtil.truncateArray, error code [lCGLl1010].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_5<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1010]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, ArrayUtil.truncateArray(args, 4));
        }
    }

    /**
     * Count 5, error code [lCGLl1011].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_6<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1011]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, ArrayUtil.truncateArray(args, 5));
        }
    }

    /**
     * Count 6, error code [lCGLl1012].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_7<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1012]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, ArrayUtil.truncateArray(args, 6));
        }
    }

    /**
     * Count 7, error code [lCGLl1013].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_8<T> extends AbstractDelegation<T>{
        @Override
        protected Object _invokeAnotherImp(int depth,T target, Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1013]Parameter not matched.");
            }
            return _invokeAnotherImp(depth+1, target, ArrayUtil.truncateArray(args, 7));
        }
    }


    /**
     * Uses the same forwarding, guards and padding as AbstractDelegation for calls without a
     * target, entered through invokeSuperImp at depth 0. The invokeSuper methods do not dispatch
     * here: they ask getAnotherProxy for a proxy and call its invokeSuperImp of the same arity, so
     * the target reaches only getAnotherProxy.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy<T> implements SuperInvoker<T> {

        protected Object _invokeSuperImp(int depth) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1014]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, (Object)GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeSuperImp(int depth,Object arg) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1015]Parameter not matched.");
            }
            // An Object[] is spread through the varargs overload; anything else, null included,
            // gets an empty second value and goes to the two-arg overload.
            if(arg instanceof Object[]){
                return _invokeSuperImp(depth+1, (Object[])arg);
            }
            return _invokeSuperImp(depth+1,arg,GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeSuperImp(int depth,Object arg1, Object arg2) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1016]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1,arg1,arg2,GeneratorUtil.EMPTY_OBJECT_ARR);
        }
        protected Object _invokeSuperImp(int depth,Object arg1, Object arg2, Object arg3) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1017]Parameter not matched.");
            }
            // Five values match no fixed overload, so invokeSuperImp(a, b, c) reaches the varargs
            // overload at depth 1 as [a, b, c, empty].
            return _invokeSuperImp(depth+1,arg1,arg2, arg3,GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        /**
         * Null and arrays longer than three go whole to the one-arg overload; lengths 0 to 3 are
         * spread onto the matching fixed overload.
         */
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1018]Parameter not matched.");
            }
            if(args==null){
                return _invokeSuperImp(depth+1, (Object)null);
            }
            switch (args.length){
            case 0:
                return _invokeSuperImp(depth+1);
            case 1:
                return _invokeSuperImp(depth+1,args[0]);
            case 2:
                return _invokeSuperImp(depth+1,args[0],args[1]);
            case 3:
                return _invokeSuperImp(depth+1,args[0],args[1],args[2]);
            default:
                return _invokeSuperImp(depth+1, (Object) args);
            }
        }



        @Override
        public Object invokeSuperImp() throws Exception {
            return _invokeSuperImp(0);
        }

        @Override
        public Object invokeSuperImp(Object arg) throws Exception {
            return _invokeSuperImp(0,arg);
        }

        @Override
        public Object invokeSuperImp(Object arg1, Object arg2) throws Exception {
            return _invokeSuperImp(0,arg1,arg2);
        }

        @Override
        public Object invokeSuperImp(Object arg1, Object arg2, Object arg3) throws Exception {
            return _invokeSuperImp(0,arg1,arg2, arg3);
        }

        /**
         * The array is passed on unchanged, so invokeSuperImp(arr) reaches the varargs overload
         * with arr itself.
         */
        @Override
        public Object invokeSuperImp(Object... arg) throws Exception {
            return _invokeSuperImp(0,arg);
        }

        /**
         * Returns the proxy that serves a super call on target; each invokeSuper calls it once per
         * call, and a null result makes the following invokeSuperImp call throw
         * NullPointerException.
         */
        protected abstract AbstractMethodProxy<T> getAnotherProxy(T target);

        @Override
        public Object invokeSuper(T target) throws Exception {
            return getAnotherProxy(target).invokeSuperImp();
        }

        @Override
        public Object invokeSuper(T target, Object arg) throws Exception {
            return getAnotherProxy(target).invokeSuperImp(arg);
        }

        @Override
        public Object invokeSuper(T target, Object arg1, Object arg2) throws Exception {
            return getAnotherProxy(target).invokeSuperImp( arg1, arg2);
        }

        @Override
        public Object invokeSuper(T target, Object arg1, Object arg2, Object arg3) throws Exception {
            return getAnotherProxy(target).invokeSuperImp(arg1,arg2, arg3);
        }

        @Override
        public Object invokeSuper(T target, Object... args) throws Exception {
            return getAnotherProxy(target).invokeSuperImp(args);
        }
    }
    /**
     * Like AbstractDelegation_1: the whole array, null or of any length, goes to the one-arg
     * overload as one value.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_1<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1019]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1,(Object)args);
        }
    }

    /**
     * Like AbstractDelegation_2: the first element plus ArrayUtil.tailOf(args, 1) go into the
     * two-arg overload, so the array needs at least one element.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_2<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1020]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, args[0], ArrayUtil.tailOf(args,1));
        }
    }
    /**
     * Like AbstractDelegation_3: the first two elements plus ArrayUtil.tailOf(args, 2) go into the
     * three-arg overload, so the array needs at least two elements.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_3<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1021]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, args[0], args[1], ArrayUtil.tailOf(args, 2));
        }
    }
    /**
     * Like AbstractDelegation_4 with count 3; _5 to _8 below use 4 to 7 and error codes
     * [lCGLl1023] to [lCGLl1026].
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_4<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1022]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, ArrayUtil.truncateArray(args, 3));
        }
    }
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_5<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1023]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, ArrayUtil.truncateArray(args, 4));
        }
    }
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_6<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1024]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, ArrayUtil.truncateArray(args, 5));
        }
    }
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_7<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1025]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, ArrayUtil.truncateArray(args, 6));
        }
    }
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static abstract class AbstractMethodProxy_8<T> extends AbstractMethodProxy<T>{
        @Override
        protected Object _invokeSuperImp(int depth,Object... args) throws Exception {
            if(depth>1){
                throw new UnsupportedOperationException("[lCGLl1026]Parameter not matched.");
            }
            return _invokeSuperImp(depth+1, ArrayUtil.truncateArray(args, 7));
        }
    }
    /**
     * Private constructor: the class holds only nested types and static fields.
     */
    private ListenerUtil() {}

    /**
     * Type handle for the base AbstractDelegation, used by delegationCtor below.
     */
    private static Type delegationType=BuilderUtil.getType(AbstractDelegation.class);
    /**
     * Index 0 holds AbstractDelegation_1 and index 7 AbstractDelegation_8, so index i stands for
     * the class with suffix i + 1.
     */
    private static Type[] delegationTypes={
            BuilderUtil.getType(AbstractDelegation_1.class),
            BuilderUtil.getType(AbstractDelegation_2.class),
            BuilderUtil.getType(AbstractDelegation_3.class),
            BuilderUtil.getType(AbstractDelegation_4.class),
            BuilderUtil.getType(AbstractDelegation_5.class),
            BuilderUtil.getType(AbstractDelegation_6.class),
            BuilderUtil.getType(AbstractDelegation_7.class),
            BuilderUtil.getType(AbstractDelegation_8.class)
    };
    /**
     * proxyTypes below follows the same order, AbstractMethodProxy_1 at index 0 through
     * AbstractMethodProxy_8 at index 7.
     */
    public static final Type proxyType=BuilderUtil.getType(AbstractMethodProxy.class);

    private static Type[] proxyTypes={
       BuilderUtil.getType(AbstractMethodProxy_1.class),
       BuilderUtil.getType(AbstractMethodProxy_2.class),
       BuilderUtil.getType(AbstractMethodProxy_3.class),
       BuilderUtil.getType(AbstractMethodProxy_4.class),
       BuilderUtil.getType(AbstractMethodProxy_5.class),
       BuilderUtil.getType(AbstractMethodProxy_6.class),
       BuilderUtil.getType(AbstractMethodProxy_7.class),
       BuilderUtil.getType(AbstractMethodProxy_8.class)
   };

    /**
     * The CtorBuilder fields read the Type fields declared above them, which static initialization
     * in textual order has already set.
     */
    public static final CtorBuilder delegationCtor=new CtorBuilder(delegationType);
    /**
     * delegationCtors[i] is built from delegationTypes[i], so index 0 constructs
     * AbstractDelegation_1.
     */
    public static final CtorBuilder[] delegationCtors={
             new CtorBuilder(delegationTypes[0]),
             new CtorBuilder(delegationTypes[1]),
             new CtorBuilder(delegationTypes[2]),
             new CtorBuilder(delegationTypes[3]),
             new CtorBuilder(delegationTypes[4]),
             new CtorBuilder(delegationTypes[5]),
             new CtorBuilder(delegationTypes[6]),
             new CtorBuilder(delegationTypes[7])
     };
    /**
     * proxyCtors[i] is built from proxyTypes[i], matching the index order of delegationCtors.
     */
    public static final CtorBuilder proxyCtor=new CtorBuilder(proxyType);
    public static final CtorBuilder[] proxyCtors={
        new CtorBuilder(proxyTypes[0]),
        new CtorBuilder(proxyTypes[1]),
        new CtorBuilder(proxyTypes[2]),
        new CtorBuilder(proxyTypes[3]),
        new CtorBuilder(proxyTypes[4]),
        new CtorBuilder(proxyTypes[5]),
        new CtorBuilder(proxyTypes[6]),
        new CtorBuilder(proxyTypes[7])
    };

    /**
     * An int local named loop; every loop-prefixed array below holds this same VariablePlace
     * instance as element 0.
     */
    public static final VariablePlace loopPlace=new VariablePlace(BuilderUtil.INT,"loop");

    /**
     * factoryPara is GeneratorUtil.FACTORY_PARA itself; noParams is an empty array for calls that
     * pass no parameter.
     */
    public static final VariablePlace factoryPara=GeneratorUtil.FACTORY_PARA;
    public static final VariablePlace[] noParams=new VariablePlace[0];
    /**
     * The params arrays list factory parameter places in order, 1 up to 4, with FACTORY_PARA
     * appended in params1WithLast.
     */
    public static final VariablePlace[] params1={GeneratorUtil.FACTORY_PARA1};
    public static final VariablePlace[] params12={GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final VariablePlace[] params123={GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final VariablePlace[] params1WithLast={GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA};
    /**
     * The Alt arrays hold the same places as params1, params12 and params123 in separate array
     * instances, so writing into one leaves its twin unchanged.
     */
    public static final VariablePlace[] params1Alt={GeneratorUtil.FACTORY_PARA1};
    public static final VariablePlace[] params12Alt={GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final VariablePlace[] params123Alt={GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final VariablePlace[] params1234={GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3, GeneratorUtil.FACTORY_PARA4};

    /**
     * Same lists with loopPlace prepended, so loopParams12 is loop, FACTORY_PARA1, FACTORY_PARA2;
     * loopWithLast and loopOnly carry no numbered factory parameter.
     */
    public static final VariablePlace[] loopWithLast={loopPlace,GeneratorUtil.FACTORY_PARA};
    public static final VariablePlace[] loopOnly={loopPlace};
    public static final VariablePlace[] loopParams1={loopPlace,GeneratorUtil.FACTORY_PARA1};
    public static final VariablePlace[] loopParams12={loopPlace, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final VariablePlace[] loopParams123={loopPlace, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final VariablePlace[] loopParams1WithLast={loopPlace, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA};
    public static final VariablePlace[] loopParams1Alt={loopPlace, GeneratorUtil.FACTORY_PARA1};
    public static final VariablePlace[] loopParams12Alt={loopPlace, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final VariablePlace[] loopParams123Alt={loopPlace, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final VariablePlace[] loopParams1234={loopPlace, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3, GeneratorUtil.FACTORY_PARA4};
}
