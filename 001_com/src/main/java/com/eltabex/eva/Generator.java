package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Super-interface for generator classes creating generated implementations.
 *
 * @param <T1> type of the Generated implementation
 * @param <T2> "Index" type of this generator used when call 
 *          to getInstance 
 */
public interface Generator<T1, T2> {
   /**
	* The getInstance method without any supplement argument.  
	* 
	* @return an instance of 'Generated Implementation'
	*/
    @DontObfuscate( DontObfuscate.Reason.CGIMP )
	public T1 getInstance( T2 implementThis );
	

	/**
	* The getInstance method which provide one supplement 
	* argument. 
	* 
	* @param arg1 supplement argument
	* 
	* @return an instance of 'Generated Implementation'
	*/
    @DontObfuscate( DontObfuscate.Reason.CGIMP )
	public T1 getInstance( T2 implementThis, Object arg1 );
	
    @DontObfuscate( DontObfuscate.Reason.CGIMP )
    public T1 getInstance( T2 implementThis, Object arg1, Object arg2 );
    @DontObfuscate( DontObfuscate.Reason.CGIMP )
    public T1 getInstance( T2 implementThis, Object arg1, Object arg2, Object arg3 );
    /**
     * A call with zero to three extra arguments binds to the fixed-arity overloads above. Java
     * picks those before a varargs method, so this one only receives four or more arguments or an
     * explicit array.
     */
    @DontObfuscate( DontObfuscate.Reason.CGIMP )
    public T1 getInstance( T2 implementThis, Object... args );
}
