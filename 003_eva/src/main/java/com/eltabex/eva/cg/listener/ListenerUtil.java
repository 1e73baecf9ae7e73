/*
 * Holds shared type references, constructor declarations and parameter-builder arrays, plus two
 * families of base classes that implement ForwardInvoker and SuperInvocation. Each base sends
 * every public entry point (no values, one to three, or varargs) into one of five protected
 * overloads that carry a loop counter starting at 0. The base overloads only forward to one
 * another: they repack the values, add one to loop, and throw UnsupportedOperationException with
 * their own code once loop is above 1. The numbered subclasses _1 to _8 replace just the varargs
 * overload and reshape the array before forwarding it.
 */
package com.eltabex.eva.cg.listener;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ArrayUtils;
import com.eltabex.eva.impl.ConstructorDeclaration;
import com.eltabex.eva.impl.ForwardInvoker;
import com.eltabex.eva.impl.ParameterBuilder;
import com.eltabex.eva.impl.SuperInvocation;
import com.eltabex.eva.impl.TypeReference;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ListenerUtil {

    /**
     * References to the two interfaces the nested bases implement, each built once through
     * BuilderUtil.getType.
     */
    public static final TypeReference delegationType = BuilderUtil.getType(ForwardInvoker.class);
    public static final TypeReference methodProxyType = BuilderUtil.getType(SuperInvocation.class);

    /**
     * Index i holds AbstractDelegation_(i+1), whose varargs override keeps i leading values: 0 is
     * _1, which forwards the whole array; 1 is _2, which splits off paras[0]; 7 is _8, which
     * passes 7 to packVarArgs.
     */
    public static final TypeReference abstractDelegationType = BuilderUtil.getType(AbstractDelegation.class);
    public static final TypeReference[] abstractDelegationTypes = new TypeReference[]{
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
     * Uses the same indexing for the proxy family: index i holds AbstractMethodProxy_(i+1).
     */
    public static final TypeReference abstractMethodProxyType = BuilderUtil.getType(AbstractMethodProxy.class);
    public static final TypeReference[] abstractMethodProxyTypes = new TypeReference[]{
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
     * Each declaration is built from the type at the same index, so the Defs arrays stay parallel
     * to the type arrays. They must follow those arrays, because static fields initialise in
     * textual order and Java rejects a forward reference by simple name in an initializer.
     */
    public static final ConstructorDeclaration abstractDelegationDef = new ConstructorDeclaration(abstractDelegationType);
    public static final ConstructorDeclaration[] abstractDelegationDefs = new ConstructorDeclaration[]{
            new ConstructorDeclaration(abstractDelegationTypes[0]),
            new ConstructorDeclaration(abstractDelegationTypes[1]),
            new ConstructorDeclaration(abstractDelegationTypes[2]),
            new ConstructorDeclaration(abstractDelegationTypes[3]),
            new ConstructorDeclaration(abstractDelegationTypes[4]),
            new ConstructorDeclaration(abstractDelegationTypes[5]),
            new ConstructorDeclaration(abstractDelegationTypes[6]),
            new ConstructorDeclaration(abstractDelegationTypes[7])
    };

    public static final ConstructorDeclaration abstractMethodProxyDef = new ConstructorDeclaration(abstractMethodProxyType);
    public static final ConstructorDeclaration[] abstractMethodProxyDefs = new ConstructorDeclaration[]{
            new ConstructorDeclaration(abstractMethodProxyTypes[0]),
            new ConstructorDeclaration(abstractMethodProxyTypes[1]),
            new ConstructorDeclaration(abstractMethodProxyTypes[2]),
            new ConstructorDeclaration(abstractMethodProxyTypes[3]),
            new ConstructorDeclaration(abstractMethodProxyTypes[4]),
            new ConstructorDeclaration(abstractMethodProxyTypes[5]),
            new ConstructorDeclaration(abstractMethodProxyTypes[6]),
            new ConstructorDeclaration(abstractMethodProxyTypes[7])
    };

    /**
     * This is an int parameter named loop, the same name the protected overloads below give their
     * counter.
     */
    public static final ParameterBuilder loopVar = new ParameterBuilder(BuilderUtil.INT, "loop");

    /**
     * paraVar aliases GeneratorUtil.FACTORY_PARA. The arrays below group the factory builders by
     * count and are shared by every caller, so writing one of their elements changes it for all
     * users.
     */
    public static final ParameterBuilder paraVar = GeneratorUtil.FACTORY_PARA;
    public static final ParameterBuilder[] emptyParams = {};
    public static final ParameterBuilder[] firstParam = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1};
    public static final ParameterBuilder[] firstTwoParams = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final ParameterBuilder[] firstThreeParams = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final ParameterBuilder[] firstAndVarargParams = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA};

    /**
     * These hold the same builders in the same order as firstParam, firstTwoParams and
     * firstThreeParams, but are separate array objects. fourParamArgs is the only set without
     * loopVar that includes FACTORY_PARA4.
     */
    public static final ParameterBuilder[] oneParamArgs = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1};
    public static final ParameterBuilder[] twoParamArgs = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final ParameterBuilder[] threeParamArgs = new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final ParameterBuilder[] fourParamArgs = new ParameterBuilder[]{
            GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3, GeneratorUtil.FACTORY_PARA4
    };

    /**
     * Each set here starts with loopVar and is followed by factory builders. Some pairs, such as
     * loopFirstParams and loopFirstSingleParams, have equal contents.
     */
    public static final ParameterBuilder[] loopAndVarargParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA};
    public static final ParameterBuilder[] loopOnlyParams = new ParameterBuilder[]{loopVar};
    public static final ParameterBuilder[] loopFirstParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1};
    public static final ParameterBuilder[] loopFirstTwoParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final ParameterBuilder[] loopFirstThreeParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};
    public static final ParameterBuilder[] loopFirstVarargParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA};
    public static final ParameterBuilder[] loopFirstSingleParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1};
    public static final ParameterBuilder[] loopFirstTwoAltParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2};
    public static final ParameterBuilder[] loopFirstThreeExtraParams = new ParameterBuilder[]{loopVar, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3};

    public static final ParameterBuilder[] loopFirstFourParams = new ParameterBuilder[]{
            loopVar, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3, GeneratorUtil.FACTORY_PARA4
    };

    /**
     * The constructor is private, so other classes cannot create instances.
     */
    private ListenerUtil() {
    }

    /**
     * Every public invokeAnother starts the protected chain at loop 0, so an overload can be
     * reached at loop 0, 1 or 2, and a base overload reached at 2 throws. No overload here returns
     * a value of its own, so a result needs an override of an overload that the chain reaches.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation<T> implements ForwardInvoker<T> {
        /**
         * invokeAnother(t) enters here at 0. The Object cast selects the one-value overload, which
         * at loop 1 finds an array and spreads it into varargs at loop 2; in the base that throws
         * 1005.
         */
        protected Object _invokeAnotherImp(int loop, T target) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1001]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, (Object) GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeAnotherImp(int loop, T target, Object para1) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1002]Parameter not matched.");
            }
            // An object array in the single slot is treated as an already packed argument list and
            // spread again through the varargs overload.
            if (para1 instanceof Object[]) {
                return _invokeAnotherImp(loop + 1, target, (Object[]) para1);
            }
            // Four arguments match the two-value overload, because Java tries fixed-arity
            // overloads before varargs. So invokeAnother(t, x) with a non-array x goes to the
            // two-value overload at 1 as (x, empty array), then to the three-value overload at 2,
            // which throws 1004.
            return _invokeAnotherImp(loop + 1, target, para1, GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeAnotherImp(int loop, T target, Object para1, Object para2) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1003]Parameter not matched.");
            }
            // Five arguments select the three-value overload rather than varargs, so a two-value
            // call arrives there as (a, b, empty array).
            return _invokeAnotherImp(loop + 1, target, para1, para2, GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeAnotherImp(int loop, T target, Object para1, Object para2, Object para3) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1004]Parameter not matched.");
            }
            // No fixed overload takes six arguments, so this binds to varargs with {a, b, c, empty
            // array}. In the base, invokeAnother(t, a, b, c) goes to the three-value overload at
            // 0, to varargs at 1, where length 4 takes the default branch, then to the one-value
            // overload at 2, which throws 1002.
            return _invokeAnotherImp(loop + 1, target, para1, para2, para3, GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1005]Parameter not matched.");
            }
            // A null array becomes a single null value. Since null is not an array, it then takes
            // the non-array path: varargs at 0, the one-value overload at 1, then the two-value
            // overload at 2, which throws 1003.
            if (paras == null) {
                return _invokeAnotherImp(loop + 1, target, (Object) null);
            }
            switch (paras.length) {
                case 0:
                    return _invokeAnotherImp(loop + 1, target);
                case 1:
                    return _invokeAnotherImp(loop + 1, target, paras[0]);
                case 2:
                    return _invokeAnotherImp(loop + 1, target, paras[0], paras[1]);
                case 3:
                    return _invokeAnotherImp(loop + 1, target, paras[0], paras[1], paras[2]);
                // Four or more values fit no fixed overload, so they travel packed: {a, b, c, d}
                // goes from varargs at 0 to the one-value overload at 1, then back to varargs at
                // 2, which throws 1005.
                default:
                    return _invokeAnotherImp(loop + 1, target, (Object) paras);
            }
        }

        @Override
        public Object invokeAnother(T target) throws Exception {
            return _invokeAnotherImp(0, target);
        }

        @Override
        public Object invokeAnother(T target, Object para1) throws Exception {
            return _invokeAnotherImp(0, target, para1);
        }

        @Override
        public Object invokeAnother(T target, Object para1, Object para2) throws Exception {
            return _invokeAnotherImp(0, target, para1, para2);
        }

        @Override
        public Object invokeAnother(T target, Object para1, Object para2, Object para3) throws Exception {
            return _invokeAnotherImp(0, target, para1, para2, para3);
        }

        @Override
        public Object invokeAnother(T target, Object... paras) throws Exception {
            return _invokeAnotherImp(0, target, paras);
        }
    }

    /**
     * Forwards the whole array as one value to the one-value overload, whatever its length and
     * even when it is null. invokeAnother(t, a, b, c, d) therefore reaches that overload at loop 1
     * holding {a, b, c, d}. If that overload is not overridden, the base spreads the array back
     * into this override at loop 2, which throws 1006.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_1<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1006]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, (Object) paras);
        }
    }

    /**
     * Passes paras[0] and ArrayUtils.tailArray(paras, 1) to the two-value overload, which
     * invokeAnother(t, x) with a non-array x also reaches at loop 1, as (x, empty array). This
     * override has no null check or length switch, so a null array throws NullPointerException and
     * an empty one throws ArrayIndexOutOfBoundsException.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_2<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1007]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, paras[0], ArrayUtils.tailArray(paras, 1));
        }
    }

    /**
     * Works like _2 with two leading values, so paras needs at least two elements. The five
     * arguments select the three-value overload, which invokeAnother(t, a, b) also reaches at loop
     * 1, as (a, b, empty array).
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_3<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1008]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, paras[0], paras[1], ArrayUtils.tailArray(paras, 2));
        }
    }

    /**
     * Passes the result of packVarArgs as the only value after target. The count is the class
     * number minus one, here and in _5 to _8 (4 to 7). Which overload it reaches is fixed at
     * compile time by the declared return type of packVarArgs, so changing that type reroutes all
     * five classes.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_4<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1009]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, ArrayUtils.packVarArgs(paras, 3));
        }
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_5<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1010]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, ArrayUtils.packVarArgs(paras, 4));
        }
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_6<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1011]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, ArrayUtils.packVarArgs(paras, 5));
        }
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_7<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1012]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, ArrayUtils.packVarArgs(paras, 6));
        }
    }

    /**
     * Uses the largest count, 7, and is the last entry of abstractDelegationTypes and
     * abstractDelegationDefs.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractDelegation_8<T> extends AbstractDelegation<T> {
        @Override
        protected Object _invokeAnotherImp(int loop, T target, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1013]Parameter not matched.");
            }
            return _invokeAnotherImp(loop + 1, target, ArrayUtils.packVarArgs(paras, 7));
        }
    }

    /**
     * Mirrors AbstractDelegation without a target: the invokeSuperImp entry points start the
     * _invokeSuperImp chain at loop 0, and the same guard throws codes 1014 to 1018 in the base.
     * invokeSuper(another, ...) instead asks getAnotherProxy for a proxy for another and runs that
     * proxy's chain from loop 0, so its overrides produce the result.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy<T> implements SuperInvocation<T> {
        protected Object _invokeSuperImp(int loop) throws Exception {
            // Example with no overriding overload: invokeSuperImp() enters here at 0 and reaches
            // the one-argument overload at 1. That overload spreads the empty array into the
            // varargs overload at 2, which throws 1018.
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1014]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, (Object) GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeSuperImp(int loop, Object para1) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1015]Parameter not matched.");
            }
            // As in AbstractDelegation, an object array in the single slot is treated as an
            // already packed argument list and spread again through the varargs overload.
            if (para1 instanceof Object[]) {
                return _invokeSuperImp(loop + 1, (Object[]) para1);
            }
            return _invokeSuperImp(loop + 1, para1, GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeSuperImp(int loop, Object para1, Object para2) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1016]Parameter not matched.");
            }
            // The fixed overload wins over varargs here, so invokeSuperImp(a, b) moves from this
            // overload at 0 to the three-value overload at 1 as (a, b, empty array).
            return _invokeSuperImp(loop + 1, para1, para2, GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeSuperImp(int loop, Object para1, Object para2, Object para3) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1017]Parameter not matched.");
            }
            // Six arguments fit only varargs, so invokeSuperImp(a, b, c) reaches it at loop 1 as
            // {a, b, c, empty array}. Length 4 takes the default branch to the one-value overload
            // at 2, which throws 1015.
            return _invokeSuperImp(loop + 1, para1, para2, para3, GeneratorUtil.EMPTY_OBJECT_ARR);
        }

        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1018]Parameter not matched.");
            }
            // Entered at 0, a null array passes as one null value to the one-value overload at 1;
            // not being an array, it goes on to the two-value overload at 2, which throws 1016.
            if (paras == null) {
                return _invokeSuperImp(loop + 1, (Object) null);
            }
            switch (paras.length) {
                case 0:
                    return _invokeSuperImp(loop + 1);
                case 1:
                    return _invokeSuperImp(loop + 1, paras[0]);
                case 2:
                    return _invokeSuperImp(loop + 1, paras[0], paras[1]);
                case 3:
                    return _invokeSuperImp(loop + 1, paras[0], paras[1], paras[2]);
                default:
                    // Four or more arguments reach the one-argument overload as a single packed
                    // array, which spreads it back into this overload one level deeper.
                    return _invokeSuperImp(loop + 1, (Object) paras);
            }
        }

        @Override
        public Object invokeSuperImp() throws Exception {
            return _invokeSuperImp(0);
        }

        @Override
        public Object invokeSuperImp(Object para1) throws Exception {
            return _invokeSuperImp(0, para1);
        }

        @Override
        public Object invokeSuperImp(Object para1, Object para2) throws Exception {
            return _invokeSuperImp(0, para1, para2);
        }

        @Override
        public Object invokeSuperImp(Object para1, Object para2, Object para3) throws Exception {
            return _invokeSuperImp(0, para1, para2, para3);
        }

        @Override
        public Object invokeSuperImp(Object... paras) throws Exception {
            return _invokeSuperImp(0, paras);
        }

        /**
         * Must return a non-null proxy for another, because every invokeSuper calls invokeSuperImp
         * on the result directly, and a null result throws NullPointerException.
         */
        protected abstract AbstractMethodProxy<T> getAnotherProxy(T another);

        @Override
        public Object invokeSuper(T another) throws Exception {
            return getAnotherProxy(another).invokeSuperImp();
        }

        @Override
        public Object invokeSuper(T another, Object para1) throws Exception {
            return getAnotherProxy(another).invokeSuperImp(para1);
        }

        @Override
        public Object invokeSuper(T another, Object para1, Object para2) throws Exception {
            return getAnotherProxy(another).invokeSuperImp(para1, para2);
        }

        @Override
        public Object invokeSuper(T another, Object para1, Object para2, Object para3) throws Exception {
            return getAnotherProxy(another).invokeSuperImp(para1, para2, para3);
        }

        @Override
        public Object invokeSuper(T another, Object... paras) throws Exception {
            return getAnotherProxy(another).invokeSuperImp(paras);
        }
    }

    /**
     * Sends the whole array to the one-value overload, as AbstractDelegation_1 does. If that
     * overload is not overridden, the array comes back into this override at loop 2, which throws
     * 1019.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_1<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1019]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, (Object) paras);
        }
    }

    /**
     * Needs at least one element. paras[0] and its tail reach the two-value overload at loop 1,
     * where invokeSuperImp(x) with a non-array x also arrives, as (x, empty array).
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_2<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1020]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, paras[0], ArrayUtils.tailArray(paras, 1));
        }
    }

    /**
     * Needs at least two elements and lands on the three-value overload at loop 1, as
     * invokeSuperImp(a, b) does.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_3<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1021]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, paras[0], paras[1], ArrayUtils.tailArray(paras, 2));
        }
    }

    /**
     * As in AbstractDelegation_4 to _8, the packVarArgs count is the class number minus one, from
     * 3 here up to 7 in _8. The overload it reaches follows from the declared return type of
     * packVarArgs.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_4<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1022]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, ArrayUtils.packVarArgs(paras, 3));
        }
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_5<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1023]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, ArrayUtils.packVarArgs(paras, 4));
        }
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_6<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1024]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, ArrayUtils.packVarArgs(paras, 5));
        }
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_7<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1025]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, ArrayUtils.packVarArgs(paras, 6));
        }
    }

    /**
     * This is the last entry of abstractMethodProxyTypes and abstractMethodProxyDefs, and uses
     * count 7.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public abstract static class AbstractMethodProxy_8<T> extends AbstractMethodProxy<T> {
        @Override
        protected Object _invokeSuperImp(int loop, Object... paras) throws Exception {
            if (loop > 1) {
                throw new UnsupportedOperationException("[lCGLl1026]Parameter not matched.");
            }
            return _invokeSuperImp(loop + 1, ArrayUtils.packVarArgs(paras, 7));
        }
    }

}
