package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.HashMap;
import java.util.Map;

/**
 * A global thread local map.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ThreadLocalMap{
   
   /**
    * Holds a map for each thread.
    */
   private final static ThreadLocal<Map> threadMap;
   
   static{
      // Each thread gets its own empty HashMap on first access, so entries written on one thread
      // never show on another.
      threadMap = new ThreadLocal<Map>(){
         @Override
         protected Map initialValue() {
            return new HashMap();
         }
      };
   }
   
   /**
    * Returns the map of the current thread.
    */
   public static Map getMap(){
      // The live map of the thread is returned, so callers change per-thread state directly.
      return threadMap.get();
   }
   
   /**
    * Prevents creation of new object instances of this class.
    */
   private ThreadLocalMap(){}
}
