/*
 * Unchecked exception built on EvaRuntimeException, offering the usual constructors for no
 * arguments, a message, a cause, or both.
 */
package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@DontObfuscate(value=DontObfuscate.Reason.API)
public class ReadOnlyException extends EvaRuntimeException
{
	private static final long serialVersionUID = 1L;
	
	public ReadOnlyException(){}
	
	public ReadOnlyException(String msg)
	{
		super(msg);
	}
	
	public ReadOnlyException(Throwable e)
	{
		super(e);
	}
	
	public ReadOnlyException(String msg, Throwable e)
	{
		super(msg, e);
	}
}
