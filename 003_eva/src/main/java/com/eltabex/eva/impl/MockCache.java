/*
 * An IdentityStore built from a loader alone, whose intern answers null for every object. Deriving
 * asks the given loader for its mockCache.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MockCache extends IdentityStore{
	public MockCache(final EntityLoader loader){
		super(loader, null, null);
	}
	
	@Override
	public Object intern(final Object o){
		return null;
	}
	
	@Override
	public IdentityStore derive(EntityLoader loader){
		return loader.mockCache();
	}
}
