package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.ioc.aop.Advice;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.reflect.FastClassUtil;
import com.eltabex.eva.reflect.FastMethod;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;

/**
 * Advice interceptor used when some watched target method has more than two parameters.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class PlainAdviceInterceptor<M, L extends ObjectMonitor> extends AdviceInterceptor<M, L>{
    //==================================================Constructor=====
    public PlainAdviceInterceptor(final int[][] beforeIndexes, final int[][] afterIndexes, final Tuple2<L, FastMethod<L>>[] advices) {
        // The same null checks apply, and the tables are kept by reference as in
        // AdviceInterceptor.
        super(beforeIndexes, afterIndexes, advices);
    }

    //======================================================Method Group=====
    /**
     * 在呼叫目標方法時，於方法執行的前後實例化 Advice 類別並且呼叫相符方法（AOP）。
     *
     * @param self 呼叫目標方法之實體。
     * @param target 呼叫目標方法。
     * @param methodIndex 被呼叫目標方法的編號。
     * @param arrParaStart 呼叫目標方法參數列表的表頭標記。
     * @param caller 若呼叫後則可直接引發呼叫原方法。
     * @param args 呼叫目標方法之參數列表。
     *
     * @see Lookup
     */
    @Override
    @Lookup(priority = 10, pattern = "\\w*")
    public Object intercept(@ExcludedParam M self, @ExcludedParam Method target, @ExcludedParam int methodIndex, @ExcludedParam("arrParaStart") int arrParaStart, @ExcludedParam SuperInvocation<M> caller, Object[] args) {
        // One Advice per call is shared by every advice through the same parameter array.
        final Advice adv = new Advice(null, self, target);

        //In order to pass the generic method to the reflection mechanism, the Advice incidence is placed in the parameter list
        final Object[] advParas = FastClassUtil.getParasWithExtraPara(adv, args);

        // The slot for methodIndex must be filled by buildAdviceTables. An empty list runs no
        // before advice.
        for (final int advIndex : beforeIndexes[methodIndex]) {
            final Tuple2<L, FastMethod<L>> invoker = advices[advIndex];
            final L listener = invoker.t1;
            final FastMethod<L> aExec = invoker.t2;

            //Invoke the advice method
            aExec.invoke(listener, advParas);

            //Return or throw immediately if the advice asks for it
            final Advice.Reaction reaction = adv.getReaction();
            // Returning here skips the remaining before advice, the original method and every
            // after advice.
            if (reaction == Advice.Reaction.RETURN_RIGHT_NOW) {
                return adv.getReturnedValue();
            }

            if (reaction == Advice.Reaction.THROW_EXCEPTION_NOW) {
                ExceptionUtil.throwUnchecked(adv.getException());
            }
        }

        //Call the original method
        try {
            // Any Throwable from the original method is kept on adv, so after advice runs in both
            // outcomes.
            adv.setReturnedValue(InvocationDispatch.invokeSuperMethod(self, arrParaStart, caller, args));
        } catch (final Throwable t) {
            adv.setException(t);
        }

        // After advice sees either the returned value or the stored exception on adv.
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
            // The stored failure is raised only after every after advice has run without asking to
            // return or throw.
            ExceptionUtil.throwUnchecked(adv.getException());
        }

        // The result comes from adv, so it reflects its state after the after advice.
        return adv.getReturnedValue();
    }
}
