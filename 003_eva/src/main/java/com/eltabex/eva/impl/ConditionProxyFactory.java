/*
 * Builds and caches one condition-object getter per bean type, key annotation and optional extra
 * interfaces. Each getter generates the condition bean class once and then, on every
 * `getInstance`, wraps a new `ConditionObjStoreImp` whose initial conditions are a fresh copy of
 * an array holding `Conditions.equalCopy` for every property.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjStoreInf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.annotation.Annotation;
import java.util.Arrays;

/**
 * Provides factories of condition objects for bean types.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ConditionProxyFactory {


    /**
     * Arguments are bean class, key annotation and, when present, extra interfaces; with only two,
     * no interfaces are added.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final static InstanceFactory2<ConditionGetter<?>> instanceFactory =
          new InstanceFactory2<ConditionGetter<?>>() {

            @Override
            public ConditionGetter<?> getInstance(Object... paras) {
                final Class clazz = (Class) paras[0];
                Class annotation = (Class) paras[1];
                Class[] interfaces;
                if (paras.length > 2) {
                    interfaces = (Class[]) paras[2];
                } else {
                    interfaces = GeneratorUtil.EMPTY_CLASS_ARR;
                }
                GeneratedResult<?> res =
                      (GeneratedResult<?>) SingletonCache.getOrCreate(GeneratorProvider.of(clazz), clazz, MarkedEventBean.class,
                            ConditionObjStoreInf.class, annotation, interfaces);
                final GeneratorWrapper generated = GeneratorWrapper.wrap(res);
                // One slot per property, so each starts as an equality condition until a setter
                // replaces it.
                final Conditions[] conditions = new Conditions[generated.getBeanInfo().getProperties().size()];
                Arrays.fill(conditions, Conditions.equalCopy);
                final ConditionProvider conditionsInitializer = new ConditionProvider() {

                    @Override
                    public Conditions[] getConditions() {
                        // Each store gets its own clone, so changes in one condition object never
                        // reach the shared template.
                        return conditions.clone();
                    }

                    @Override
                    public Class getType() {
                        return clazz;
                    }

                    @Override
                    public PropertySchema getProperties() {
                        return generated.getBeanInfo().getProperties();
                    }
                };
                return new ConditionGetter() {
                    @Override
                    public Object getInstance() {
                        return generated.getGenerator().getInstance(
                              new ConditionObjStoreImp(generated, conditionsInitializer));
                    }
                };
            }
          };


    private ConditionProxyFactory() {}


    /**
     * Equal type and annotation arguments return the getter cached by `SingletonCache`.
     */
    public static <T> ConditionGetter<T> forType(Class<T> clazz, Class<? extends Annotation> keyAnno) {
        return (ConditionGetter<T>) SingletonCache.getOrCreate(instanceFactory, clazz, keyAnno);
    }


    public static <T> ConditionGetter<T> forTypeWithInterfaces(Class<T> clazz, Class<? extends Annotation> keyAnno,
          Class<?>... ifcs) {
        return (ConditionGetter<T>) SingletonCache.getOrCreate(instanceFactory, clazz, keyAnno, ifcs);
    }
}
