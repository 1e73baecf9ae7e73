/*
 * Builds a profile in one call: create a builder, feed it the class's methods through the filter
 * (instance methods by default), then build. Every call makes a new builder, so nothing is cached.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

// 位结构分析器工厂类：用于根据指定的类创建位结构分析器
@Obfuscate(Obfuscate.Reason.IMP)
public final class BitStructProfiles
{

    private BitStructProfiles()
    {
    }

    public static <T> BitStructProfile<T> getProfile(Class<T> clazz)
    {

        return getProfile(clazz, InstanceMethodFilter.INSTANCE);
    }

    public static <T> BitStructProfile<T> getProfile(Class<T> clazz, MethodFilter filter)
    {

        final BitStructProfileBuilder<T> info = new BitStructProfileBuilder(clazz);

        MethodCollector.collectMethods(clazz, filter, info);

        return info.getProfile();
    }
}
