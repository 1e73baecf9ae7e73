package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class GeneratorFactory2 {
	
	private GeneratorFactory2() {
		
	}
	/**
	 * Generates through BeanStoreFactory with the condition store type as handler and adds ConditionObjImp and ConditionObj to
	 * the requested interfaces.
	 */
	public static final <T> GeneratedResult<T> create(BeanInfoSource<T> beanInfoSource,Class<? extends PropertyBean> propertyBeanClass,Class<? extends ConditionObjStoreImp> conditionBeanClass,BeanProcessor<T> beanProcessor,Class<?>... interfacesX){
		return BeanStoreFactory.createStore(beanInfoSource, conditionBeanClass,
				GeneratorUtil.merge(interfacesX,ConditionObjImp.class,ConditionObj.class));
	}

}
