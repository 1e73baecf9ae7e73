package com.eltabex.eva.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * intercept가 어느 시점에 실행되어야 하는가
 */

@DontObfuscate(DontObfuscate.Reason.API)
public enum When 
{
	/** 메소드 실행 전 */
	BEFORE,
	
	/** 메소드 실행 후 */
	AFTER,
	
	/** 메소드 전, 후 */
	BEFORE_AND_AFTER
}
