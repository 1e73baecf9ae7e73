/*
 * Wraps another WeightedConverterManager and remembers its getConverterFrom(Class) answers in a
 * HashMap keyed by the input class. All other queries, including the Condition form of
 * getConverterFrom, go straight to the delegate. Instances come only from wrap, because the
 * constructor is private. Both register overloads empty the whole cache and then forward, so any
 * class looked up afterwards is computed against the new converter set.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the getConverterFrom(Class) results of another WeightedConverterManager; registering clears the cache.
 */
@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class CachingConverterManager implements WeightedConverterManager {
    /**
     * Receives every query and every registration; the constructor guarantees it is not null.
     */
    private final WeightedConverterManager delegate;
    /**
     * Maps an input class to the exact list the delegate returned for it; the same list object is
     * handed to every later caller asking about that class.
     */
    private final Map<Class, List<ConverterChain>> converterCache;

    private CachingConverterManager(WeightedConverterManager delegate) {
        converterCache = new HashMap();

        if (delegate == null) {
            throw new IllegalArgumentException("[wUlWe1001]parameter null.");
        }
        this.delegate = delegate;
    }

    /**
     * Wrapping a manager that already caches returns it unchanged, so repeated wrap calls never
     * stack caches. A null argument reaches the constructor and is rejected there.
     */
    public static CachingConverterManager wrap(WeightedConverterManager wcr) {
        if (wcr instanceof CachingConverterManager) {
            return (CachingConverterManager) wcr;
        }
        return new CachingConverterManager(wcr);
    }

    @Override
    public List<ConverterChain> getConverter(Class in, Class out) {
        return delegate.getConverter(in, out);
    }

    @Override
    public List<ConverterChain> getConverter(Condition in, Condition out) {
        return delegate.getConverter(in, out);
    }

    @Override
    public List<ConverterChain> getConverter(Class in, Class out, List<ConverterChain> privatePath) {
        return delegate.getConverter(in, out, privatePath);
    }

    @Override
    public List<ConverterChain> getConverter(Condition in, Condition out, List<ConverterChain> privatePath) {
        return delegate.getConverter(in, out, privatePath);
    }

    @Override
    public List<ConverterChain> getConverterFrom(Class in) {
        List<ConverterChain> converters = converterCache.get(in);
        // A null answer from the delegate is stored, but get then returns null again, so such a
        // class is asked of the delegate on every call.
        if (converters == null) {
            converters = delegate.getConverterFrom(in);
            converterCache.put(in, converters);
        }
        return converters;
    }

    @Override
    public List<ConverterChain> getConverterFrom(Condition in) {
        return delegate.getConverterFrom(in); //not cached
    }

    @Override
    public List<ConverterChain> getConverterTo(Class out) {
        return delegate.getConverterTo(out);
    }

    @Override
    public List<ConverterChain> getConverterTo(Condition out) {
        return delegate.getConverterTo(out);
    }

    @Override
    public void register(WeightedConverter wc) {
        // The cache is cleared before forwarding, so it is empty even if the delegate's register
        // throws, and no list computed from the old converter set survives.
        converterCache.clear();
        delegate.register(wc);
    }

    @Override
    public void register(OneWayWeightedConverter wc) {
        converterCache.clear();
        delegate.register(wc);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public ConverterChain getBestConverter(Class in, Class out) {
        return delegate.getBestConverter(in, out);
    }

    @Override
    public ConverterChain getBestConverter(Condition in, Condition out) {
        return delegate.getBestConverter(in, out);
    }

    @Override
    public ConverterChain getBestConverter(Class in, Class out, ConverterChain privatePath) {
        return delegate.getBestConverter(in, out, privatePath);
    }

    @Override
    public ConverterChain getBestConverter(Condition in, Condition out, ConverterChain privatePath) {
        return delegate.getBestConverter(in, out, privatePath);
    }

}
