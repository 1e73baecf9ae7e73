/*
 * Keeps one object per identity in a Level1Cache. Both helpers look the candidate up with get,
 * then either store it with put and return it, or return what the cache already holds.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;
import com.eltabex.eva.bitstruct.impl.ConditionRef;
import com.eltabex.eva.bitstruct.impl.Level1Cache;

public final class Level1CacheHelper{
    private Level1CacheHelper(){}

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static <T> T getTheOnlyObj(Level1Cache<T> cache1,T proxy){
        Object tmpObjCache=cache1.get(proxy);
        if(tmpObjCache==null) cache1.put(proxy);
        return tmpObjCache==null ? proxy : (T) tmpObjCache;
    }

    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static <T> T putIfAbsentOrProxy(Level1Cache<T> cache1,T rawObj){
        Object result=cache1.get(rawObj);
        if(result==null){
            cache1.put(rawObj);
            return rawObj;
        }else{
            // a lazily loaded entry is replaced by the fully loaded object
            if(((ConditionRef) result).$glimpseStore() instanceof LazyBeanStore){
                cache1.put(rawObj);
                return rawObj;
            }
            return (T) result;
        }
    }
}
