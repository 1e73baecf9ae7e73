/*
 * Builds a unique class name by putting a process-wide counter, in hex, after the base class's
 * simple name. The other classes passed in are ignored.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.atomic.AtomicInteger;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ClassNameGenerator implements NameGenerator {

	public final static ClassNameGenerator INSTANCE = new ClassNameGenerator();
	/**
	 * addAndGet is atomic, so concurrent calls get distinct numbers. The first call uses the hex
	 * form of 681009.
	 */
	public final static AtomicInteger nameCounter = new AtomicInteger(681008);
	
	private ClassNameGenerator(){}
	 
	
	@Override
	public String generateName(Class<?> baseClass, Class<?>... otherClasses) {		
		return new StringBuilder(baseClass.getSimpleName())
			.append("$eva_clz")
			.append(Integer.toHexString(nameCounter.addAndGet(1)))
			.toString();
	}

}
