package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.ioc.aop.Advice;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.reflect.FastClassUtil;
import com.eltabex.eva.reflect.FastMethod;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;

/**
 * The basic support is the invocation of WatchMethod
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class AdviceInterceptor<M, L extends ObjectMonitor> {
    //=========================================================Fields=====
    protected final int[][] beforeIndexes;
    protected final int[][] afterIndexes;
    protected final Tuple2<L, FastMethod<L>>[] advices;





    //==================================================Constructor=====
    public AdviceInterceptor(final int[][] beforeIndexes, final int[][] afterIndexes, final Tuple2<L, FastMethod<L>>[] advices) {
        // All three tables are required. The arrays are kept by reference, not copied.
        if (beforeIndexes == null || afterIndexes == null || advices == null) {throw new IllegalArgumentException("[lICIr1001]parameter null.");}

        this.beforeIndexes = beforeIndexes;
        this.afterIndexes = afterIndexes;
        this.advices = advices;
    }

    //======================================================Method Group=====
    /**
     * 在呼叫目標方法時，於方法執行的前後實例化 Advice 類別並且呼叫相符方法（AOP）。
     *
     * @param self 呼叫目標方法之實體。
     * @param target 呼叫目標方法。
     * @param methodIndex 呼叫目標方法的編號。
     * @param arrParaStart 呼叫目標方法參數列表的表頭標記。
     * @param caller 若呼叫後則可直接引發呼叫原方法。
     * @param args 呼叫目標方法之參數列表。
     *
     * @see Lookup
     */
    @Lookup(priority = 10, pattern = "\\w*")
    public Object intercept(@ExcludedParam M self, @ExcludedParam Method target, @ExcludedParam int methodIndex, @ExcludedParam("arrParaStart") int arrParaStart, @ExcludedParam SuperInvocation<M> caller, Object[] args) {
        // One Advice is made per call. Every before and after advice receives the same parameter
        // array, so they share this instance and see each other's changes to it.
        final Advice adv = new Advice(null, self, target);

        //In order to pass the way to the generalized method, the Advice incidence is put in the parameter group
        final Object[] advParas = FastClassUtil.getParasWithExtraPara(adv, args);

        // methodIndex must address a filled slot of the tables. An empty list simply runs no
        // advice.
        for (final int advIndex : beforeIndexes[methodIndex]) {
            final Tuple2<L, FastMethod<L>> invoker = advices[advIndex];
            final L listener = invoker.t1;
            final FastMethod<L> aExec = invoker.t2;

            //Invoke the advice method
            aExec.invoke(listener, advParas);

            //Return or throw immediately if the advice asks for it
            final Advice.Reaction reaction = adv.getReaction();
            // A before advice asking to return ends the call here. Later before advice, the
            // original method and all after advice are skipped.
            if (reaction == Advice.Reaction.RETURN_RIGHT_NOW) {
                return adv.getReturnedValue();
            }

            if (reaction == Advice.Reaction.THROW_EXCEPTION_NOW) {
                ExceptionUtil.throwUnchecked(adv.getException());
            }
        }

        //Call the original method
        try {
            // A failure of the original method is stored instead of thrown, so after advice still
            // runs and can see it.
            adv.setReturnedValue(InvocationDispatch.invokeSuperMethod(self, arrParaStart, caller, args));
        } catch (final Throwable t) {
            adv.setException(t);
        }

        // After advice runs whether the original method returned or threw. The reaction check can
        // still cut the rest short.
        for (final int advIndex : afterIndexes[methodIndex]) {
            final Tuple2<L, FastMethod<L>> invoker = advices[advIndex];
            final L listener = invoker.t1;
            final FastMethod<L> aExec = invoker.t2;

            //Invoke the advice method
            aExec.invoke(listener, advParas);

            //Return or throw immediately if the advice asks for it
            final Advice.Reaction reaction = adv.getReaction();
            if (reaction == Advice.Reaction.RETURN_RIGHT_NOW) {
                return adv.getReturnedValue();
            }

            if (reaction == Advice.Reaction.THROW_EXCEPTION_NOW) {
                ExceptionUtil.throwUnchecked(adv.getException());
            }
        }

        //Rethrow the exception of the original method, otherwise return its value
        if (adv.getException() != null) {
            ExceptionUtil.throwUnchecked(adv.getException());
        }

        // The value is read from adv, so it is whatever adv holds once the after advice has run.
        return adv.getReturnedValue();
    }
}
