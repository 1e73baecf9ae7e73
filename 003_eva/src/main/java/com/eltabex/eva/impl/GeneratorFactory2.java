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
	 * Always uses BeanGenerator as the generator type and adds ConditionObjImp and ConditionObj to
	 * the requested interfaces.
	 */
	public static final <T> GeneratedResult<T> create(BeanInfoSource<T> beanInfoSource,Class<? extends PropertyBean> propertyBeanClass,Class<? extends ConditionObjStoreImp> conditionBeanClass,BeanProcessor<T> beanProcessor,Class<?>... interfacesX){
		return GeneratorFactory.create(beanInfoSource,propertyBeanClass,conditionBeanClass, BeanGenerator.class,
				beanProcessor,
				GeneratorUtil.merge(interfacesX,ConditionObjImp.class,ConditionObj.class));
	}

}
