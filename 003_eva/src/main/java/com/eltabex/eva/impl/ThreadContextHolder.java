package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A global, singleton, reference to the
 * thread local context.
 */
@Obfuscate()
public final class ThreadContextHolder {

   /**
    * The thread local context.
    */
   private static final ThreadLocal<ClassPathLoader> threadContext; 
   
   static{
      // Each thread gets its own ClassPathLoader, created on its first call to current(), so
      // threads never share one.
      threadContext = new ThreadLocal<ClassPathLoader>(){
         @Override
         protected ClassPathLoader initialValue() {
            return new ClassPathLoader();
         }
      };
      
   }
   
   /**
    * Prevents creation of new object instances of this class.
    */
   private ThreadContextHolder(){}
   
   /**
    * Returns the context associated with the current thread.
    */
   public static ClassPathLoader current(){
      // Repeated calls on the same thread return the same instance.
      return threadContext.get();
   }
}
